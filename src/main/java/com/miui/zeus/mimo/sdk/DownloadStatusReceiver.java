/*
 * Turns install-result broadcasts for one package into DownloadCallback events. onReceive filters
 * by action and by the packageName extra, then on ThreadPools.ioExecutor reads the errorCode,
 * progress and status extras and routes errorCode to one of the private notify methods. Each
 * notify method logs and forwards to the current listener. That field is shared between
 * setListener, clearListener and the worker task, so events that arrive while it is null are
 * dropped.
 */
package com.miui.zeus.mimo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class DownloadStatusReceiver extends BroadcastReceiver {
    public static final String TAG = "DownloadStatusReceiver";
    /**
     * Set through setListener; every notify method skips the call while this is null.
     */
    public DownloadCallback listener;
    /**
     * Compared with the packageName extra by TextUtils.equals, so a null target matches only
     * broadcasts that carry no packageName.
     */
    public String targetPackage;

    public DownloadStatusReceiver(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    private void notifyCancelDownload() {
        Logger.debug(TAG, "onCancelDownload");
        if (listener != null) {
            listener.onCancelDownload();
        }
    }

    private void notifyDownloadFail(int code) {
        Logger.debug(TAG, "onDownloadFail");
        if (listener != null) {
            // The download callbacks get null as their first argument, so listeners receive no
            // download identifier from this receiver.
            listener.onDownloadFailed(null, code);
        }
    }

    private void notifyDownloadPause() {
        Logger.debug(TAG, "onDownloadPause");
        if (listener != null) {
            listener.onDownloadPaused(null);
        }
    }

    private void notifyDownloadProgress(int progress) {
        Logger.debug(TAG, "onDownloadingProgress");
        if (listener != null) {
            listener.onDownloadProgressUpdated(null, progress);
        }
    }

    private void notifyDownloadStart() {
        Logger.debug(TAG, "onDownloadStart");
        if (listener != null) {
            listener.onDownloadStarted(null);
        }
    }

    private void notifyDownloadSuccess() {
        Logger.debug(TAG, "onDownloadSuccess");
        if (listener != null) {
            listener.onDownloadFinished(null, null);
        }
    }

    private void notifyInstallFail(int errorCode) {
        Logger.debug(TAG, "onInstallFail");
        if (listener != null) {
            listener.onInstallFailed(errorCode);
        }
    }

    private void notifyInstallStart() {
        Logger.debug(TAG, "onInstallStart");
        if (listener != null) {
            listener.onInstallStart();
        }
    }

    private void notifyInstallSuccess() {
        Logger.debug(TAG, "onInstallSuccess");
        if (listener != null) {
            listener.onInstallSuccess();
        }
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * A null argument is ignored rather than clearing the current listener; clearListener is the
     * method that drops it.
     */
    public void setListener(DownloadCallback listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // Only this one action is handled; anything else returns before any extras are read.
        if (!"com.xiaomi.market.DOWNLOAD_INSTALL_RESULT".equals(intent.getAction())) {
            return;
        }

        String packageName = intent.getStringExtra("packageName");
        if (!TextUtils.equals(targetPackage, packageName)) {
            return;
        }

        // Extras are read and listeners called inside the executor task, so callbacks run off the
        // thread that delivered the broadcast.
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Integer.MIN_VALUE marks a missing extra; a missing errorCode falls to the
                // default branch and notifies nothing.
                int code = intent.getIntExtra("errorCode", Integer.MIN_VALUE);
                int progress = intent.getIntExtra("progress", Integer.MIN_VALUE);
                int status = intent.getIntExtra("status", Integer.MIN_VALUE);
                Logger.debug(TAG, "code=", code, ",progress=", progress, ",status=", status);

                // errorCode selects the event, while status refines it for 5 and is forwarded as
                // the error value for -3 and -2; for example errorCode 5 with status -2 and
                // progress 40 reports progress 40.
                switch (code) {
                    case 1:
                        notifyDownloadStart();
                        break;
                    case 2:
                        notifyDownloadSuccess();
                        break;
                    case 3:
                    case 4:
                        // Code 4 notifies install success and then install start; code 3 notifies
                        // only install start.
                        if (code == 4) {
                            notifyInstallSuccess();
                        }
                        notifyInstallStart();
                        break;
                    case 5:
                        if (status == -3) {
                            notifyDownloadPause();
                        } else if (status == -2) {
                            notifyDownloadProgress(progress);
                        } else {
                            // With code 5, any status other than -3 or -2 returns without
                            // notifying.
                            return;
                        }
                        break;
                    case -8:
                        notifyCancelDownload();
                        break;
                    case -3:
                        notifyInstallFail(status);
                        break;
                    case -2:
                        notifyDownloadFail(status);
                        break;
                    default:
                        break;
                }

            }
        });
    }

}
