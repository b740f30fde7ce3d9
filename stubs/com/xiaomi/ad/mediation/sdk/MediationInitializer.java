// Stand-in for the mediation SDK's initializer, as far as the MiMo analytics tracker calls it.
package com.xiaomi.ad.mediation.sdk;

public class MediationInitializer {
    public static void prepare() {
    }
}
