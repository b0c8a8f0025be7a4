/*
 * Hashes the whole message with SHA-256 over its UTF-8 bytes and returns 64 upper-case hex digits.
 */
package com.quaralia.app.util;

import java.security.MessageDigest;

/**
 * 签名：消息末尾已带 &key=，签名为整串的 SHA-256，大写十六进制
 */
public class SignUtil {
    public static String sign(String msg) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(msg.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns byte -1 into 255, printed as FF, and %02 keeps the leading zero,
                // so 10 prints as 0A.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
