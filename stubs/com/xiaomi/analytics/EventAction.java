// Stand-in for Xiaomi analytics' event action.
package com.xiaomi.analytics;

public class EventAction extends Action {
    public EventAction(String name) {
        super(name);
    }
}
