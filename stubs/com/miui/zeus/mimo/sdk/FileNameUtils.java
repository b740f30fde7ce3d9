// Stand-in for the MiMo SDK's file names: the MD5 of a URL.
package com.miui.zeus.mimo.sdk;

import java.math.BigInteger;
import java.security.MessageDigest;

public class FileNameUtils {
    public static String fromUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
