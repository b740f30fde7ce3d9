/*
 * Ends the app by finishing and removing each task the app owns, then killing its own process.
 */
package com.brineria.gwjniutils.gwcoreutils.apk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class GWApkUtils {

    /**
     * 关闭所有任务并结束进程
     */
    public static void execApplicationQuit() {
        try {
            // Gets the running Application by reflection, so no Context argument is needed. If
            // this fails, task removal is skipped.
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the process is killed even when task removal fails.
        Process.killProcess(Process.myPid());
    }
}
