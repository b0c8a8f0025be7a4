/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls.
 * The key box of one business user: initialize, then certificate, signature and encryption objects,
 * the certificate list, PIN change and deletion. */
package com.ccit.mkey.sof.mkey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ccit.mkey.sof.b.b_2;
import com.ccit.mkey.sof.c.i;
import com.ccit.mkey.sof.certoper.CertOperWithPin;
import com.ccit.mkey.sof.entity.CertInfo;
import com.ccit.mkey.sof.entity.ResultVo;
import com.ccit.mkey.sof.entity.UserCert;
import com.ccit.mkey.sof.interfaces.InitializeCallBack;
import com.ccit.mkey.sof.signature.SignatureWithPin;
import com.quaralia.app.util.SignUtil;

import org.json.JSONObject;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MKeyWithPin {
    private Context context;
    private volatile String user;
    private volatile ResultVo lastError = new ResultVo(i.SAR_OK);

    public MKeyWithPin setContext(Context context) {
        this.context = context;
        return this;
    }

    public ResultVo getLastError() {
        return lastError;
    }

    /** The business this CA serves and its key; the server stand-in hands out the same in getAppParams
     *  (constants, so that the server compiles them in and runs without this class's Android types). */
    public static final String DEMO_BUSINESS_NO = "DEMO0001", DEMO_BUSINESS_KEY = "5b1e7c0d93a24f68b2d4e0c7a9f31856";
    private static final Map<String, String> BUSINESS_KEYS = Collections.singletonMap(DEMO_BUSINESS_NO, DEMO_BUSINESS_KEY);

    /** Refuses an empty business user name, business number or signature, an unknown business number and a
     *  signature that is not SHA-256 (upper-case hex) of busiNo, businessUserName and the business key; reports
     *  to the context's InitializeCallBack. */
    public void initialize(final String businessUserName, final String busiNo, final String sign) {
        final Context ctx = context;
        new Thread(() -> {
            ResultVo r;
            if (empty(businessUserName)) {
                r = new ResultVo(i.SAR_INVALIDPARAMERR.a(), "业务用户名为空");
            } else if (empty(busiNo)) {
                r = new ResultVo(i.SAR_INVALIDPARAMERR.a(), "业务编号为空");
            } else if (empty(sign)) {
                r = new ResultVo(i.SAR_INVALIDPARAMERR.a(), "签名值为空");
            } else if (!BUSINESS_KEYS.containsKey(busiNo)) {
                r = new ResultVo(i.SAR_INVALIDPARAMERR.a(), "业务编号不存在");
            } else if (!sign.equals(SignUtil.sign("busiNo=" + busiNo + "&businessUserName=" + businessUserName + "&key="
                    + BUSINESS_KEYS.get(busiNo)))) {
                r = new ResultVo(i.SAR_HASHNOTEQUALERR.a(), "签名值不匹配");
            } else {
                try {
                    synchronized (MKeyStore.LOCK) {
                        new MKeyStore(ctx, businessUserName).makeCa();
                    }
                    user = businessUserName;
                    r = new ResultVo(i.SAR_OK);
                } catch (Exception e) {
                    r = failure(e, i.SAR_FAIL);
                }
            }
            lastError = r;
            final ResultVo result = r;
            post(() -> {
                if (ctx instanceof InitializeCallBack) {
                    ((InitializeCallBack) ctx).initializeCallBack(result);
                }
            });
        }, "mkey-init").start();
    }

    public CertOperWithPin getCertOperInstance(String certApplyNO, String userCN, String algorithm, int algKeyLen,
            boolean isDouble) {
        if (!check(certApplyNO, userCN, algorithm)) {
            return null;
        }
        if (algKeyLen < 1024 || algKeyLen > 4096) {
            result(i.SAR_INVALIDPARAMERR);
            return null;
        }
        return new CertOperWithPin(this, context, certApplyNO, userCN, algKeyLen, isDouble);
    }

    /** A signature object for a container that holds a certificate; a PIN given here is checked at once. */
    public SignatureWithPin getSignatureInstance(String certApplyNO, String userCN, String algorithm, String pin) {
        if (!check(certApplyNO, userCN, algorithm)) {
            return null;
        }
        try {
            if (store(context).container(certApplyNO) == null) {
                throw new MKeyStore.Fail(i.SAR_CERTNOTFOUNTERR);
            }
            if (!empty(pin)) {
                store(context).pinKey(pin, false);
            }
        } catch (Exception e) {
            failure(e, i.SAR_FAIL);
            return null;
        }
        return new SignatureWithPin(this, context, certApplyNO);
    }

    public b_2 getAsymmetricInstance(String certApplyNO, String userCN, String algorithm) {
        return check(certApplyNO, userCN, algorithm) ? new b_2(this, context, certApplyNO) : null;
    }

    public UserCert getUserList() {
        try {
            MKeyStore st = store(context);
            List<CertInfo> list = new ArrayList<>();
            for (String n : st.names()) {
                JSONObject c = st.container(n);
                for (String t : new String[] { "sc", "ec" }) {
                    if (c.has(t)) {
                        X509Certificate x = MKeyStore.cert(c.getString(t));
                        list.add(new CertInfo(n, "sc".equals(t) ? "sign" : "exchange", MKeyStore.serialOf(x),
                                MKeyStore.name(x.getSubjectX500Principal()), MKeyStore.name(x.getIssuerX500Principal()),
                                date(x.getNotBefore()), date(x.getNotAfter())));
                    }
                }
            }
            result(i.SAR_OK);
            return new UserCert(list);
        } catch (Exception e) {
            failure(e, i.SAR_FAIL);
            return null;
        }
    }

    public boolean modifyPIN(String oldPin, String newPin) {
        try {
            synchronized (MKeyStore.LOCK) {
                store(context).modifyPin(oldPin, newPin);
            }
            return result(i.SAR_OK).getResultCode() == 0;
        } catch (Exception e) {
            failure(e, i.SAR_FAIL);
            return false;
        }
    }

    /** Deletes the user's keys, certificates and PIN. */
    public boolean deleteKey() {
        try {
            synchronized (MKeyStore.LOCK) {
                store(context).deleteAll();
            }
            return result(i.SAR_OK).getResultCode() == 0;
        } catch (Exception e) {
            failure(e, i.SAR_FAIL);
            return false;
        }
    }

    // ---- shared by the objects handed out

    private boolean check(String certApplyNO, String userCN, String algorithm) {
        if (user == null) {
            result(i.SAR_NOTINITIALIZEERR);
            return false;
        }
        if (empty(certApplyNO) || empty(userCN)) {
            result(i.SAR_INVALIDPARAMERR);
            return false;
        }
        if (!empty(algorithm) && !"RSA".equalsIgnoreCase(algorithm)) {
            result(i.SAR_NOTSUPPORTYETERR);
            return false;
        }
        return true;
    }

    public MKeyStore store(Context ctx) throws MKeyStore.Fail {
        if (user == null) {
            throw new MKeyStore.Fail(i.SAR_NOTINITIALIZEERR);
        }
        return new MKeyStore(ctx != null ? ctx : context, user);
    }

    public ResultVo result(i code) {
        return lastError = new ResultVo(code);
    }

    /** The code a refusal carries, or the given code with the exception's text. */
    public ResultVo failure(Exception e, i other) {
        if (e instanceof MKeyStore.Fail) {
            return result(((MKeyStore.Fail) e).code);
        }
        return lastError = new ResultVo(other.a(), other.b() + ": " + e);
    }

    public void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }
}
