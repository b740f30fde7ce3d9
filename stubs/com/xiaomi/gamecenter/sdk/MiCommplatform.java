// Stand-in for the Xiaomi game center SDK (sign-in and billing): signs in a local guest and answers every payment unpaid,
// unless a test sets the pay result itself. The real service is not rebuilt here.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mUserAgreed = false;
    // -18003: pay failed (unpaid); only a test sets -18004 (cancelled) or 0 (paid)
    private int mPayResult = -18003;

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public void setPayResult(int code) {
        mPayResult = code;
    }

    public void onUserAgreed(Activity activity) {
        mUserAgreed = true;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (!mUserAgreed) {
            post(new Runnable() {
                public void run() {
                    listener.finishLoginProcess(-102, null);
                }
            });
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("mi_guest_account", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000L));
            prefs.edit().putString("uid", uid).apply();
        }
        final MiAccountInfo info = new MiAccountInfo(uid, UUID.randomUUID().toString());
        post(new Runnable() {
            public void run() {
                listener.finishLoginProcess(0, info);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo miBuyInfo, final OnPayProcessListener listener) {
        final int code = mPayResult;
        post(new Runnable() {
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void queryOrderStatus(String cpOrderId, final QueryOrderCallback callback) {
        final String status = mPayResult == 0 ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY";
        post(new Runnable() {
            public void run() {
                callback.queryResult(status);
            }
        });
    }

    public void miAppExit(final Activity activity, final OnExitListner listener) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onExit(10001);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
