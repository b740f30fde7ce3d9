// Stand-in for the MiMo SDK's id generator: a fresh random id.
package com.miui.zeus.mimo.sdk;

import java.util.UUID;

public class IdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
