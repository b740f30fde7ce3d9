// Stand-in for Xiaomi analytics' action: a name with its parameters.
package com.xiaomi.analytics;

import org.json.JSONObject;

public class Action {
    public final String name;
    public final JSONObject params = new JSONObject();

    public Action(String name) {
        this.name = name;
    }

    public Action addParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (Exception ignore) {
        }
        return this;
    }
}
