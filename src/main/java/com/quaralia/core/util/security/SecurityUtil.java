/*
 * Encrypts a password with AES in ECB mode under the fixed key KEY and returns it as Base64 on one
 * line. No IV is used, so the same text always gives the same output.
 */
package com.quaralia.core.util.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password form sent to the server: AES/ECB/PKCS5Padding with the shared key, Base64 (no wrap).
 */
public class SecurityUtil {
    /**
     * The key's UTF-8 bytes must be 16, 24 or 32 long for AES; this string gives 16, so AES-128 is
     * used.
     */
    private static final byte[] KEY = "QuaraliaPwdKey16".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Cipher errors, and a null text, are rethrown unchecked, so callers get no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
