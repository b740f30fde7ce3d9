/*
 * Passes a bound service's binder from the connection callback to a caller that blocks until it
 * arrives. onServiceConnected queues the binder and takeBinder waits on that queue, one call per
 * instance.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceConnectionWaiter implements ServiceConnection {

    public boolean bound = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    public IBinder takeBinder() throws InterruptedException {
        // The flag is set before blocking, so a second call throws even while the first is still
        // waiting.
        if (bound) {
            throw new IllegalStateException();
        }
        bound = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
