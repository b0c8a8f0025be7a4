/*
 * Static fields shared across the app: the key container SDK objects, a cached PIN, and whether
 * the app is in the background, which FrmApplication sets as screens start and stop.
 */
package com.quaralia.app.util;

import com.ccit.mkey.sof.b.b_2;
import com.ccit.mkey.sof.certoper.CertOperWithPin;
import com.ccit.mkey.sof.mkey.MKeyWithPin;
import com.ccit.mkey.sof.signature.SignatureWithPin;

/**
 * 全局共享的密钥箱对象和状态
 */
public class AppGlobals {
    public static MKeyWithPin sdk;
    public static CertOperWithPin certOper;
    public static SignatureWithPin signature;
    public static b_2 asymmetric;
    public static String cachedPin;
    public static boolean isBackground;
}
