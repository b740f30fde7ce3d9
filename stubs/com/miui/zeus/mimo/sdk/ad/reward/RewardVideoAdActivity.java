// Stand-in for the MiMo SDK's reward video screen: the ad; the blank video ends at once (complete, reward); tap = click; close = dismiss.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.AdCacheManager;
import com.miui.zeus.mimo.sdk.AdEventReporter;
import com.miui.zeus.mimo.sdk.AdTemplateView;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class RewardVideoAdActivity extends Activity {
    public RewardVideoAd.RewardVideoInteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String identifyId = getIntent().getStringExtra("identify_id");
        listener = (RewardVideoAd.RewardVideoInteractionListener) AdCacheManager.getInstance().getInteractionListener(identifyId);
        AdTemplateView adView = new AdTemplateView(this);
        adView.bind(AdEventReporter.get(identifyId), null);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        TextView closeView = new TextView(this);
        closeView.setText("×");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adView.addView(closeView, 0);
        setContentView(adView);
        if (listener == null) {
            return;
        }
        listener.onAdPresent();
        adView.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onReward();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
