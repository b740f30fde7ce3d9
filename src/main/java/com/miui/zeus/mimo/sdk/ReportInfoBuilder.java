/*
 * Builds three JSON objects of common report parameters: device details, user and network details,
 * and application details. Each builder writes its keys one by one inside a single try block. An
 * exception is logged, and the object is returned holding only the keys written before the
 * failure. AdConfigUtils.isInternational decides which region-specific keys are added. The string
 * constants are the JSON key names the builders share.
 */
package com.miui.zeus.mimo.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;
import com.miui.zeus.safe.sdk.MSafeHelper;
import com.miui.zeus.safe.sdk.config.BatteryConfig;
import com.miui.zeus.safe.sdk.config.DevelopmentConfig;
import com.miui.zeus.safe.sdk.config.HookConfig;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 上报公信息装配工具类（主要包括设备信息、普通用户信息、应用信息）
 */
public final class ReportInfoBuilder {
    public static final String TAG = "ReportInfoBuilder";

    /**
     * Key names for the object built by buildDeviceInfo.
     */
    public static final String SCREEN_WIDTH = "screenWidth";
    public static final String SCREEN_HEIGHT = "screenHeight";
    public static final String SCREEN_DENSITY = "screenDensity";
    public static final String MODEL = "model";
    public static final String DEVICE = "device";
    public static final String ANDROID_VERSION = "androidVersion";
    public static final String MIUI_VERSION = "miuiVersion";
    public static final String MIUI_VERSION_NAME = "miuiVersionName";
    public static final String BC = "bc";
    public static final String MAKE = "make";
    public static final String IS_INTER = "isInter";
    public static final String OS = "os";
    /**
     * A value rather than a key: it is written under OS.
     */
    public static final String ANDROID = "android";
    public static final String MOD_DEVICE = "modDevice";
    public static final String CUSTOMIZED_REGION = "customizedRegion";
    public static final String BOOT = "boot";
    public static final String POW_ON_TIME = "powOnTime";
    public static final String COMPILE_TIME = "compileTime";
    public static final String ACCESSIBILITY_ENABLE = "accessibilityEnable";
    public static final String ROOTED = "rooted";
    public static final String DEVELOPER_MODEL_ENABLE = "developerModelEnable";
    public static final String INSTALL_HOOK_TOOL_KIT = "installHookToolKit";
    public static final String BATTERY_LEVEL = "batteryLevel";
    public static final String BATTERY_STATUS = "batteryStatus";
    public static final String CHARGE_PLUGGED = "chargePlugged";
    public static final String USB_STATUS = "usbStatus";
    public static final String SYSTEM_BUILD_TIME = "systemBuildTime";
    public static final String FINGERPRINT = "fingerprint";
    public static final String CPU_CORES = "cpuCores";
    public static final String AVAIL_MEMORY_SIZE = "availMemorySize";
    public static final String TOTAL_MEMORY_SIZE = "totalMemorySize";
    public static final String RINGER_MODE = "ringerMode";

    /**
     * Key names for the user object and the application object.
     */
    public static final String GAID = "gaid";
    public static final String IS_PERSONALIZED_AD_ENABLED = "isPersonalizedAdEnabled";
    public static final String ANDROID_ID = "androidId";
    public static final String LOCALE = "locale";
    public static final String LANGUAGE = "language";
    public static final String COUNTRY = "country";
    public static final String CUSTOMIZATION = "customization";
    public static final String UA = "ua";
    public static final String OA_ID = "oaId";
    public static final String CONNECTION_TYPE = "connectionType";
    public static final String NETWORK_TYPE = "networkType";
    public static final String IP = "ip";
    public static final String TRIGGER_ID = "triggerId";
    public static final String PLATFORM = "platform";
    public static final String PACKAGE_NAME = "packageName";
    public static final String VERSION = "version";
    public static final String APP_RUNNING_STATUS = "appRunningStatus";
    public static final String APK_SIGN = "apkSign";

    /**
     * 生成设备相关信息 JSONObject
     */
    public static JSONObject buildDeviceInfo(Context context, long bootTime, long powOnTime) {
        // bootTime and powOnTime come from the caller and are written unchanged.
        JSONObject json = new JSONObject();

        // If any getter throws, the keys after it are skipped, yet the partly filled object is
        // still returned.
        try {
            json.put(SCREEN_WIDTH, AppInfoUtils.getScreenWidth(context));
            json.put(SCREEN_HEIGHT, AppInfoUtils.getScreenHeight(context));
            // The density is cast to int, which drops the fraction: for example, 2.75 becomes 2.
            json.put(SCREEN_DENSITY, (int) AppInfoUtils.getScreenDensity(context));
            json.put(MODEL, Build.MODEL);
            json.put(DEVICE, Build.DEVICE);
            json.put(ANDROID_VERSION, AppInfoUtils.getAndroidVersion(context));
            json.put(MIUI_VERSION, AppInfoUtils.getMiuiVersion());
            json.put(MIUI_VERSION_NAME, AppInfoUtils.getMiuiVersionName());

            json.put(BC, AdConfigUtils.getBc());
            // Lowercased with Locale.US so the result does not depend on the device's default
            // locale.
            json.put(MAKE, Build.MANUFACTURER.toLowerCase(Locale.US));
            json.put(IS_INTER, AdConfigUtils.isInternational());
            json.put(OS, ANDROID);
            // These two keys are present only in international mode.
            if (AdConfigUtils.isInternational()) {
                json.put(MOD_DEVICE, AppInfoUtils.getModDevice());
                json.put(CUSTOMIZED_REGION, AppInfoUtils.getCustomizedRegion());
            }
            json.put(BOOT, bootTime);
            json.put(POW_ON_TIME, powOnTime);
            json.put(COMPILE_TIME, Build.TIME);
            // Boolean checks from here on are encoded as 1 or 0, while IS_INTER above is written
            // as a JSON boolean.
            json.put(ACCESSIBILITY_ENABLE,
                    AppInfoUtils.isAccessibilityEnabled(context) ? 1 : 0);
            json.put(ROOTED,
                    MSafeHelper.getRootConfig().isRooted() ? 1 : 0);
            DevelopmentConfig developmentConfig = MSafeHelper.getDevelopmentConfig();
            // Reports 1 only when developer settings and USB debugging are both on. Either one
            // alone gives 0.
            if (developmentConfig.isOpenDevelopmentSetting()
                    && developmentConfig.isOpenUSBDebugSetting()) {
                json.put(DEVELOPER_MODEL_ENABLE, 1);
            } else {
                json.put(DEVELOPER_MODEL_ENABLE, 0);
            }
            HookConfig hookConfig = MSafeHelper.getHookConfig();
            // The first match in this fixed order wins, with codes 1 to 4. A device with several
            // tools reports only the earliest match in the chain, and 0 if there is none.
            if (hookConfig.isHaveXposed()) {
                json.put(INSTALL_HOOK_TOOL_KIT, 1);
            } else if (hookConfig.isHaveFrida()) {
                json.put(INSTALL_HOOK_TOOL_KIT, 2);
            } else if (hookConfig.isHaveSubstrate()) {
                json.put(INSTALL_HOOK_TOOL_KIT, 3);
            } else if (hookConfig.isHaveAppium()) {
                json.put(INSTALL_HOOK_TOOL_KIT, 4);
            } else {
                json.put(INSTALL_HOOK_TOOL_KIT, 0);
            }
            BatteryConfig.BatteryInfo batteryInfo = MSafeHelper.getBatteryConfig().getBatteryInfo();
            json.put(BATTERY_LEVEL, batteryInfo.getBatteryLevel());
            json.put(BATTERY_STATUS, batteryInfo.getBatteryStatus());
            json.put(CHARGE_PLUGGED, batteryInfo.getBatteryPlugged());
            json.put(USB_STATUS,
                    MSafeHelper.getUsbConfig().getUsbInfo().isConnected() ? 1 : 0);
            json.put(SYSTEM_BUILD_TIME, AppInfoUtils.getSystemBuildTime());
            json.put(FINGERPRINT, AppInfoUtils.getFingerprint());
            json.put(CPU_CORES, AppInfoUtils.getCpuCores());
            ActivityManager.MemoryInfo memoryInfo = AppInfoUtils.getMemoryInfo(context);
            // When memory info is unavailable, both memory keys are left out entirely rather than
            // written as zero.
            if (memoryInfo != null) {
                json.put(AVAIL_MEMORY_SIZE, memoryInfo.availMem);
                json.put(TOTAL_MEMORY_SIZE, memoryInfo.totalMem);
            }
            json.put(RINGER_MODE, AppInfoUtils.getRingerMode(context));

        } catch (Exception e) {
            Logger.error(TAG, "buildDeviceInfo exception", e);
        }

        return json;
    }

    /**
     * 生成公参: 用户相关信息 JSONObject
     */
    public static JSONObject buildCommonUserInfo(Context context) {
        JSONObject json = new JSONObject();

        try {
            json.put(LOCALE, AppInfoUtils.getLocale());
            json.put(LANGUAGE, AppInfoUtils.getLanguage());
            json.put(COUNTRY, AppInfoUtils.getCountry());
            json.put(CUSTOMIZATION, AppInfoUtils.getCustomization());
            json.put(NETWORK_TYPE, DeviceUtils.getNetworkType(context));
            json.put(CONNECTION_TYPE, DeviceUtils.getConnectionType(context));
            // A new value is taken from IdGenerator on every build.
            json.put(TRIGGER_ID, IdGenerator.generate());

            // Written for every region. In international mode the put below replaces it with the
            // value from AdConfigUtils.
            json.put(IS_PERSONALIZED_AD_ENABLED, ContextHolder.isPersonalizedAdEnabled());
            // International mode adds the advertising ID. Otherwise the IP and oaId keys are added
            // instead.
            if (AdConfigUtils.isInternational()) {
                json.put(GAID, AdvertisingIdHelper.getInstance().getGaid());
                json.put(IS_PERSONALIZED_AD_ENABLED, AdConfigUtils.isPersonalizedAdEnabled(context));
            } else {
                json.put(IP, DeviceUtils.getIp());
                json.put(OA_ID, AdConfigUtils.getOaid());
            }
            json.put(UA, AppInfoUtils.getUserAgent());
        } catch (Exception e) {
            Logger.error(TAG, "buildCommonUserInfo exception", e);
        }
        return json;
    }

    /**
     * 生成公参: 应用信息 JSONObject
     */
    public static JSONObject buildCommonApplicationInfo(Context context) {
        // Returns null for a null context, whereas the other two builders always return an object.
        if (context == null) {
            return null;
        }
        return buildCommonApplicationInfo(context, context.getPackageName());
    }

    /**
     * 生成公参: 应用信息 JSONObject
     */
    public static JSONObject buildCommonApplicationInfo(Context context, String packageName) {
        // Callers must handle null, which is returned for a null context or an empty package name.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(PLATFORM, AppInfoUtils.getPlatform());
            json.put(PACKAGE_NAME, packageName);
            json.put(VERSION, AppInfoUtils.getAppVersion(context, packageName));
            json.put(APK_SIGN, CertificateFingerprint.getAppSignatureSha1(context));
            // 1 while the app is in the foreground, 0 while it is in the background.
            json.put(APP_RUNNING_STATUS, !ActivityTracker.getInstance().isInBackground() ? 1 : 0);
        } catch (Exception e) {
            Logger.error(TAG, "buildCommonApplicationInfo exception", e);
        }
        return json;
    }

}
