/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls.
 * Public-key encryption (the app calls it under the shortened name b_2): a(cert, text) encrypts with a
 * certificate's public key, b(data, pin) decrypts with the container's encryption key. */
package com.ccit.mkey.sof.b;

import android.content.Context;

import com.ccit.mkey.sof.c.i;
import com.ccit.mkey.sof.mkey.MKeyStore;
import com.ccit.mkey.sof.mkey.MKeyWithPin;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;

import javax.crypto.Cipher;

public class b_2 {
    private final MKeyWithPin sdk;
    private final String applyNo;
    private Context context;

    public b_2(MKeyWithPin sdk, Context context, String applyNo) {
        this.sdk = sdk;
        this.context = context;
        this.applyNo = applyNo;
    }

    public b_2 a(Context context) {
        this.context = context;
        return this;
    }

    /** Encrypts the UTF-8 text with the Base64 DER certificate's public key; Base64 result or null. */
    public String a(String cert, String data) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, MKeyStore.cert(cert).getPublicKey());
            String out = MKeyStore.b64(c.doFinal(data.getBytes(StandardCharsets.UTF_8)));
            sdk.result(i.SAR_OK);
            return out;
        } catch (Exception e) {
            sdk.failure(e, i.SAR_RSAENCERR);
            return null;
        }
    }

    /** Decrypts Base64 data with the PIN-protected private key; the UTF-8 text or null (getLastError tells why). */
    public String b(String data, String pin) {
        try {
            PrivateKey key = sdk.store(context).privateKey(applyNo, "ek", pin);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            String out = new String(c.doFinal(MKeyStore.unb64(data)), StandardCharsets.UTF_8);
            sdk.result(i.SAR_OK);
            return out;
        } catch (Exception e) {
            sdk.failure(e, i.SAR_RSADECERR);
            return null;
        }
    }
}
