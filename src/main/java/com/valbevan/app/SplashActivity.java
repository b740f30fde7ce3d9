/*
 * Shows a splash image, waits three seconds, then runs a privacy-consent step before handing over
 * to the game's real entry activity. onCreate decodes the asset image into the ImageView and posts
 * a delayed task on the main-thread Handler. When the task runs, consent is checked. A stored
 * "privacy_confirm" flag skips the popup; otherwise confirming continues and denying quits the
 * app. Continuing ends in game_StartMainActivity, which reads the target class name from the
 * manifest meta-data, finishes the splash and starts that class. The back key is swallowed so the
 * sequence cannot be cancelled.
 */
package com.valbevan.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.brineria.gameworks_adsdk.utils.FrameworkUtils;
import com.brineria.gameworks_payment_java.privacy.IPrivacyDialogEventListener;
import com.brineria.gameworks_payment_java.privacy.PrivacyPolicyPopup;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;
import com.brineria.gwjniutils.gwcoreutils.permissionext.AndPermissionHelper;
import com.brineria.gwjniutils.gwcoreutils.permissionext.PermissionListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds, shared by the Handler post in onCreate and the Timer in delayToStart.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000;
    ImageView imgView;
    private Handler handler;
    /**
     * Replaced by checkIsCn with the key/value pairs read from GameConf.json in the assets.
     */
    private Map<String,String> configMap = new HashMap<String,String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws once the content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_launcher);

        imgView = findViewById(R.id.splashView);
        imgView.setVisibility(View.VISIBLE);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // onCreate already runs on the UI thread, so runOnUiThread executes this runnable at once
        // rather than queueing it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getImageResource("pujia8_splash.png", imgView);
                GLog.Log("SplashActivity", "Loading splash");
                // A no-argument Handler binds to the current thread's looper, so the delayed
                // runnable runs on the main thread, where the popup and activity start can be
                // done.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run()
                    {
                        Log.d("SplashLauncherActivity", "Loading completed.");
                        if(checkIsCn()){
                            startPrivacyOnStartup();
                        }else{
                            game_StartMainActivity();
                        }
                        return;
                    }
                }, SPLASH_DISPLAY_LENGHT);

            }
        });

    }

    private boolean checkIsCn(){
        configMap = FrameworkUtils.JsonMapConverter(FrameworkUtils.ReadTextFileFromAssets(this, "GameConf.json"));
        String isCn = configMap.get("IsCn");
        Boolean.parseBoolean(isCn);
        // The IsCn setting is read but every build is treated as CN
        return true;
    }

    private void startPrivacyOnStartup() {
        // Defaults to false, so the popup is shown whenever the flag has not been stored as true.
        boolean allow = GlobalPreferences.getBoolean(this, "privacy_confirm",false);
        if(allow){
            loadSplashAd();
        }else{
            PrivacyPolicyPopup popup = new PrivacyPolicyPopup(this);
            popup.setTitle("个人信息保护政策");
            popup.setDenyButtonText("拒绝");
            popup.setEventListener(new IPrivacyDialogEventListener() {
                @Override
                public void onConfirm() {
                    loadSplashAd();
                }

                @Override
                public void onDeny() {
                    GWApkUtils.execApplicationQuit();
                }
            });
            popup.show();
        }
    }

    /**
     * Shows the consent popup regardless of the stored flag, with the same confirm and deny
     * outcomes as the startup path.
     */
    private void startPrivacy(boolean cancelable){
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(this);
        popup.setTitle("个人信息保护政策");
        popup.setDenyButtonText("拒绝");
        popup.setEventListener(new IPrivacyDialogEventListener() {
            @Override
            public void onConfirm() {
                loadSplashAd();
            }

            @Override
            public void onDeny() {
                GWApkUtils.execApplicationQuit();
            }
        });
        popup.show(true);
    }

    /**
     * Goes straight to the game launch; no ad is loaded here.
     */
    public void loadSplashAd(){
        game_StartMainActivity();
    }

    //开始倒计时
    public void delayToStart(){
        // The task runs on the Timer's background thread, so game_StartMainActivity is called off
        // the UI thread on this path.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                game_StartMainActivity();
            }
        };

        Timer timer = new Timer();
        timer.schedule(task, SPLASH_DISPLAY_LENGHT);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The copied configuration has its font scale pinned to 1.0, so the system font-size
        // setting does not enlarge this activity's text.
        Configuration newConfig = new Configuration(newBase.getResources().getConfiguration());
        newConfig.fontScale = 1.0f;
        super.attachBaseContext(newBase.getApplicationContext().createConfigurationContext(newConfig));
    }

    /**
     * Left empty, so no instance state is written.
     */
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 获取Assets文件夹下(包括子文件夹)的图片，并显示
    public void getImageResource(String path, ImageView imageView) {
        // If opening the asset fails, the IOException is only printed and decoding still runs with
        // a null stream. The outer catch stops any other exception from reaching the caller.
        try {
            Bitmap image = null;
            AssetManager am = getResources().getAssets();
            InputStream is = null;
            try {
                is = am.open(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            image = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
            if (is != null) {
                is.close();
            }
            imageView.setImageBitmap(image);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void game_StartMainActivity() {
        try{
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");

            // Limiting the intent to this app's own package, and then setting an explicit class,
            // keeps the launch inside the app.
            intent.setPackage(getPackageName());

            String clzzName=getJumpActivity();
            // Without the meta-data entry the method returns before finish(), so the splash stays
            // on screen.
            if(clzzName == null){
                GLog.LogError("no gameworks_jump_activity found in metadata,exit");
                return;
            }
            intent.setClass(SplashActivity.this, Class.forName(clzzName));
            // Finishing first removes the splash from the back stack, so back from the game does
            // not return to it.
            finish();
            startActivity(intent);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
            // A bad class name still closes the splash, with no activity started in its place.
            finish();
        }
    }

    private String getJumpActivity() {
        String ret=null;
        try{
            ApplicationInfo info=getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // A NameNotFoundException is only printed and leaves ret null, which the caller treats
            // as "no target".
            ret=info.metaData.getString("gameworks_jump_activity");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Every permission outcome continues to loadSplashAd. The three outcomes that include refusals
     * show a toast first.
     */
    private void requestPermission(final Activity context) {
        AndPermissionHelper.autoRequestPermission(context, new PermissionListener() {
            @Override
            public void onAlwaysSucceed(List<String> permissions) {
                loadSplashAd();
            }

            @Override
            public void onPartialSucceed(List<String> permissionsSuccessed, List<String> permissionsFailed) {
                showToast(context, "应用权限被拒绝，游戏可能无法正常启动");
                loadSplashAd();
            }

            @Override
            public void onNoPermissionSucceed(List<String> permissionsFailed) {
                showToast(context, "应用权限被拒绝，游戏可能无法正常启动");
                loadSplashAd();
            }

            @Override
            public void onAlwaysDenied(List<String> permissions) {
                showToast(context, "应用权限被拒绝，游戏可能无法正常启动");
                loadSplashAd();
            }

        });
    }

    /**
     * Posting through runOnUiThread lets this be called from any thread. A null context or null
     * text shows nothing.
     */
    private void showToast(final Activity context, final CharSequence text) {
        if(context != null && text != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
