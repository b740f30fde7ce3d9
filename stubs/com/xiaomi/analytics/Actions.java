// Stand-in for Xiaomi analytics' action factory.
package com.xiaomi.analytics;

public class Actions {
    public static AdAction newAdAction(String event) {
        return new AdAction(event);
    }

    public static AdAction newAdAction(String category, String event) {
        return new AdAction(category + "." + event);
    }

    public static EventAction newEventAction(String name) {
        return new EventAction(name);
    }
}
