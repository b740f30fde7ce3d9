/*
 * Routes ad clicks to an action and reports each outcome through the feedback store. click drops
 * taps that come too close together and runs handleClick on the IO pool. handleClick then picks
 * one action: launch an installed app by deep link or package name, hand a market link to the app
 * store, start a direct APK download, or open the landing page in the in-app web view or
 * elsewhere. The ad being handled is kept in the shared adInfo field. The install receiver, the
 * download listener and the APK cleanup read that field later, so their reports describe the ad of
 * the latest handled click. Receivers registered during a click are released after a matching
 * install or by destroy.
 */
package com.miui.zeus.mimo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

/**
 * One handler serves one ad slot: it keeps one market receiver and one package receiver at a time,
 * and keeps them across clicks until they are released.
 */
public class AdClickHandler<T extends BaseAdInfo> {

    public static final String TAG = "AdClickHandler";
    public Context context;
    public AdFeedbackStore<T> eventReporter;
    public DownloadStatusReceiver marketReceiver;
    /**
     * Lowest version code of the store app at which market links are sent to it; below this,
     * startMarketDownload returns false.
     */
    public static final int MIN_MARKET_VERSION_CODE = 1914670;
    public PackageInstallReceiver packageReceiver;
    /**
     * Clicks must be strictly more than this many milliseconds apart; one exactly 1000 ms after
     * the last accepted click is dropped.
     */
    public static final long MIN_CLICK_INTERVAL_MS = 1000L;
    /**
     * Set by each handled click and read later by the receivers and listener callbacks, so it can
     * change between a download starting and finishing.
     */
    public T adInfo;
    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes.
     */
    public long lastClickTime;

    public DeepLinkHelper deepLinkHelper;

    public DownloadTask downloadTask;
    /**
     * Built with a null delegate, so this instance only logs and reports and forwards nothing.
     */
    public DownloadCallback downloadListener = new DownloadListener(null);

    /**
     * Keeps the application context, so receivers and activity starts are not tied to the caller;
     * this is why activity launches add FLAG_ACTIVITY_NEW_TASK.
     */
    public AdClickHandler(Context context, AdFeedbackStore<T> reporter) {
        this.context = context.getApplicationContext();
        this.eventReporter = reporter;
        this.deepLinkHelper = new DeepLinkHelper(ContextHolder.getContext());
    }

    /**
     * Registered before a download or store hand-off and reacts only when the installed package
     * equals the current ad's package name.
     */
    public class PackageInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();

            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                case Intent.ACTION_PACKAGE_REPLACED:
                    if (intent.getData() != null) {
                        // Package broadcasts carry a URI such as package:com.example.app; its
                        // scheme-specific part is the bare package name.
                        String pkgName = intent.getData().getSchemeSpecificPart();
                        if (TextUtils.equals(adInfo.getPackageName(), pkgName)) {
                            Logger.info(TAG, "onAppInstallFinished");
                            eventReporter.report(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                            // After the install is seen, the store result receiver and this
                            // receiver are both released; clearing packageReceiver lets a later
                            // click register a fresh one.
                            unregisterMarketReceiver();
                            try {
                                AdClickHandler.this.context.unregisterReceiver(packageReceiver);
                                packageReceiver = null;
                            } catch (IllegalArgumentException e) {
                                Logger.error(TAG, "Failed to unregister receiver", e);
                            }
                            // Only for ads flagged isAA is the app opened right after install, off
                            // the main thread because receivers run there.
                            if(adInfo.isAA()) {
                                ThreadPools.ioExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (eventReporter != null && adInfo != null) {

                                            boolean result = handleDeepLink(adInfo);
                                            if (result) {
                                                // handleDeepLink returns true even with no deep link
                                                // when validation passes, so an empty link is
                                                // reported as a package-name launch.
                                                if(TextUtils.isEmpty(adInfo.getDeeplink())) {
                                                    eventReporter.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                                                } else {
                                                    eventReporter.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                                                }
                                            } else {
                                                eventReporter.report(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo);
                                            }
                                        }

                                    }
                                });
                            }

                            // The downloaded APK is no longer needed once the package is
                            // installed.
                            deleteApkFile();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true either when the helper's validation passes, with no link opened here, or when
     * the link opens through DeepLinkOpener; any throwable yields false.
     */
    private boolean handleDeepLink(BaseAdInfo info) {
        try {
            String deepLink = info.getDeeplink();
            if (deepLinkHelper.validate(info.getValidationInfo(), info.getPackageName(), deepLink)) {
                return true;
            }
            return openDeepLink(info.getDeeplink(), info.getPackageName());
        } catch (Throwable e) {
            Logger.error(TAG, "handleDeepLink e:", e);
        }
        return false;
    }

    /**
     * Returns at once; the real work runs on the IO pool. Example: clicks at 10,000 ms and 10,800
     * ms give a difference of 800, so the second is dropped and lastClickTime stays 10,000; a
     * click at 11,001 ms passes.
     */
    public void click(final T info) {
        if (!checkClickInterval()) {
            return;
        }
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleClick(info);
            }
        });
    }

    /**
     * Clears the listener before unregistering, so no download result is delivered after destroy.
     */
    public void destroy() {
        try {
            if (marketReceiver != null) {
                marketReceiver.clearListener();
                context.unregisterReceiver(marketReceiver);
                marketReceiver = null;
            }
            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "destroy");
        }
    }

    /**
     * Runs on the IO pool; the null check matters because onAreaClick is not the only caller of
     * click.
     */
    private void handleClick(T adInfo) {
        if (adInfo == null) {
            Logger.error(TAG, "no handle click, adInfo is null");
            return;
        }

        // Stored first, so callbacks triggered by the steps below already see this ad.
        this.adInfo = adInfo;

        // When the jump target is "browser", the landing page is never shown in the in-app web
        // view.
        boolean openInBrowser = TextUtils.equals("browser", adInfo.getJumpTargetType());

        if (adInfo.isAppDownloadAd()) {

            if (AppInfoUtils.isInstalled(context, adInfo.getPackageName())) {

                // For an installed app, a deep link is tried first and launching by package name
                // is the fallback.
                if (handleDeepLink(adInfo)) {
                    if(TextUtils.isEmpty(adInfo.getDeeplink())) {
                        eventReporter.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    } else {
                        eventReporter.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    }
                } else {
                    launchPackage(adInfo);
                }

            } else {

                // Float card data, when present, replaces the landing page URL as the store link;
                // the fallback openLandingPage still uses getLandingPageUrl.
                String landingPageUrl = !TextUtils.isEmpty(adInfo.getFloatCardData()) ? adInfo.getFloatCardData()
                        : adInfo.getLandingPageUrl();
                Logger.info(TAG, "landingPageUrl = \"" + landingPageUrl + "\"");

                // Registered before any store hand-off or download begins, so the install
                // broadcast is not missed.
                registerPackageReceiver();

                if (!TextUtils.isEmpty(landingPageUrl)) {

                    registerMarketReceiver(adInfo.getPackageName());
                    boolean ret = startMarketDownload(landingPageUrl);
                    if(!ret) { // 跳转若失败，应打开落地页
                        openLandingPage(adInfo, openInBrowser);
                    }

                } else {
                    // With no link at all, the APK is downloaded directly through DownloadManager.
                    startDownload(adInfo);
                }
            }

        } else {
            // Non-download ads try a deep link only when one is set; otherwise, or if it fails,
            // the landing page opens.
            if(!TextUtils.isEmpty(adInfo.getDeeplink()) && handleDeepLink(adInfo)) {
                eventReporter.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
            } else {
                openLandingPage(adInfo, openInBrowser);
            }
        }
    }

    private void launchPackage(T adInfo) {
        eventReporter.report(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        // A null package name counts as a failed launch without trying to start anything.
        boolean ret = adInfo.getPackageName() != null && AppInfoUtils.launchApp(context, adInfo.getPackageName());
        if (ret) {
            eventReporter.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            eventReporter.report(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }
    }

    public void unregisterMarketReceiver() {
        try {
            if (marketReceiver != null) {
                marketReceiver.clearListener();
                context.unregisterReceiver(marketReceiver);
                marketReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "unRegisterMarketReceiver", e);
        }
    }

    /**
     * Does nothing for an empty URL. For an http or https URL with no browser target, it opens
     * WebViewActivity; any other URL, or a browser target, goes to DeepLinkOpener with no package
     * name.
     */
    private void openLandingPage(T adInfo, boolean openInBrowser) {
        String landingPageUrl = adInfo.getLandingPageUrl();
        if (TextUtils.isEmpty(landingPageUrl)) {
            return;
        }
        eventReporter.report(AdEvent.APP_H5_LAUNCH_START, adInfo);
        if (URLUtil.isNetworkUrl(landingPageUrl) && !openInBrowser) {
            startWebActivity(context, adInfo);
        } else {
            openDeepLink(adInfo.getLandingPageUrl(), null);
        }
    }

    /**
     * Returns true once startActivity returns without throwing; it does not wait for the download
     * itself.
     */
    private boolean startMarketDownload(String landingPageUrl) {
        if (TextUtils.isEmpty(landingPageUrl)) {
            return false;
        }

        if (isMarketScheme(landingPageUrl) && isMarketInstalled(context)) {
            try {
                Intent it = new Intent();
                it.setData(Uri.parse(landingPageUrl));
                // The explicit package makes only the store app handle the link, not any app that
                // claims the scheme.
                it.setPackage("com.xiaomi.market");
                // NEW_TASK is required because the start comes from the application context.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                it.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.getApplicationContext().startActivity(it);
                return true;
            } catch (Exception e) {
                Logger.error(TAG, "startDownloadByMiMarket", e);
            }
        }
        return false;
    }

    /**
     * The caller has already rejected empty input, so url is never null here.
     */
    private boolean isMarketScheme(String url) {
        return url.startsWith("market") || url.startsWith("mimarket");
    }

    public boolean isMarketInstalled(Context context) {
         return AppInfoUtils.getVersionCode(context, "com.xiaomi.market")
                 >= MIN_MARKET_VERSION_CODE;
    }

    /**
     * Skipped when a receiver already exists, so repeated clicks do not stack receivers; the
     * package name is passed so the receiver can match results to this ad.
     */
    private void registerMarketReceiver(String packageName) {

        if (downloadListener != null && marketReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.xiaomi.market.DOWNLOAD_INSTALL_RESULT");
            marketReceiver = new DownloadStatusReceiver(packageName);
            marketReceiver.setListener(downloadListener);
            context.registerReceiver(marketReceiver, filter);
        }
    }

    /**
     * At most one package receiver exists; PackageInstallReceiver clears the field once it fires.
     */
    private void registerPackageReceiver() {
        if (packageReceiver == null) {
            IntentFilter filter = new IntentFilter();
            // 1000 equals IntentFilter.SYSTEM_HIGH_PRIORITY.
            filter.setPriority(1000);
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry package: URIs; without this data scheme the filter would
            // match none of them.
            filter.addDataScheme("package");

            packageReceiver = new PackageInstallReceiver();
            context.registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * Does nothing while a task exists and is marked finished.
     */
    private void startDownload(T adInfo) {

        if (downloadTask == null || !downloadTask.finished) {
            // a task in status 8 whose file still exists is resumed instead of recreated
            if (downloadTask == null || downloadTask.status != DownloadTask.STATUS_SUCCESSFUL
                    || !FileUtils.exists(downloadTask.filePath)) {
                downloadTask = DownloadManager.getInstance().createTask(context, adInfo, downloadListener);
            } else {
                downloadTask.resume();
            }
        }
    }

    /**
     * Turns download and install callbacks into ad events for the current adInfo, then forwards
     * most of them to an optional delegate.
     */
    public class DownloadListener implements DownloadCallback {

        public DownloadCallback delegate;

        public DownloadListener(DownloadCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int status) {
            Logger.info(TAG, "onDownloadFailed code=", status);
            eventReporter.report(AdEvent.APP_DOWNLOAD_FAIL, adInfo);
            if (delegate != null) {
                delegate.onDownloadFailed(task, status);
            }
        }

        @Override
        public void onDownloadPaused(DownloadTask task) {
            Logger.info(TAG, "onDownloadPaused");
            if (delegate != null) {
                delegate.onDownloadPaused(task);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.info(TAG, "onInstallStart");
            eventReporter.report(AdEvent.APP_INSTALL_START, adInfo);
        }

        @Override
        public void onInstallSuccess() {
            Logger.info(TAG, "onInstallSuccess");
        }

        @Override
        public void onDownloadProgressUpdated(DownloadTask task, int percent) {
            Logger.info(TAG, "onDownloadProgressUpdated progress=", percent);
            if (delegate != null) {
                delegate.onDownloadProgressUpdated(task, percent);
            }
        }

        @Override
        public void onDownloadFinished(DownloadTask task, String filePath) {
            Logger.info(TAG, "onDownloadFinished filePath=", filePath);
            eventReporter.report(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);

            if (delegate != null) {
                delegate.onDownloadFinished(task, filePath);
            }

            // The file is checked first, so a finished callback with a missing file reports
            // download success but starts no install.
            if (FileUtils.exists(filePath)) {
                eventReporter.report(AdEvent.APP_INSTALL_START, adInfo);
                AppInfoUtils.installApk(context, filePath);
            }
        }


        @Override
        public void onInstallFailed(int error) {
            Logger.error(TAG, "onInstallFailed code=" + error);
            eventReporter.report(AdEvent.APP_INSTALL_FAIL, adInfo);
        }

        @Override
        public void onCancelDownload() {
            Logger.info(TAG, "onCancelDownload");
            eventReporter.report(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }

        @Override
        public void onDownloadStarted(DownloadTask task) {
            Logger.info(TAG, "onDownloadStarted");
            // A JSON copy is stamped with the start time, so the shared adInfo object is not
            // changed.
            BaseAdInfo downloadAdInfo = cloneAdInfo(adInfo);
            if (downloadAdInfo != null) {
                downloadAdInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            DownloadTracker.getInstance().record(downloadAdInfo);
            eventReporter.report(AdEvent.APP_START_DOWNLOAD, adInfo);

            if (delegate != null) {
                delegate.onDownloadStarted(task);
            }
        }

    }

    /**
     * Null-safe: a null ad gives null instead of throwing.
     */
    private BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        return adInfo==null?null:adInfo.cloneByJson();
    }

    /**
     * The intent carries only a generated id; the ad info is recorded under that id beforehand
     * through AdEventReporter.
     */
    private void startWebActivity(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            String landingPageUrl = adInfo.getLandingPageUrl();
            if (TextUtils.isEmpty(landingPageUrl)) {
                return;
            }
            String adIdentifyId = IdGenerator.generate();
            AdEventReporter.record(adIdentifyId, adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            // NEW_TASK is required because the context here is the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("identify_id", adIdentifyId);
            intent.putExtra("config", "mimosdk_adfeedback");
            context.startActivity(intent);
            Logger.debug(TAG, "startWebActivity");
        } catch (Exception e) {
            Logger.error(TAG, "showWebActivity", e);
        }
    }

    /**
     * packageName may be null, as when called from openLandingPage.
     */
    private boolean openDeepLink(String deeplinkUrl, String packageName) {
        Logger.info(TAG, "handleOpenClick url: ", deeplinkUrl);
        return DeepLinkOpener.getInstance().open(context, deeplinkUrl, packageName);
    }

    /**
     * Reads adInfo when the task runs, not when it is queued.
     */
    private void deleteApkFile() {
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The APK file name comes from the action URL, so this path must match where
                // downloads of that URL are stored.
                String md5 = FileNameUtils.fromUrl(adInfo.getActionUrl());
                String filePath = StoragePaths.downloadDir(context) + "/" + md5 + ".apk";
                FileUtils.deleteFile(filePath);
            }
        });
    }

    /**
     * (区域)点击
     */
    public void onAreaClick(final T info, final ClickAreaType clickAreaType) {
        if (info == null) {
            Logger.error(TAG, "adInfo is null，不可点击");
            return;
        }
        // With no area given, no click event type is set and the click goes through as a plain
        // click.
        if (clickAreaType == null) {
            Logger.info(TAG, "点击了未知区域，默认下载方式");
            click(info);
            return;
        }
        final ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, info);
        // A disabled area only logs; no click is handled and the click interval is not touched.
        if (clickEventType == ClickEventType.CLICK_DISABLE) {//按钮不可点击
            if (info.isAppDownloadAd()) {
                Logger.info(TAG, "可下载类广告，" + clickAreaType.getDescribe() + "区域不可点击");
            } else {
                Logger.info(TAG, "非下载类广告，" + clickAreaType.getDescribe() + "区域不可点击");
            }
        } else {//按钮可点击
            switch (clickEventType) {
                case CLICK_AUTO_DOWNLOAD://自动下载
                    Logger.info(TAG, "可下载类广告，点击了" + clickAreaType.getDescribe() + "区域，自动下载方式");
                    break;
                case CLICK_NO_AUTO_DOWNLOAD://非自动下载
                    Logger.info(TAG, "可下载类广告，点击了" + clickAreaType.getDescribe() + "区域，非自动下载方式");
                    break;
                case DEFAULT://默认
                    if (info.isAppDownloadAd()) {
                        Logger.info(TAG, "可下载类广告，点击了" + clickAreaType.getDescribe() + "区域，默认下载方式");
                    } else {
                        Logger.info(TAG, "非下载类广告，" + clickAreaType.getDescribe() + "区域可点击");
                    }
                    break;
            }
            // The event type is written onto the ad before the click is queued, so handleClick and
            // later reports see it.
            info.setClickEventType(clickEventType);
            click(info);
        }
    }

    /**
     * (广告)按钮点击判断
     */
    public boolean isClickable(final T info, final ClickAreaType clickAreaType) {
        if (info == null) {
            Logger.error(TAG, "adInfo is null，不可点击");
            return false;
        }
        // Same check as onAreaClick, but with no side effects; a null area counts as clickable.
        if (clickAreaType != null) {
            boolean disabled = ClickEventType.typeOf(clickAreaType, info) == ClickEventType.CLICK_DISABLE;
            if (disabled) {
                if (info.isAppDownloadAd()) {
                    Logger.info(TAG, "可下载类广告，" + clickAreaType.getDescribe() + "区域不可点击");
                } else {
                    Logger.info(TAG, "非下载类广告，" + clickAreaType.getDescribe() + "区域不可点击");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 校验间隔
     */
    private boolean checkClickInterval() {
        long clickTime = System.currentTimeMillis();
        // Strictly greater than, and lastClickTime is updated only on acceptance, so a burst of
        // rapid taps cannot push the window forward.
        if (clickTime - lastClickTime > MIN_CLICK_INTERVAL_MS) {
            lastClickTime = clickTime;
            return true;
        }
        return false;
    }
}
