/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls.
 * Certificates of one container (certApplyNO): apply, re-apply, update, delay (reported to the context's
 * callback interface on the main thread), export and certificate fields. */
package com.ccit.mkey.sof.certoper;

import android.content.Context;

import com.ccit.mkey.sof.c.i;
import com.ccit.mkey.sof.entity.ApplyCertResultVo;
import com.ccit.mkey.sof.entity.Enterprise;
import com.ccit.mkey.sof.entity.ResultVo;
import com.ccit.mkey.sof.entity.User;
import com.ccit.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.DelayCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.UpdateCertCallBack;
import com.ccit.mkey.sof.mkey.MKeyStore;
import com.ccit.mkey.sof.mkey.MKeyWithPin;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import javax.crypto.SecretKey;

public class CertOperWithPin {
    private static final int APPLY = 0, REAPPLY = 1, UPDATE = 2, DELAY = 3;
    private static final int SIGN = KeyUsage.digitalSignature | KeyUsage.nonRepudiation;
    private static final int ENC = KeyUsage.keyEncipherment | KeyUsage.dataEncipherment;
    // getCertInfo(4..10) issuer parts, (13..19) subject parts; 17 is the signature algorithm
    private static final ASN1ObjectIdentifier[] PARTS = { BCStyle.C, BCStyle.O, BCStyle.OU, BCStyle.ST, BCStyle.CN,
            BCStyle.L, BCStyle.E };

    private interface Report {
        void to(Context c, ApplyCertResultVo r);
    }

    private final MKeyWithPin sdk;
    private final String applyNo;
    private final String userCN;
    private final int keyLen;
    private final boolean isDouble;
    private Context context;

    public CertOperWithPin(MKeyWithPin sdk, Context context, String applyNo, String userCN, int keyLen,
            boolean isDouble) {
        this.sdk = sdk;
        this.context = context;
        this.applyNo = applyNo;
        this.userCN = userCN;
        this.keyLen = keyLen;
        this.isDouble = isDouble;
    }

    public CertOperWithPin setContext(Context context) {
        this.context = context;
        return this;
    }

    public void applyUserCert(User user, String pin, int month, String extension) {
        run(APPLY, subject(user.getCountry(), user.getProvince(), user.getCity(), user.getOrg(), user.getUnit(),
                user.getEmail()), pin, month, null, (c, r) -> {
                    if (c instanceof ApplyUserCertCallBack) {
                        ((ApplyUserCertCallBack) c).applyUserCertCallBack(r);
                    }
                });
    }

    public void applyEnterpriseCert(Enterprise ent, String pin, int month, String extension) {
        run(APPLY, subject(ent), pin, month, null, (c, r) -> {
            if (c instanceof ApplyEnterpriseCertCallBack) {
                ((ApplyEnterpriseCertCallBack) c).applyEnterpriseCertCallBack(r);
            }
        });
    }

    /** New key pair(s) and certificate(s) for the container's certificate with this serial, same end date. */
    public void reApplyUserCert(User user, String pin, String certSerial, String extension) {
        run(REAPPLY, subject(user.getCountry(), user.getProvince(), user.getCity(), user.getOrg(), user.getUnit(),
                user.getEmail()), pin, 0, certSerial, (c, r) -> {
                    if (c instanceof ReApplyUserCertCallBack) {
                        ((ReApplyUserCertCallBack) c).reApplyUserCertCallBack(r);
                    }
                });
    }

    public void reApplyEnterpriseCert(Enterprise ent, String pin, String certSerial, String extension) {
        run(REAPPLY, subject(ent), pin, 0, certSerial, (c, r) -> {
            if (c instanceof ReApplyEnterpriseCertCallBack) {
                ((ReApplyEnterpriseCertCallBack) c).reApplyEnterpriseCertCallBack(r);
            }
        });
    }

    /** New key pair(s), same subject, valid from now for month months. */
    public void updateCert(String pin, int month, String extension) {
        run(UPDATE, null, pin, month, null, (c, r) -> {
            if (c instanceof UpdateCertCallBack) {
                ((UpdateCertCallBack) c).updateCertCallBack(r);
            }
        });
    }

    /** Same keys and subject, end date moved on by month months. */
    public void delayCert(int month, String pin) {
        run(DELAY, null, pin, month, null, (c, r) -> {
            if (c instanceof DelayCertCallBack) {
                ((DelayCertCallBack) c).delayCertCallBack(r);
            }
        });
    }

    /** The signing certificate, Base64 DER (null when none). */
    public String exportUserCert() {
        return export("sc");
    }

    /** The encryption certificate (the signing one when the container has a single pair). */
    public String exportExChangeUserCert() {
        return export("ec");
    }

    /** Field n (from 1) of the signing certificate, in the order the app lists them. */
    public String getCertInfo(int n) {
        String der = export("sc");
        if (der == null) {
            return "";
        }
        try {
            X509Certificate x = MKeyStore.cert(der);
            if (n == 1) {
                return String.valueOf(x.getVersion());
            } else if (n == 2) {
                return MKeyStore.part(x.getSubjectX500Principal(), BCStyle.CN);
            } else if (n == 3) {
                return MKeyStore.serialOf(x);
            } else if (n >= 4 && n <= 10) {
                return MKeyStore.part(x.getIssuerX500Principal(), PARTS[n - 4]);
            } else if (n == 11 || n == 12) {
                return MKeyWithPin.date(n == 11 ? x.getNotBefore() : x.getNotAfter());
            } else if (n == 17) {
                return x.getSigAlgName();
            } else if (n >= 13 && n <= 19) {
                return MKeyStore.part(x.getSubjectX500Principal(), PARTS[n - 13]);
            }
            sdk.result(i.SAR_INVALIDPARAMERR);
        } catch (Exception e) {
            sdk.failure(e, i.SAR_FAIL);
        }
        return "";
    }

    private String export(String field) {
        try {
            JSONObject c = sdk.store(context).container(applyNo);
            if (c == null) {
                throw new MKeyStore.Fail(i.SAR_CERTNOTFOUNTERR);
            }
            sdk.result(i.SAR_OK);
            return c.optString(field, c.getString("sc"));
        } catch (Exception e) {
            sdk.failure(e, i.SAR_FAIL);
            return null;
        }
    }

    private X500Name subject(Enterprise e) {
        return subject(e.getCountry(), e.getProvince(), e.getCity(), e.getEntName(),
                MKeyWithPin.empty(e.getEntCreditCode()) ? e.getEntOrgCode() : e.getEntCreditCode(), e.getEmail());
    }

    private X500Name subject(String c, String st, String l, String o, String ou, String email) {
        X500NameBuilder b = new X500NameBuilder(BCStyle.INSTANCE);
        if (c != null && c.matches("[A-Za-z]{2}")) {
            b.addRDN(BCStyle.C, c.toUpperCase());
        }
        String[] v = { st, l, o, ou, userCN, email };
        ASN1ObjectIdentifier[] k = { BCStyle.ST, BCStyle.L, BCStyle.O, BCStyle.OU, BCStyle.CN, BCStyle.E };
        for (int n = 0; n < v.length; n++) {
            if (!MKeyWithPin.empty(v[n])) {
                b.addRDN(k[n], v[n]);
            }
        }
        return b.build();
    }

    private void run(final int mode, final X500Name subject, final String pin, final int month, final String serial,
            final Report report) {
        final Context ctx = context;
        new Thread(() -> {
            final ApplyCertResultVo r = new ApplyCertResultVo(issue(ctx, mode, subject, pin, month, serial));
            sdk.post(() -> report.to(ctx, r));
        }, "mkey-cert").start();
    }

    private ResultVo issue(Context ctx, int mode, X500Name subject, String pin, int month, String serial) {
        try {
            synchronized (MKeyStore.LOCK) {
                MKeyStore st = sdk.store(ctx);
                if (mode != REAPPLY && month <= 0) {
                    throw new MKeyStore.Fail(i.SAR_INVALIDPARAMERR);
                }
                JSONObject c = st.container(applyNo);
                X509Certificate old = c == null ? null : MKeyStore.cert(c.getString("sc"));
                if (mode == APPLY && old != null) {
                    throw new MKeyStore.Fail(i.SAR_APPLICATION_EXISTS);
                }
                if (mode != APPLY && (old == null || mode == REAPPLY && !MKeyStore.serialOf(old).equalsIgnoreCase(serial))) {
                    throw new MKeyStore.Fail(i.SAR_CERTNOTFOUNTERR);
                }
                SecretKey k = st.pinKey(pin, mode == APPLY);
                Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
                if (mode == DELAY) {
                    from.setTime(old.getNotBefore());
                    to.setTime(old.getNotAfter());
                } else if (mode == REAPPLY) {
                    to.setTime(old.getNotAfter());
                }
                if (mode != REAPPLY) {
                    to.add(Calendar.MONTH, month);
                }
                if (subject == null) {
                    subject = X500Name.getInstance(old.getSubjectX500Principal().getEncoded());
                }
                boolean dbl = c == null ? isDouble : c.optBoolean("dbl");
                int len = c == null ? keyLen : c.optInt("len", keyLen);
                JSONObject n = new JSONObject().put("dbl", dbl).put("len", len);
                for (String[] f : dbl ? new String[][] { { "sk", "sc" }, { "ek", "ec" } } : new String[][] { { "sk", "sc" } }) {
                    PublicKey pub;
                    if (mode == DELAY) {
                        pub = MKeyStore.cert(c.getString(f[1])).getPublicKey();
                        n.put(f[0], c.getString(f[0]));
                    } else {
                        KeyPair kp = MKeyStore.keyPair(len);
                        pub = kp.getPublic();
                        n.put(f[0], MKeyStore.wrap(k, kp.getPrivate().getEncoded()));
                    }
                    int usage = !dbl ? SIGN | ENC : "sk".equals(f[0]) ? SIGN : ENC;
                    n.put(f[1], MKeyStore.b64(st.issue(subject, pub, from.getTime(), to.getTime(), usage).getEncoded()));
                }
                st.save(applyNo, n);
                return sdk.result(i.SAR_OK);
            }
        } catch (Exception e) {
            return sdk.failure(e, i.SAR_FAIL);
        }
    }
}
