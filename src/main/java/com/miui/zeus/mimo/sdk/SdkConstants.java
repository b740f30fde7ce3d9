/*
 * Holds only string constants, with no methods or state: config names and short record keys in the
 * outer class, and diagnosis config, keys, event names, reason strings, code strings and detail
 * strings in the nested EventConstants class. Each field is a static final String set from a
 * literal, so Java treats it as a compile-time constant and copies its value into every class that
 * reads it. Changing a literal therefore needs those classes recompiled before they see the new
 * value.
 */
package com.miui.zeus.mimo.sdk;

public class SdkConstants {
    /**
     * Only the literal matters at run time, so renaming one of these fields changes nothing for
     * its readers, but editing its text changes the value every reference gets.
     */
    public static final String SDK_UNION = "sdk.union.mimo";
    public static final String SAMPLING_ANALYSIS_CONFIG = "mimosdk_samplinganalysis";
    public static final String AD_FEEDBACK_CONFIG = "mimosdk_adfeedback";

    /**
     * KEY_EVENT, KEY_NAME and KEY_PACKAGE_NAME hold the same literals as the like-named fields in
     * EventConstants. A record keyed with either set therefore uses identical keys for these three
     * fields.
     */
    public static final String KEY_EVENT = "e";
    public static final String KEY_EXTRA = "ex";
    public static final String KEY_NAME = "n";
    public static final String KEY_PACKAGE_NAME = "pn";
    public static final String KEY_APP_VERSION_CODE = "avc";
    public static final String KEY_APP_VERSION_NAME = "avn";
    public static final String KEY_TIMESTAMP = "ts";
    /**
     * Touch keys come as down and up coordinate pairs plus width and height, and they use full
     * words where the keys above use short abbreviations.
     */
    public static final String KEY_DOWN_X = "downX";
    public static final String KEY_DOWN_Y = "downY";
    public static final String KEY_UP_X = "upX";
    public static final String KEY_UP_Y = "upY";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    /**
     * Being a static nested class, its fields are reached as SdkConstants.EventConstants.NAME with
     * no outer instance. Inside it, names it redeclares, such as KEY_EVENT, resolve to its own
     * fields and shadow the outer ones.
     */
    public static class EventConstants {
        // sdk diagnosis log
        public static final String DIAGNOSIS_LOG_CONFIG = "systemadsolution_sdkdiagnosislog";
        /**
         * Java string comparison is case-sensitive, so this value must keep its exact mixed case
         * to equal any string it is compared with.
         */
        public static final String SYSTEM_AD_SOLUTION_PACKAGE = "com.miui.systemAdSolution";
        public static final String KEY_EVENT = "e";
        public static final String KEY_REASON = "r";
        public static final String KEY_BIZ = "biz";
        public static final String KEY_TRACE_ID = "traceId";
        public static final String KEY_TAG_ID = "tagId";
        public static final String KEY_VERSION = "ver";
        public static final String KEY_PLUGIN_VERSION = "pver";
        public static final String KEY_LATENCY = "lat";
        public static final String KEY_AD_ID = "adId";
        public static final String KEY_AS = "as";
        public static final String KEY_DOWNLOAD_LATENCY = "dlat";
        public static final String KEY_TEMPLATE = "template";
        public static final String KEY_RESOURCE = "resource";
        public static final String KEY_AT = "at";
        public static final String KEY_APP_KEY = "aKey";
        public static final String KEY_NAME = "n";
        public static final String KEY_PACKAGE_NAME = "pn";
        public static final String KEY_FS = "fs";
        public static final String KEY_URL = "url";
        public static final String KEY_MESSAGE = "msg";
        public static final String KEY_UP_ID = "upId";
        public static final String VALUE_MIMO = "mimo";
        /**
         * EVENT_ values are upper case while the REASON_ and CODE_ values below are lower snake
         * case. An exact equals check must keep each group's case.
         */
        public static final String EVENT_REQUEST = "REQUEST";
        public static final String EVENT_SDK_REQUEST = "SDK_REQUEST";
        public static final String EVENT_DOWNLOAD = "DOWNLOAD";
        public static final String EVENT_LOAD = "LOAD";
        public static final String EVENT_CACHE = "CACHE";
        public static final String EVENT_PLUGIN_UPDATE = "PLUGIN_UPDATE";
        public static final String EVENT_PLUGIN_INIT = "PLUGIN_INIT";
        public static final String EVENT_IMPRESS = "IMPRESS";
        public static final String EVENT_END_PAGE_VIEW = "END_PAGE_VIEW";
        public static final String EVENT_POPUP_WINDOW = "POPUP_WINDOW";

        /**
         * Reason strings cover request, cache, load, view creation and download outcomes, each as
         * a separate literal, so adding a reason means adding a new field here.
         */
        public static final String REASON_REQUEST_FAIL = "request_fail";
        public static final String REASON_HTTP_ERROR = "http_error";
        public static final String REASON_REQUEST_EXCEPTION = "request_exception";
        public static final String REASON_REQUEST_TIMEOUT = "request_timeout";
        public static final String REASON_REQUEST_ERROR = "request_error";
        public static final String REASON_REQUEST_SUCCESS = "request_success";
        public static final String REASON_INVALID_RESPONSE = "invalid_response";
        public static final String REASON_CACHE_FAIL = "cache_fail";
        public static final String REASON_CACHE_HIT = "cache_hit";
        public static final String REASON_LOAD_SUCCESS = "load_success";
        public static final String REASON_CREATE_VIEW_FAIL = "create_view_fail";
        public static final String REASON_DOWNLOAD_FAIL = "download_fail";
        public static final String REASON_DOWNLOAD_SUCCESS = "download_success";
        public static final String REASON_DOWNLOAD_TIMEOUT = "download_timeout";
        public static final String REASON_DOWNLOAD_HIT = "download_hit";

        public static final String CODE_SUCCESS = "success";
        public static final String CODE_EXISTED = "existed";
        public static final String CODE_FAIL_EXISTENT = "fail_existent";
        public static final String CODE_FAIL_NONEXISTENT = "fail_nonexistent";
        /**
         * CODE_CREATE_VIEW_FAIL holds the same literal as REASON_CREATE_VIEW_FAIL, so a received
         * value alone cannot tell which of the two constants produced it.
         */
        public static final String CODE_CREATE_VIEW_FAIL = "create_view_fail";

        /**
         * The IMPRESS_ strings share the "impress_" prefix, so a startsWith("impress_") check
         * would match all five of them and none of the other constants.
         */
        public static final String IMPRESS_WINDOW_FOCUS = "impress_window_focus";
        public static final String IMPRESS_1P = "impress_1p";
        public static final String IMPRESS_HALF_AREA = "impress_half_area";
        public static final String IMPRESS_CLICK_IGNORE = "impress_click_ignore";
        public static final String IMPRESS_TRUE = "impress_true";
        public static final String VIEW_A = "view_a";
        public static final String VIEW_B = "view_b";
        public static final String OPEN = "open";
        public static final String CLOSE = "close";
        public static final String TRIGGER_A = "trigger_a";
        public static final String TRIGGER_B = "trigger_b";
        public static final String POPUP_REWARD_JUMP = "popup_reward_jump";
        public static final String POPUP_REWARD_QUIT = "popup_reward_quit";
        public static final String POPUP_REWARD_CONTINUE = "popup_reward_continue";
        /**
         * SOCKET_TIMEOUT_EXCEPTION is the simple name of java.net.SocketTimeoutException as text
         * only, and it holds no reference to that class.
         */
        public static final String SOCKET_TIMEOUT_EXCEPTION = "SocketTimeoutException";
        public static final String TIMEOUT = "Timeout";
        public static final String AD_INFO_EMPTY = "adInfoEmpty";
        public static final String TEMPLATE_URL_EMPTY = "templateUrlEmpty";
        public static final String TEMPLATE_ACHIEVE_FAIL = "templateAchieveFail";
        public static final String RESOURCE_ACHIEVE_FAIL = "resourceAchieveFail";
        public static final String AD_VIEW_NULL = "adViewNull";
        public static final String URL_EMPTY = "url_empty";
        public static final String READ_LOCAL_FAIL = "read_local_fail";
        public static final String AD_INFO_NULL = "adInfo_null";
        public static final String RESOURCE_KEY_NULL = "recourse_key_null";

        // 插件api异常
        public static final String MOVE_PLUGIN_FAILED = "movePluginFailed";
        /**
         * This group mixes camelCase values with MD5_mismatched, so each literal must be matched
         * exactly as written, including its case and underscores.
         */
        public static final String VERIFY_SIGNATURE_FAILED = "verifySignatureFailed";
        public static final String LOW_VERSION_PLUGIN_DOWNLOAD = "lowVersionPluginDownload";
        public static final String NO_LAUNCH_IN_PLUGIN = "noLaunchInPlugin";
        public static final String MD5_MISMATCHED = "MD5_mismatched";
        public static final String HTTP_CONNECTION_ESTABLISH_FAILED = "HttpConnectionEstablishFailed";
        public static final String NO_PLUGIN_NAME = "noPluginName";
        public static final String CRASH_MORE_THAN_MAX_TIME = "crashMoreThenMaxTime";
        public static final String NO_NETWORK = "noNetwork";
        public static final String HTTP_UNAUTHORIZED = "httpUnauthorized";
        public static final String PLUGIN_ALREADY_EXIST = "pluginAlreadyExist";
        public static final String RESPONSE_ERROR = "responseError";

        /**
         * CREATE_VIEW_FAILED is the camelCase "createViewFailed", which compares unequal to the
         * snake-case "create_view_fail" held by the two create-view constants above.
         */
        public static final String RESPONSE_CODE_ERROR = "responseCodeError";
        public static final String DOWNLOAD_FAILED = "downloadFailed";
        public static final String CREATE_VIEW_FAILED = "createViewFailed";

    }
}
