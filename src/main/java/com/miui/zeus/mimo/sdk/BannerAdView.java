/*
 * Builds and drives a banner ad view. render inflates the layout for the ad's template type into
 * this frame, binds and fills the child views, then loads the ad image and reports success or
 * failure to the ViewListener. Each clickable child forwards to the listener's onItemClick with
 * the TouchPosition that onInterceptTouchEvent records from the latest down/up gesture; the close
 * view calls onClose instead. For the second template the image is shown in a flipping ViewFlipper
 * with an animated download button, and destroy stops both. render must run before anything that
 * reads adInfo, templateType or the bound views.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public final class BannerAdView extends FrameLayout {
    /**
     * Delay between flips of the two image copies in the ViewFlipper, in milliseconds.
     */
    public static final int FLIP_INTERVAL_MS = 3000;
    public static final String TAG = "BannerAdView";
    public BaseAdInfo adInfo;
    public BannerAdTemplateType templateType;
    public TextView adMarkView;
    public TextView downloadView;
    public TextView summaryView;
    public ImageView closeView;
    public ImageView nextView;
    /**
     * -1 marks the slop as not yet read, and onInterceptTouchEvent loads it from ViewConfiguration
     * on the first event.
     */
    public int touchSlop = -1;
    /**
     * Gesture data passed to onItemClick. It is replaced with a fresh object on every ACTION_DOWN,
     * so a listener holding an earlier instance keeps the old values.
     */
    public TouchPosition touchInfo = new TouchPosition();
    public long touchDownTime;
    public ViewFlipper flipper;
    public ImageView imageView;
    public MimoTemplateFiveElementsView fiveElementsView;
    public ButtonAnimationHelper buttonAnimationHelper;
    public ViewGroup rootView;
    public ViewGroup bannerRoot;
    public ViewListener viewListener;
    /**
     * Set by render and used to launch the privacy and permission pages; context is the
     * construction Context used for inflation.
     */
    public Activity activity;
    public Context context;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Builds a new listener on every call. Each one reads viewListener and touchInfo at click
     * time, so a listener set after binding still receives clicks.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onItemClick(v, touchInfo);
                }
            }
        };
    }

    /**
     * A non-empty summary wins. Otherwise only the second template falls back to title, then
     * brand, then app name, and every other case yields an empty string. For example, an empty
     * summary, the second template, an empty title and the brand "Shop" return "Shop".
     */
    private String getSummary() {
        String summary = adInfo.getSummary();
        if (!TextUtils.isEmpty(summary)) {
            return summary;
        } else {
            String type = adInfo.getTemplateType();
            if (!TextUtils.isEmpty(type) && BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_2) {
                String title = adInfo.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    return title;
                } else {
                    String brand = adInfo.getBrand();
                    if (!TextUtils.isEmpty(brand)) {
                        return brand;
                    } else {
                        String appName = adInfo.getAppName();
                        if (!TextUtils.isEmpty(appName)) {
                            return appName;
                        } else {
                            return "";
                        }
                    }
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Posts through AsyncRunner and reports success only after the image views are filled. It
     * depends on templateType having been set by render.
     */
    private void setImage(final String imgPath) {
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                    flipper.setOnClickListener(getBannerViewClickListener());
                    flipper.removeAllViews();
                    // Adds two ImageViews loading the same path so the flipper has two children to
                    // alternate between. The default icon shows while loading and on error.
                    for (int i = 0; i < 2; i++) {
                        ImageView imageView = new ImageView(getContext());
                        Glide.with(getContext()).load(imgPath).centerCrop().error(ResourceHelper.getDrawableId("mimo_icon_default")).placeholder(ResourceHelper.getDrawableId("mimo_icon_default")).into(imageView);
                        flipper.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                    // Outline clipping needs API 21, so older devices keep square corners. The
                    // radius is 2.18 dp converted to pixels.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        flipper.setOutlineProvider(new RoundedOutlineProvider(AppInfoUtils.dpToPx(getContext(), 2.18f)));
                        flipper.setClipToOutline(true);
                    }
                    flipper.setFlipInterval(FLIP_INTERVAL_MS);
                    flipper.startFlipping();
                    startButtonAnimation();
                } else {
                    // Other templates use the single image view and get no rounded clip and no
                    // button animation.
                    Glide.with(getContext()).load(imgPath).into(imageView);
                    imageView.setOnClickListener(getBannerViewClickListener());
                }
                notifyCreateViewSuccess();
            }
        });
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reads the slop lazily, once per view, on the first intercepted event.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // ACTION_DOWN starts a new gesture record and timestamp; ACTION_UP completes it with the
        // up point and the view's current size.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new TouchPosition();
            touchInfo.downX = (int) ev.getX();
            touchInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) ev.getX();
            touchInfo.upY = (int) ev.getY();
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
            // A short touch that stays within the slop counts as a tap; only then is the screen position recorded.
            boolean isAdClick = Math.abs(touchInfo.upX - touchInfo.downX) < touchSlop && Math.abs(touchInfo.upY - touchInfo.downY) < touchSlop && Math.abs(System.currentTimeMillis() - touchDownTime) < ViewConfiguration.getTapTimeout();
            // With a slop of 8 px, a down at (100, 40) and an up at (105, 43) move 5 and 3 px, so
            // the gesture is a tap if it is released within the tap timeout. Otherwise the screen
            // position stays as created on ACTION_DOWN.
            if (isAdClick) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.screenX = location[0];
                touchInfo.screenY = location[1];
            }
        }
        // Returns the framework's default result, so the tracking above only observes the gesture
        // and does not take events from children.
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Looks up each child by resource id and tags it with its click-area type. A layout may lack
     * any of these views, so every use below is null-checked. It reads adInfo and templateType,
     * which render sets first.
     */
    private void bindViews() {
        summaryView = (TextView) ViewUtils.findViewWithClickArea(rootView,
                ResourceHelper.getId("mimo_banner_view_summary"), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils.findViewWithClickArea(rootView, ResourceHelper.getId("mimo_banner_view_flipper"), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findViewWithClickArea(rootView,
                ResourceHelper.getId("mimo_banner_download_tv"), ClickAreaType.TYPE_BUTTON);
        // In the second template the flipper handles the picture, so this image view gets no click
        // area there.
        imageView = (ImageView) ViewUtils.findViewWithClickArea(rootView, ResourceHelper.getId("mimo_banner_view_image"), (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_2) ? null : ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findViewWithClickArea(rootView, ResourceHelper.getId("mimo_banner_root"), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithClickArea(rootView, ResourceHelper.getId("mimo_banner_view_ad_mark"), ClickAreaType.TYPE_ADMARK);
        // The close button is looked up without a click area and gets its own listener, which
        // closes the banner rather than reporting an ad click.
        closeView = (ImageView) ViewUtils.findView(rootView, ResourceHelper.getId("mimo_banner_view_close"));
        nextView = (ImageView) ViewUtils.findViewWithClickArea(rootView, ResourceHelper.getId("mimo_banner_ad_next"), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewWithClickArea(rootView, ResourceHelper.getId("mimo_template_five_elements"), ClickAreaType.TYPE_OTHER);
        setClickListener(summaryView, getBannerViewClickListener());
        setClickListener(downloadView, getBannerViewClickListener());
        setClickListener(bannerRoot, getBannerViewClickListener());
        setClickListener(adMarkView, getBannerViewClickListener());
        setClickListener(nextView, getBannerViewClickListener());
        setClickListener(closeView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }

        if (summaryView != null) {
            summaryView.setText(getSummary());
        }

        if (fiveElementsView != null) {
            // Text colour and the shadow flag both come from the template type.
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.setData(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            // Privacy and permission links both open through startWebActivity.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.OnItemClickListener() {
                @Override
                public void onPrivacyClick(View view, String url) {
                    startWebActivity(url);
                }

                @Override
                public void onPermissionClick(View view, String url) {
                    startWebActivity(url);
                }
            });
        }
    }

    /**
     * Every step is null-checked, so destroy may run before render. The helper is dropped so that
     * a later startButtonAnimation builds a new one.
     */
    public void destroy() {
        Logger.debug(TAG, "destroy");
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (buttonAnimationHelper != null) {
            buttonAnimationHelper.stop();
            buttonAnimationHelper = null;
        }
    }

    /**
     * Called by render when the ad has no local image path.
     */
    public void notifyCreateViewFailed() {
        Logger.error(TAG, "notifyCreateViewFailed");
        if (viewListener != null) {
            viewListener.onCreateFailed();
        }
    }

    /**
     * Makes this view visible before handing it to the listener.
     */
    public void notifyCreateViewSuccess() {
        Logger.debug(TAG, "notifyCreateViewSuccess");
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onCreateSuccess(this);
        }
    }

    /**
     * Stores the ad and activity, derives the template type, inflates its layout into this view
     * and binds the children, all before loading the image, because bindViews reads adInfo and
     * templateType.
     */
    public void render(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        templateType = BannerAdTemplateType.typeOf(adInfo);
        // The layout also depends on the raw template string and on whether app elements are used.
        int layoutId = templateType.getLayoutId(adInfo.getTemplateType(), adInfo.isUseAppElements());
        rootView = (ViewGroup) ViewUtils.inflate(context, layoutId, this);
        bindViews();
        String localPath = adInfo.getImgLocalPath();
        // Without a cached image path the banner cannot be built, so failure is reported and no
        // image load starts.
        if (TextUtils.isEmpty(localPath)) {
            notifyCreateViewFailed();
        } else {
            setImage(localPath);
        }
    }

    /**
     * Stops a running helper before restarting it on the download view, so repeated calls do not
     * stack animations. Nothing happens when the layout has no download view.
     */
    private void startButtonAnimation() {
        if (downloadView != null) {
            if (buttonAnimationHelper != null && buttonAnimationHelper.isRunning()) {
                buttonAnimationHelper.stop();
            }
            if (buttonAnimationHelper == null) {
                buttonAnimationHelper = new ButtonAnimationHelper(false);
            }
            buttonAnimationHelper.setTarget(downloadView);
            buttonAnimationHelper.start();
        }

    }

    private void setClickListener(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Returns without action on an empty URL or an unavailable activity. Otherwise it records an
     * event under a fresh id and passes the same id to the web page. Any exception during launch
     * is logged instead of thrown.
     */
    private void startWebActivity(String url) {
        try {
            if (TextUtils.isEmpty(url) || ViewUtils.isActivityUnavailable(activity)) {
                return;
            }
            String identifyId = IdGenerator.generate();
            AdEventReporter.record(identifyId, adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("identify_id", identifyId);
            intent.putExtra("load_url", url);
            intent.putExtra("config", "mimosdk_adfeedback");
            activity.startActivity(intent);
            Logger.info(TAG, "startWebActivity");
        } catch (Exception e) {
            Logger.error(TAG, "showWebActivity", e);
        }
    }

    /**
     * Callbacks for the creation result, a tap on the close view, and a click on any bound area
     * together with its gesture data.
     */
    public interface ViewListener {
        void onCreateFailed();

        void onCreateSuccess(BannerAdView bannerAdView);

        void onClose();

        void onItemClick(View v, TouchPosition touchPosition);
    }
}
