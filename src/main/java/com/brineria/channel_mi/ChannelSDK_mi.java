/*
 * Connects the game's channel layer to the Xiaomi game SDK. Initalize runs once: it captures the
 * activity and application context from the ChannelStoreManager and creates the PaymentController.
 * When the manifest carries both Xiaomi metadata values, it then starts the privacy-consent flow,
 * which leads into login. Login and payment requests are forwarded to PaymentController, which
 * holds the session state. Most lifecycle hooks only log or do nothing. The back key opens the SDK
 * exit dialog, and the app quits when the user confirms that exit or denies the privacy policy.
 * Initalize must run before getCurrentActivity, login or SetEnvironment, because they rely on
 * parentStoreManager or mPaymentController.
 */
package com.brineria.channel_mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.privacy.IPrivacyDialogEventListener;
import com.brineria.gameworks_payment_java.privacy.PrivacyPolicyPopup;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

public class ChannelSDK_mi extends BaseGameCenterChannel2 {

    public static final String DEBUG_TAG = "ChannelSDK_mi";
    private static boolean isAppCreateCalled = false;
    private PaymentController mPaymentController;

    private Activity mActivity;
    private ChannelStoreManager parentStoreManager;
    /**
     * Computed once at class load and lowercased, so a manufacturer string such as "Redmi" becomes
     * "redmi" and matches the contains checks in checkChannelAddon.
     */
    private static final String MARK = Build.MANUFACTURER.toLowerCase();

    /**
     * Manifest metadata keys that checkChannelAddon reads through Utility.GetManifestInfo. A
     * missing or empty value blocks the privacy and login startup.
     */
    public static final String APP_ID = "miGameAppId";
    public static final String APP_KEY = "miGameAppKey";
    Context mApplicationContext;
    /**
     * Guards Initalize so that repeat calls do not replace the store manager, the activity or the
     * PaymentController.
     */
    boolean isInitalized = false;

    @Override
    public void Initalize(ChannelStoreManager pStoreManager) {
        if (isInitalized) {
            return;
        }
        GLog.Log(DEBUG_TAG, "Initalize ChannelSDK_mi");
        // Set before getCurrentActivity is called below, so that getCurrentActivity does not log
        // its not-initialized error during this first setup.
        isInitalized = true;
        parentStoreManager = pStoreManager;
        mActivity = getCurrentActivity();
        mApplicationContext = getCurrentActivity().getApplicationContext();
        mPaymentController = new PaymentController(this);
        GLog.Log(DEBUG_TAG, "init PaymentController");
        // Privacy and login only start when the metadata check passes. Otherwise the controller
        // exists, but no login is attempted here.
        if (checkChannelAddon()) {
            startPrivacyOnStartup();
        }
    }

    /**
     * The package-name and manufacturer checks only log errors. Only the two metadata values
     * decide the result, so an app on a non-Xiaomi device with both keys set still returns true.
     */
    private boolean checkChannelAddon(){
        boolean isValid = false;
        if (!getCurrentActivity().getApplicationInfo().packageName.endsWith(".mi")){
            GLog.LogError("[渠道接入检查]  小米 联运SDK应用包名错误, 未以.mi结尾");
        }
        if (!(MARK.contains("xiaomi") || MARK.contains("redmi"))){
            GLog.LogError("[渠道接入检查] 设备不是小米");
        }

        isValid = true;
        String miAppId = Utility.GetManifestInfo(mActivity, APP_ID, "");
        String miAppKey = Utility.GetManifestInfo(mActivity, APP_KEY, "");

        if (TextUtils.isEmpty(miAppId)) {
            GLog.LogError("[渠道接入检查] 小米 联运SDK 集成错误，没有把mi_app_id添加到 metadata中");
            isValid = false;
        }

        if (TextUtils.isEmpty(miAppKey)) {
            isValid = false;
            GLog.LogError("[渠道接入检查] 小米 联运SDK 集成错误，没有把mi_app_key添加到 metadata中");
        }
        return isValid;
    }
    /**
     * Tells the SDK that the user agreed, either at once when consent was stored earlier or after
     * the popup's confirm button. Only after that does it log in.
     */
    private void startPrivacyOnStartup() {
        if (PrivacyPolicyPopup.isConfirmed(getCurrentActivity())) {
            //用户已经点击过同意按钮了
            MiCommplatform.getInstance().onUserAgreed(getCurrentActivity());
            login(new ILoginCallback() {
                @Override
                public void onComplete(String msg) {
                    toast("登陆成功");
                }

                @Override
                public void onFailed(String error) {

                }
            });

        } else {
            //弹出隐私协议窗口，用户同意后再继续相关操作
            PrivacyPolicyPopup popup = new PrivacyPolicyPopup(getCurrentActivity());
            popup.setTitle("隐私政策");
            popup.setDenyButtonText("拒绝");
            popup.setEventListener(new IPrivacyDialogEventListener() {
                @Override
                public void onConfirm() {
                    MiCommplatform.getInstance().onUserAgreed(getCurrentActivity());
                    //用户点击了同意按钮,初始化或登陆
                    login(new ILoginCallback() {
                        @Override
                        public void onComplete(String msg) {
                            // By the time this runs, the first login has stored a session in
                            // PaymentController. This second Login therefore takes the cached
                            // branch and completes without calling the SDK again.
                            getPaymentController().Login(new ILoginCallback() {
                                @Override
                                public void onComplete(String msg) {
                                    toast("登陆成功");
                                }

                                @Override
                                public void onFailed(String error) {

                                }
                            });

                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });

                }

                @Override
                public void onDeny() {
                    // Denying the privacy policy ends the application, because nothing here can
                    // proceed without consent.
                    GWApkUtils.execApplicationQuit();
                }
            });
            popup.show();

        }
    }

    @Override
    public Intent getIntent() {
        // Returns null instead of throwing when the store manager currently has no activity.
        if(parentStoreManager.getCurrentActivity() != null) {
            return parentStoreManager.getCurrentActivity().getIntent();
        }

        return null;
    }

    @Override
    public Activity getCurrentActivity() {
        // Only logs when called before Initalize. It still reads parentStoreManager, which
        // Initalize sets.
        if(!isInitalized){
            GLog.LogError("[Error] ChannelStoreManager is not initialized , can't get CurrentActivity");
        }
        return parentStoreManager.getCurrentActivity();
    }

    @Override
    public BasePaymentController getPaymentController() {
        // Lazily creates the controller, so callers outside the Initalize path still get a
        // non-null instance.
        if(mPaymentController ==  null){
            mPaymentController = new PaymentController(this);
        }
        return mPaymentController;
    }

    @Override
    public void SetEnvironment() {
        mPaymentController.SetEnvironment();
    }

    @Override
    public boolean isSandboxEnabled() {
        return parentStoreManager.isSandboxEnabled();
    }

    @Override
    public ChannelStoreManager getStoreManager(){
        return parentStoreManager;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void openHPLink(String uriLink)  {
        Uri uri = Uri.parse(uriLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Uses the activity captured at Initalize, not the store manager's current one, to start
        // the view intent for the parsed URI.
        mActivity.startActivity(intent);
    }

    private void toast(final String s) {
        // Posts to the UI thread, so it can be called from SDK callbacks on any thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getCurrentActivity(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onApplicationCreate(final Application application) {
        isAppCreateCalled = true;
    }

    @Override
    public void login(ILoginCallback pLoginCallback) {
        // Does nothing before Initalize has created the controller. In that case the callback is
        // never invoked.
        if(mPaymentController != null){
            mPaymentController.Login(pLoginCallback);
        }
    }

    @Override
    public void onPause() {
        GLog.Log(DEBUG_TAG, "onPause()");
    }

    @Override
    public void onResume() {
        GLog.Log(DEBUG_TAG, "onResume()");
    }

    @Override
    public void onStart() {
        GLog.Log(DEBUG_TAG, "onStart()");
    }

    @Override
    public void onStop() {
        GLog.Log(DEBUG_TAG, "onStop()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and opens the SDK exit dialog instead of default
        // handling. Menu and all other keys return false, so the caller handles them.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                quitGame();
                return true;
            case KeyEvent.KEYCODE_MENU:
                break;
        }
        return false;
    }

    private void quitGame() {
        // The app only quits when the listener reports the confirm code. Any other code leaves the
        // game running.
        MiCommplatform.getInstance().miAppExit(getCurrentActivity(), new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: user confirmed exit
                if (code == 10001) {
                    GWApkUtils.execApplicationQuit();
                }
            }
        });
    }

    @Override
    public String getChannelName() {
        return ChannelSDKConst.ChannelName;
    }

    @Override
    public String getChannelVersion() {
        return ChannelSDKConst.ChannelVersion;
    }
}
