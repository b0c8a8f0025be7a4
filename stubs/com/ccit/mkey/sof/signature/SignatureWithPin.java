/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls.
 * Signatures with the signing key of one container: SHA256withRSA (Base64) and PKCS#7 signed data. */
package com.ccit.mkey.sof.signature;

import android.content.Context;

import com.ccit.mkey.sof.c.i;
import com.ccit.mkey.sof.entity.SignResultVo;
import com.ccit.mkey.sof.mkey.MKeyStore;
import com.ccit.mkey.sof.mkey.MKeyWithPin;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collections;

public class SignatureWithPin {
    private final MKeyWithPin sdk;
    private final String applyNo;
    private Context context;

    public SignatureWithPin(MKeyWithPin sdk, Context context, String applyNo) {
        this.sdk = sdk;
        this.context = context;
        this.applyNo = applyNo;
    }

    public SignatureWithPin setContext(Context context) {
        this.context = context;
        return this;
    }

    public SignResultVo signDataWithByte(byte[] data, String pin) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(sdk.store(context).privateKey(applyNo, "sk", pin));
            s.update(data);
            String sig = MKeyStore.b64(s.sign());
            return new SignResultVo(sdk.result(i.SAR_OK), sig);
        } catch (Exception e) {
            return new SignResultVo(sdk.failure(e, i.SAR_FAIL), null);
        }
    }

    /** Checks a Base64 signature over Base64 data with a Base64 DER certificate. */
    public boolean verifySignedData(String signData, String inputData, String cert) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(MKeyStore.cert(cert).getPublicKey());
            s.update(MKeyStore.unb64(inputData));
            return sdk.result(s.verify(MKeyStore.unb64(signData)) ? i.SAR_OK : i.SAR_HASHNOTEQUALERR).getResultCode() == 0;
        } catch (Exception e) {
            sdk.failure(e, i.SAR_HASHNOTEQUALERR);
            return false;
        }
    }

    /** Base64 PKCS#7 SignedData holding the data, the signer's certificate and its SHA256withRSA signature. */
    public String signDataByP7WithByte(byte[] data, String pin) {
        try {
            MKeyStore st = sdk.store(context);
            PrivateKey key = st.privateKey(applyNo, "sk", pin);
            X509Certificate x = MKeyStore.cert(st.container(applyNo).getString("sc"));
            CMSSignedDataGenerator g = new CMSSignedDataGenerator();
            g.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(key), x));
            g.addCertificates(new JcaCertStore(Collections.singletonList(x)));
            String p7 = MKeyStore.b64(g.generate(new CMSProcessableByteArray(data), true).getEncoded());
            sdk.result(i.SAR_OK);
            return p7;
        } catch (Exception e) {
            sdk.failure(e, i.SAR_FAIL);
            return null;
        }
    }
}
