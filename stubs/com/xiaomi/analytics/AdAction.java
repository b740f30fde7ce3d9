// Stand-in for Xiaomi analytics' ad action.
package com.xiaomi.analytics;

public class AdAction extends Action {
    public AdAction(String name) {
        super(name);
    }
}
