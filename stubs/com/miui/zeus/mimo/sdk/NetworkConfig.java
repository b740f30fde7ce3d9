// Stand-in for the MiMo SDK's network settings.
package com.miui.zeus.mimo.sdk;

public class NetworkConfig {
    public static final int DEFAULT_TIMEOUT = 5000;
}
