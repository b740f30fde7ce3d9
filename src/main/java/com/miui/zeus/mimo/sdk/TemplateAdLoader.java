/*
 * Loads one template ad for a placement and later renders it into a container. load checks SDK
 * initialization and dispatches a one-ad request. On success it passes DSP weights to a mediation
 * listener, then stores the ad and calls onAdLoaded; errors go to onAdLoadFailed. show must follow
 * a successful load, since it renders the stored ad through a TemplateAdController and reports
 * render failures to the interaction listener.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {
    public static final String TAG = "TemplateAdLoader";
    public TemplateAdController controller;
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdLoadListener loadListener;
    public TemplateAd.TemplateAdInteractionListener interactionListener;

    /**
     * The controller is created here only if the SDK is ready; show creates it lazily otherwise.
     */
    public TemplateAdLoader() {
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess()) {
            controller = new TemplateAdController();
        }
    }
    /**
     * Stores the ad that show later renders, then notifies the load listener.
     */
    private void handleAdRequestSuccess(BaseAdInfo result) {
        Logger.debug(TAG, "handleAdRequestSuccess");
        adInfo = result;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }


    /**
     * Replaces the stored load listener on every call. The not-initialized and
     * failed-initialization states fail at once with their own error codes, without dispatching a
     * request.
     */
    public void load(String placementId, TemplateAd.TemplateAdLoadListener loadListener) {
        Logger.debug(TAG, "load");
        this.loadListener = loadListener;
        if (!MimoSdk.isHasInit()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1001));
            return;
        }
        if (!MimoSdk.isInitSuccess()) {
            notifyLoadFailed(new AdError(MimoAdError.ERROR_1002));
            return;
        }
        AdRequest adRequest = new AdRequest();
        // Requests a single ad, with the placement id as upId and a request flag of "0".
        adRequest.adCount = 1;
        adRequest.upId = placementId;
        adRequest.requestFlag = String.valueOf(0);
        adRequest.listener = new AdLoadListener() {
            @Override
            public void onAdError(AdError adError) {
                Logger.error(TAG, "loadAndShow onFailure errorCode=" + adError.getErrorCode());
                notifyLoadFailed(adError);
            }


            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // Only the first ad is used. A null list, an empty list or a null first entry all
                // fail with ERROR_2001.
                if (list != null && list.size() > 0) {
                    BaseAdInfo ad = list.get(0);
                    if (ad == null) {
                        notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    Logger.debug(TAG, "onLoad() onSuccess()");

                    // Weights are handed over before onAdLoaded fires.
                    callBackDataToMediation(ad);

                    handleAdRequestSuccess(ad);
                } else {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }

            }
        };
        AdRequestDispatcher.getInstance().dispatch(adRequest);
    }

    /**
     * Does nothing unless the SDK is initialized, and the loaded adInfo is kept.
     */
    public void destroy() {
        if (MimoSdk.isHasInit() && MimoSdk.isInitSuccess()) {
            Logger.debug(TAG, "destroy");
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    // Hands the DSP weights to the mediation adapter's load listener through reflection.
    private void callBackDataToMediation(BaseAdInfo ad) {
        // Ads without DSP weights skip the mediation callback.
        JSONArray jsonArray = ad.getDspWeight();
        if (jsonArray == null) {
            Logger.debug(TAG, "callBackDataToMediation:  jsonArray is null");
            return;
        }
        try {
            // Matches on the listener's class name string, then invokes setDspWeight declared on
            // the mediation listener class. A missing class or method, or a listener not of that
            // class, throws and is only logged at debug level.
            if (loadListener.getClass().toString().contains("MiMoAdTemplateAdapter")) {
                Class<?> aClass = Class.forName("com.xiaomi.ad.mediation.mimo.MediationTemplateAdLoadListener");
                Method method = aClass.getMethod("setDspWeight", JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, jsonArray);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "callBackDataToMediation:", e);
        }

    }

    /**
     * Checks run in order: initialized, initialized successfully, ad loaded. The first check that
     * fails reports its code to the listener, if there is one, and returns before the listener is
     * stored.
     */
    public void show(ViewGroup container, TemplateAd.TemplateAdInteractionListener interactionListener) {
        Logger.debug(TAG, "show");
        if (!MimoSdk.isHasInit()) {
            if (interactionListener != null) {
                interactionListener.onAdRenderFailed(MimoAdError.ERROR_1001.ERROR_CODE, MimoAdError.ERROR_1001.ERROR_MSG);
            }
            return;
        }
        if (!MimoSdk.isInitSuccess()) {
            if (interactionListener != null) {
                interactionListener.onAdRenderFailed(MimoAdError.ERROR_1002.ERROR_CODE, MimoAdError.ERROR_1002.ERROR_MSG);
            }
            return;
        }
        if (adInfo == null) {
            if (interactionListener != null) {
                interactionListener.onAdRenderFailed(MimoAdError.ERROR_2002.ERROR_CODE, MimoAdError.ERROR_2002.ERROR_MSG);
            }
            return;
        }
        this.interactionListener = interactionListener;
        // Covers loaders built before the SDK finished initializing.
        if (controller == null) {
            controller = new TemplateAdController();
        }
        controller.showAd(adInfo, container, interactionListener);
    }

    /**
     * Without a listener, the failure is only logged.
     */
    private void notifyLoadFailed(AdError adError) {
        Logger.error(TAG, "notifyLoadFailed error.code=" + adError.getErrorCode() + ",error.msg=" + adError.getErrorMessage());
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
        }
    }
}
