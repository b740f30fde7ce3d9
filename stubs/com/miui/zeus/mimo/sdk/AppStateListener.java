// Stand-in for the MiMo SDK's app state listener: told when a shown popup may have to go.
package com.miui.zeus.mimo.sdk;

public interface AppStateListener {
    void dismissIfRequired(boolean refresh);
}
