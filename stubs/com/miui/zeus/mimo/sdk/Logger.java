// Stand-in for the MiMo SDK's logger: joins its parts into one android.util.Log line; a last Throwable part is logged with it.
package com.miui.zeus.mimo.sdk;

import android.util.Log;

public class Logger {
    public static void log(int priority, String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part instanceof Throwable ? "\n" + Log.getStackTraceString((Throwable) part) : part);
        }
        Log.println(priority, tag, sb.toString());
    }

    public static void debug(String tag, Object... parts) { log(Log.DEBUG, tag, parts); }
    public static void info(String tag, Object... parts) { log(Log.INFO, tag, parts); }
    public static void error(String tag, Object... parts) { log(Log.ERROR, tag, parts); }
}
