/*
 * Computes the app's signing-certificate fingerprint as colon-separated uppercase hex of a SHA1
 * digest and caches it in a static field. getAppSignatureSha1 reads the package's signatures and
 * keeps the first non-empty result of computeSignatureHash; once set, later calls return the cache
 * without querying the package manager.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

public final class CertificateFingerprint {
    public static final String ALGORITHM = "SHA1";
    public static String cachedSignature = "";

    public static String computeSignatureHash(Signature signature, String hashAlgorithm) {
        if (signature == null) {
            return "";
        }
        String hash = "";
        try {
            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
            byte[] publicKey = md.digest(signature.toByteArray());
            StringBuilder hashString = new StringBuilder();
            for (byte aByte : publicKey) {
                // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps two with any
                // leading zero; byte 0x0A gives "10a", then "0a", then "0A".
                String s = Integer.toHexString(0xFF & aByte | 0x100).substring(1, 3);
                hashString.append(s.toUpperCase());
                hashString.append(":");
            }
            // Drops the trailing colon.
            hashString = hashString.replace(hashString.length() - 1, hashString.length(), "");
            hash = hashString.toString();
        } catch (Exception e) {
        }
        return hash;
    }

    public static String getAppSignatureSha1(Context context) {
        if (context == null) {
            return "";
        }

        String packageName = context.getPackageName();
        if (packageName == null) {
            return "";
        }
        // An empty cache means nothing was found yet, so each such call repeats the lookup.
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }
        Signature[] signatures = null;
        try {
            // Any failure here leaves signatures null, which resets the cache to empty below.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (Exception e) {
        }

        if (signatures != null && signatures.length > 0) {
            for (Signature signature : signatures) {
                String signatureHash = computeSignatureHash(signature, ALGORITHM);
                if (!TextUtils.isEmpty(signatureHash)) {
                    cachedSignature = signatureHash;
                    break;
                }
            }
        } else {
            cachedSignature = "";
        }

        return cachedSignature;
    }
}
