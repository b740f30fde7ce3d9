/*
 * Hosts the Unity player and bridges it to a payment SDK (Elysium) and an ad SDK (GWADBox):
 * onCreate initializes both, and the lifecycle callbacks forward to them. A home-key listener
 * registered in onResume and removed in onPause sets a static flag, and the next onResume uses it
 * to show an interstitial ad. The back key is turned into a press-twice-to-exit gesture, and
 * onBroadcastRecieved dispatches numeric command ids sent from the game.
 */
package com.valbevan.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBox;
import com.brineria.gameworks_payment_java.Elysium;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;
import com.brineria.gwjniutils.gwcoreutils.apk.IGameCommandHandler;
import com.unity3d.player.UnityPlayerActivity;

public class GameMainActivity extends UnityPlayerActivity implements
        IGameCommandHandler {
	
    /**
     * Set by the home-key listener and consumed on the next onResume, so each home press leads to
     * at most one interstitial attempt.
     */
    public static boolean  inst_Enable = false;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; 0 means the first
     * press always only prompts.
     */
    private long mExitTime = 0;
    private Handler handler;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Elysium.Initalize(this);
        GWADBox.initialize(this);
        boolean devMode = false;
        Elysium.EnableDebug(devMode);
        Elysium.FastSafeCheck();
    }
    public static final int OnLogin = 1000;
    public static final int OpenCadpa = 1001;
    public static final int OpenMoment = 1002;
    public static final int UnlockAchievement = 1003;
    public static final int ShowAchievement = 1004;
    
    /**
     * Storing the new intent makes later getIntent calls return the latest launch intent instead
     * of the one that first created the activity.
     */
    protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
    	this.setIntent(intent);
    }
    
    protected void onStart(){
    	super.onStart();
    	Elysium.onActivityStart();
    	GWADBox.onStart(this);
    	runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 3000);
            }
        });
    }
    
    /**
     * The SDKs are notified before super here, while onStart and onResume notify them after super.
     */
    protected void onStop(){
    	Elysium.onActivityStop();
    	GWADBox.onStop(this);
    	super.onStop();
    }
    
    protected void onDestroy(){
    	Elysium.onActivityDestroy();
    	GWADBox.onDestroy(this);
    	super.onDestroy();
    }
    
    protected void onPause(){
    	super.onPause();
    	Elysium.onActivityPause();
        HomeReceiverUtil.unregisterHomeKeyReceiver(this);
    	GWADBox.onPause(this);
    }
    protected void onResume(){
    	super.onResume();
    	Elysium.onActivityResume();
        
        // A new listener is registered on every resume; onPause unregisters it, so only one is
        // active while the activity is in the foreground.
        HomeReceiverUtil.registerHomeKeyReceiver(this, new HomeReceiverUtil.HomeKeyListener() {
            @Override
            public void homeKey() {
                inst_Enable= true;
            }
        });
        
        if(inst_Enable){
        	//还有一次没有显示的机会 

        	GWADBox.showInterstitialAdWithTimeInterval(this);
        	// Clearing the flag right after showing stops the ad from repeating on ordinary
        	// resumes.
        	inst_Enable = false;
        
        }
        GWADBox.onResume(this);
    }

    /**
     * With mExitTime 0, a press at 10000 ms is over 2000 ms later, so it shows the prompt and
     * stores 10000; a second press at 11500 is only 1500 ms later and is passed to
     * Elysium.onKeyDown.
     */
    private void ForceExit(int keyCode, KeyEvent event) {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出键离开游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            Elysium.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Requiring a repeat count of 0 stops a held back key from counting as a second press.
    	// Returning true consumes the event, so the Unity player never sees the back key.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ForceExit(keyCode, event);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns true if the activity started, or false if startActivity threw, for example when no
     * app handles the URI.
     */
    public boolean joinQQGroup() {
        Intent intent = new Intent();  
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + "YOUR_QQ_GROUP_KEY"));  
        try{  
            startActivity(intent);
            return true;
        } catch(Exception e) {
            return false;
        }  
    }
    @Override
    public void onBroadcastRecieved(int messageId, String message) {
        // Ids with no matching case are ignored, and OnLogin currently does nothing.
        switch (messageId) {
            case OnLogin: {
                break;
            }
            case OpenCadpa: {
                // Shows the age-appropriateness notice in an alert dialog; the message argument is
                // not used.
                GWCoreUtils.showAlertDialog(GameMainActivity.this,"适龄提醒","本游戏是一款非常有趣的文字冒险解谜游戏，适用于年满8周岁及以上的用户，建议未成年人在家长监护下使用游戏产品。\n" +
                        "\n" +
                        "本游戏以架空故事为背景，围绕男主的故事剧情展开，游戏玩法基于简单的肢体操作，鼓励培养玩家竞技概念及勇气，游戏中没有基于文字和语音的陌生人社交系统。\n" +
                        "\n" +
                        "本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理：游戏中无收费内容。未成年人用户仅可在周五、周六、周日和法定节假日的20至21时进入游戏。\n" +
                        "\n" +
                        "本游戏以文字冒险为核心玩法，有助于锻炼玩家独立思考和分析解决问题的能力。游戏玩法简单易懂、关卡设计精妙，画面精美，致力于以出色的试听和游玩效果带给玩家积极愉悦的情绪体验，增强玩家的自信心。");
                break;
            }
            case OpenMoment: {
                Log.d("onBroadcastRecieved: ","OpenMoment_" + message);
                break;
            }
            case UnlockAchievement: {
                Log.d("onBroadcastRecieved: ","UnlockAchievement_" + message);
                break;
            }
            case ShowAchievement: {
                Log.d("onBroadcastRecieved: ","ShowAchievement_" + message);
                break;
            }
        }
    }
}
