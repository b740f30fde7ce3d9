/*
 * Helpers shared by the game's tests. resetProcessState clears static fields by reflection so that
 * a store manager, sign-in instance or home receiver left by one test does not reach the next.
 * gameMessages reads the messages sent to the game back from the log, and findText finds a text
 * view by its content in a view tree.
 */
package com.valbevan.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Resets the frameworks' process-wide state between tests and reads what the game received. */
public class AppTestSupport {

    public static void resetProcessState() throws Exception {
        setStatic("com.brineria.gameworks_payment_java.Elysium", "mStoreManager", null);
        setStatic("com.brineria.channel_mi.PaymentController", "isInit", false);
        setStatic("com.xiaomi.gamecenter.sdk.MiCommplatform", "sInstance", null);
        setStatic("com.brineria.gameworks_adsdk.gwadsdkcore.GWADBox", "sLastInstShowTime", 0L);
        setStatic("com.valbevan.app.HomeReceiverUtil", "mHomeReceiver", null);
        // inst_Enable starts false so that a test only sees an interstitial request it triggered
        // itself.
        GameMainActivity.inst_Enable = false;
        // Debug is switched on before each test because the tests assert on the framework's log
        // lines.
        com.brineria.gameworks_adsdk.utils.GLog.setDebug(true);
        // Clearing the log leaves each test only its own lines, so gameMessages and tag lookups
        // start empty.
        ShadowLog.clear();
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        // setAccessible allows writing private fields, and set(null, ...) works because every
        // field written here is static.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Messages the game (Unity) received, as "Object.Method(message)". */
    public static List<String> gameMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Removing the prefix leaves entries such as "GWADBox.OnShowFailed(mi:mi inst ad not
            // ready)".
            messages.add(item.msg.replace("UnitySendMessage ", ""));
        }
        return messages;
    }

    public static TextView findText(View view, String text) {
        // contentEquals compares characters with any CharSequence the view holds; the search is
        // depth-first and returns the first match in child order, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
