/*
 * Renders a template ad as HTML inside a TemplateWebView placed in a container supplied by the
 * caller. Clicks, closes and privacy or permission taps from the page become listener callbacks,
 * click handling and analytics. showAd stores the ad, container and listener, then builds the view
 * in a task posted through AsyncRunner; the other methods read these fields, so they depend on
 * showAd having run. Events go to a feedback store shared with the click handler, and load results
 * are reported with the time recorded in showAd.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class TemplateAdController {
    public static final String TAG = "TemplateAdController";
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdInteractionListener adListener;
    public ViewGroup container;
    public AdFeedbackStore<BaseAdInfo> feedbackStore;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public long showTime;
    public TemplateWebView webView;

    /**
     * Both helpers use the application context, and the click handler gets the same feedback store
     * that recordEvent writes to.
     */
    public TemplateAdController() {
        Context appContext = ContextHolder.getContext();
        this.feedbackStore = new AdFeedbackStore<>(appContext, "mimosdk_adfeedback");
        this.clickHandler = new AdClickHandler<>(appContext, this.feedbackStore);
    }

    /**
     * Callbacks from the web page to this controller; createUiCallback supplies the implementation
     * attached to each new web view.
     */
    public interface TemplateUiCallback {
        void onClick(String areaString);

        void onClose();

        void onPermissionClick();

        void onPrivacyClick();
    }

    public void showAd(final BaseAdInfo baseAdInfo, ViewGroup adContainer, TemplateAd.TemplateAdInteractionListener adInteractionListener) {
        Logger.debug(TAG, "showAd");
        // showTime is kept as the start time for the LOAD reports sent on success or failure.
        this.showTime = System.currentTimeMillis();
        this.container = adContainer;
        this.adInfo = baseAdInfo;
        baseAdInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivity());
        this.adListener = adInteractionListener;
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any earlier view in the container is removed, and each call builds a fresh
                    // web view.
                    TemplateAdController.this.container.removeAllViews();
                    TemplateAdController.this.webView = new TemplateWebView(ContextHolder.getContext());
                    // A null ad or an empty template ends with render error 3008 and a
                    // create_view_fail report, and the new web view is not added.
                    if (baseAdInfo == null) {
                        Logger.error(TemplateAdController.TAG, "baseAdInfo为空");
                        TemplateAdController.this.notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }
                    if (TextUtils.isEmpty(baseAdInfo.getH5Template())) {
                        Logger.error(TemplateAdController.TAG, "baseAdInfo.sdkAdDetail.h5Template信息为空");
                        TemplateAdController.this.notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }
                    TemplateAdController.this.webView.setTemplateUIControllerAdListener(TemplateAdController.this.createUiCallback());
                    TemplateAdController.this.webView.loadHtml(baseAdInfo.getH5Template());
                    TemplateAdController.this.container.addView(TemplateAdController.this.webView);
                    TemplateAdController.this.notifyViewCreated();
                } catch (Exception e) {
                    Logger.error(TemplateAdController.TAG, "showAd exception:", e);
                    if (TemplateAdController.this.adListener != null) {
                        TemplateAdController.this.adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Reports a failed LOAD before the listener hears of it.
     */
    private void notifyRenderFailed(MimoAdError error) {
        Logger.error(TAG, "notifyLoadFailed error.code=" + error.ERROR_CODE + ",error.msg=" + error.ERROR_MSG);
        AdReporter.report(this.adInfo.getUpId(), this.adInfo, "LOAD", "create_view_fail", this.showTime, "createViewFailed");
        if (this.adListener != null) {
            this.adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    private TemplateUiCallback createUiCallback() {
        return new TemplateUiCallback() {
            @Override
            public void onClose() {
                // View removal and the CLOSE event are posted, while onAdDismissed runs at once on
                // the calling thread, so the listener may be told before the view is gone.
                AsyncRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        TemplateAdController.this.container.removeView(TemplateAdController.this.webView);
                        TemplateAdController.this.webView = null;
                        TemplateAdController.this.recordEvent(AdEvent.CLOSE);
                    }
                });
                if (TemplateAdController.this.adListener != null) {
                    TemplateAdController.this.adListener.onAdDismissed();
                }
            }

            @Override
            public void onPrivacyClick() {
                TemplateAdController.this.startWebActivity(TemplateAdController.this.adInfo.getAppPrivacy());
            }

            @Override
            public void onPermissionClick() {
                TemplateAdController.this.startWebActivity(TemplateAdController.this.adInfo.getAppPermission());
            }

            @Override
            public void onClick(String areaString) {
                // The page passes the clicked area as a string; only areas the click handler
                // accepts for this ad lead to handling, a CLICK event and onAdClick.
                ClickAreaType type = ClickAreaType.typeOf(areaString);
                if (TemplateAdController.this.clickHandler.isClickable(TemplateAdController.this.adInfo, type)) {
                    TemplateAdController.this.clickHandler.onAreaClick(TemplateAdController.this.adInfo, type);
                    TemplateAdController.this.recordEvent(AdEvent.CLICK);
                    if (TemplateAdController.this.adListener != null) {
                        TemplateAdController.this.adListener.onAdClick();
                    }
                }
            }
        };
    }

    /**
     * Releases the click handler and clears the container; the other fields keep their values.
     */
    public void destroy() {
        Logger.debug(TAG, "destroy");
        if (this.clickHandler != null) {
            this.clickHandler.destroy();
        }
        if (this.container != null) {
            this.container.removeAllViews();
        }
    }

    /**
     * Marks a successful render: a VIEW event, then a load_success report timed from showTime,
     * then onAdShow.
     */
    private void notifyViewCreated() {
        Logger.error(TAG, "notifyViewCreated");
        recordEvent(AdEvent.VIEW);
        AdReporter.report(this.adInfo.getUpId(), this.adInfo, "LOAD", "load_success", this.showTime, "");
        if (this.adListener != null) {
            this.adListener.onAdShow();
        }
    }

    /**
     * Does nothing for an empty URL or a missing container, or when the container's activity is
     * null or finishing. The generated id links the recorded ad to the page that opens, and any
     * exception while starting is only logged.
     */
    private void startWebActivity(String loadUrl) {
        try {
            if (!TextUtils.isEmpty(loadUrl) && this.container != null) {
                Activity activity = ViewUtils.getActivity(this.container);
                if (activity == null || ViewUtils.isFinishing(activity)) {
                    return;
                }
                String identifyId = IdGenerator.generate();
                AdEventReporter.record(identifyId, this.adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("identify_id", identifyId);
                intent.putExtra("load_url", loadUrl);
                intent.putExtra("config", "mimosdk_adfeedback");
                activity.startActivity(intent);
                Logger.info(TAG, "startWebActivity");
            }
        } catch (Exception e) {
            Logger.error(TAG, "showWebActivity", e);
        }
    }

    /**
     * CLICK events carry the web view's view event info; all other events are reported with the ad
     * alone.
     */
    private void recordEvent(AdEvent event) {
        if (this.feedbackStore == null) {
            return;
        }
        if (event == AdEvent.CLICK) {
            this.feedbackStore.trackEvent(event, this.adInfo, this.webView.getViewEventInfo());
        } else {
            this.feedbackStore.report(event, this.adInfo);
        }
    }
}
