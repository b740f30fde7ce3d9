// Stand-in for the MiMo SDK's feed ad: holds its load and interaction listeners.
package com.miui.zeus.mimo.sdk;

public class FeedAd {
    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
