/*
 * Config helpers for the ad side: read an asset as text and flatten a one-level JSON object into a
 * string map.
 */
package com.brineria.gameworks_adsdk.utils;

import android.content.Context;

import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FrameworkUtils {

    public static String ReadTextFileFromAssets(Context context, String fileName) {
        return GWCoreUtils.readTextFileFromAssets(context, fileName);
    }

    // 把一层的 json 对象转成 Map, 值都转为字符串
    public static Map<String, String> JsonMapConverter(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Empty or unparseable input is logged and leaves the map empty, so callers never get
            // null.
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and booleans into text, e.g. 30 becomes "30", and a
                // nested object becomes its JSON text.
                map.put(key, obj.optString(key));
            }
        } catch (Exception e) {
            GLog.LogError("JsonMapConverter: " + e);
        }
        return map;
    }
}
