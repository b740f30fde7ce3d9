/*
 * Repeats a task on a background Timer, posting each run to the main-thread handler so the task
 * itself runs there. Each schedule call first cancels the previous timer and task, so one instance
 * drives at most one repeating task.
 */
package com.miui.zeus.mimo.sdk;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler {
    public Timer timer;
    public TimerTask timerTask;

    public void schedule(long delay, long period, final Runnable task) {
        // cancel() nulls timer, so a new Timer is always built below; a cancelled Timer would
        // reject new tasks.
        cancel();
        if (timer == null) {
            timer = new Timer();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (task != null) {
                    postToMainThread(task);
                }
            }
        };

        if (timer != null) {
            timer.schedule(timerTask, delay, period);
        }
    }

    private void postToMainThread(final Runnable task) {
        ContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
