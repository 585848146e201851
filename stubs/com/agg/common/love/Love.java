/*
 * Stand-in for the encryption library com.agg.common.love (a native library, not served): a
 * per-process AES key, the channel's RSA public key, and AES encryption as Base64 text.
 */
package com.agg.common.love;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Love {

    /** The channel's RSA public key (X.509, Base64); stubs/adserver holds its private key. */
    private static final String CHANNEL_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNbVTdEVy49ZInZ/Q2Kma9Z8CC/WWaTyjVef7m78ApoOsjUtD6pXmmSdyyeymvu2QGEQlzVWn63Qv0VIzMGNhH1IgBboxD5KNU5YMBDTVjFSv+cy2mRfpN9qjvQns9uGfsrqnwMg800rE4M5ZxpwHYbF//fRp5navWjc8l5kTo8wIDAQAB";

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static String sAesKey;

    /** The process's AES key: 16 random letters and digits, made on the first call. */
    public static synchronized String g(Context context, String type) {
        if (sAesKey == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
            }
            sAesKey = key.toString();
        }
        return sAesKey;
    }

    /** The RSA public key of the channel coid / ncoid. */
    public static String gr(Context context, int coid, int ncoid) {
        return CHANNEL_PUBLIC_KEY;
    }

    /** AES-encrypts text under the key, as Base64. */
    public static String e(Context context, String text, String key) {
        byte[] bytes = aes(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** Decrypts what e made under the same key. */
    public static String d2(Context context, String base64, String key) {
        byte[] bytes = aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(base64.trim()));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, String key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException("AES failed", e);
        }
    }
}
