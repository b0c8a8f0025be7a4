/*
 * Robolectric tests drive the "cert" bridge module on the home page's web fragment through
 * certificate apply, renewal and deletion, signing, encryption and PIN caching. Returned
 * certificates and signatures are verified independently with JCA and Bouncy Castle. setUp starts
 * the test server and clears the static sdk and cached PIN. It copies the server's business
 * parameters into preferences, logs a user in and grants permissions. It then builds MainActivity,
 * waits for the sdk, and takes the JSBridge of the fragment's WebView. call gives each request a
 * fresh callback id and waits for the answer carrying that id. Steps within one test depend on
 * their order, since each works on what earlier steps left.
 */
package com.quaralia.app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.ccit.mkey.sof.c.i;
import com.google.gson.JsonObject;
import com.quaralia.app.mobileshield.view.MobileshieldMainEJSFragment;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.security.CipherUtil;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.testsupport.TestSupport;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Iterator;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CertJsBridgeTest {
    /**
     * PIN is the one every apply uses; "999999" serves as the wrong PIN throughout.
     */
    private static final String PIN = "111111", DATA = "aGVsbG8gd29ybGQ=";
    private AppServer server;
    private ShadowWebView web;
    private JSBridge bridge;
    /**
     * Numbers the callback ids c1, c2, … within one test.
     */
    private int n;

    @Before
    public void setUp() throws Exception {
        MainActivity.currentIndex = 0;
        server = TestSupport.startServer();
        // Cleared so the wait below passes only once this activity has set sdk, and cachedPin
        // starts with nothing cached.
        AppGlobals.sdk = null;
        AppGlobals.cachedPin = null;
        JsonObject params = server.getState().handle("getAppParams", new JsonObject(), null).getAsJsonObject("data");
        // Values come from the server's own getAppParams answer, read without HTTP, and go into
        // preferences under the same keys.
        for (String k : new String[]{"businessno", "businesskey"}) PrefsUtil.set(k, params.get(k).getAsString());
        AppSession.getInstance().setUserInfo("{\"userguid\":\"u-1\"}");
        AppSession.getInstance().setLogin(true);
        // Permissions are granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> AppGlobals.sdk != null);
        // If no fragment matches, web and bridge stay null and every call fails.
        for (Object f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MobileshieldMainEJSFragment) {
                WebView v = (WebView) ((MobileshieldMainEJSFragment) f).getEjsWebView().getView();
                web = shadowOf(v);
                bridge = (JSBridge) web.getJavascriptInterface("EJSNative");
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject call(String method, String... kv) throws Exception {
        JSONObject p = new JSONObject();
        // kv alternates keys and values, e.g. ("month","12","pin",PIN) gives
        // {"month":"12","pin":"111111"}; an odd count throws at kv[k + 1].
        for (int k = 0; k < kv.length; k += 2) {
            p.put(kv[k], kv[k + 1]);
        }
        // The pre-increment makes the first id "c1".
        String id = "c" + ++n;
        bridge.callNative("cert", method, p.toString(), id);
        // String.valueOf turns a missing script into "null" so the wait keeps polling instead of
        // throwing; matching the id skips answers left by earlier calls.
        TestSupport.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("\"callbackId\":\"" + id + "\""));
        String js = web.getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    private static JSONObject ok(JSONObject r) {
        // The whole answer is the assertion message; result may be null for answers without one.
        assertEquals(r.toString(), 1, r.optInt("code"));
        return r.optJSONObject("result");
    }

    private static void fail(JSONObject r, String msg) {
        assertEquals(r.toString(), 0, r.optInt("code"));
        assertEquals(msg, r.optString("msg"));
    }

    /**
     * Checks msg against code.b() and the result code against code.a() as text.
     */
    private static void fail(JSONObject r, i code) {
        fail(r, code.b());
        assertEquals(String.valueOf(code.a()), r.optJSONObject("result").optString("code"));
    }

    private static X509Certificate x509(String b64) throws Exception {
        // java.util.Base64 decodes the DER bytes that CertificateFactory parses.
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(b64)));
    }

    private String serial() throws Exception {
        return ok(call("getCertInfo")).getString("serial");
    }

    /**
     * Every apply below works on the operation set up here for the given apply number.
     */
    private void init(String no) throws Exception {
        ok(call("initCertOper", "certApplyNO", no, "userCN", "Zhang San", "algorithm", "RSA", "algKeyLen", "1024",
                "isDouble", "1"));
    }

    // init → apply → export, info and lists → update → delay → re-apply → delete, with each refusal
    @Test
    public void userCertLifecycle() throws Exception {
        // A non-numeric key length, or initSignature before any init, fails with an empty message.
        fail(call("initCertOper", "certApplyNO", "u1", "userCN", "Zhang San", "algKeyLen", "x"), "");
        fail(call("initSignature", "certApplyNO", "u1", "userCN", "Zhang San", "algorithm", "RSA"), "");
        init("u1");
        // Before any apply, the export has a null Cert and the serial list is empty.
        assertTrue(ok(call("exportUserCert2")).isNull("Cert"));
        assertEquals("", ok(call("getCertSerialList")).getString("data"));
        fail(call("applyUserCert2", "month", "12", "pin", PIN), "没有用户姓名");
        ok(call("applyUserCert2", "month", "12", "pin", PIN, "userName", "Zhang San", "country", "CN", "org", "Acme",
                "email", "z@a.cn"));
        // A second apply for the same number is refused.
        fail(call("applyUserCert2", "month", "12", "pin", PIN, "userName", "Zhang San"), i.SAR_APPLICATION_EXISTS);
        X509Certificate sc = x509(ok(call("exportUserCert2")).getString("Cert"));
        X509Certificate ec = x509(ok(call("exportExChangeUserCert2")).getString("Cert"));
        // The two exported certificates have different keys but the same issuer.
        assertNotEquals(sc.getPublicKey(), ec.getPublicKey());
        JSONObject info = ok(call("getCertInfo"));
        String[] names = { "version", "subject_CN", "serial", "issuer_C", "issuer_O", "issuer_OU", "issuer_ST",
                "issuer_CN", "issuer_L", "issuer_Email", "notBeforeTime", "notAfterTime", "subject_C", "subject_O",
                "subject_OU", "subject_ST", "", "subject_L", "subject_Email" };
        Iterator<String> keys = info.keys();
        // Keys must come in exactly this order, with none left over.
        for (String k : names) {
            assertEquals(k, keys.next());
        }
        assertFalse(keys.hasNext());
        assertEquals("Zhang San", info.getString("subject_CN"));
        assertEquals("Acme", info.getString("subject_O"));
        assertEquals("z@a.cn", info.getString("subject_Email"));
        // The serial is the certificate's serial number in uppercase hex, e.g. 255 gives "FF".
        assertEquals(sc.getSerialNumber().toString(16).toUpperCase(), info.getString("serial"));
        assertEquals(sc.getIssuerX500Principal(), ec.getIssuerX500Principal());
        // The list holds both serials, signing first, each followed by a comma.
        assertEquals(info.getString("serial") + "," + ec.getSerialNumber().toString(16).toUpperCase() + ",",
                ok(call("getCertSerialList")).getString("data"));
        assertEquals(2, new JSONArray(ok(call("getCertList")).getString("data")).length());

        // A wrong PIN is refused; the accepted update gives the signing certificate a new serial.
        fail(call("updateCert2", "pin", "999999", "month", "6"), i.SAR_PIN_INCORRECT);
        ok(call("updateCert2", "pin", PIN, "month", "6"));
        String s2 = serial();
        assertNotEquals(info.getString("serial"), s2);
        fail(call("delayCert2", "month", "12", "parameter", "999999"), i.SAR_PIN_INCORRECT);
        String until = ok(call("getCertInfo")).getString("notAfterTime");
        ok(call("delayCert2", "month", "12", "parameter", PIN));
        // Compared as strings, the expiry after delaying must sort after the old one.
        assertTrue(ok(call("getCertInfo")).getString("notAfterTime").compareTo(until) > 0);
        s2 = serial();
        fail(call("reApplyUserCert2", "certSerial", s2, "pin", PIN), "没有用户姓名");
        // Serial "0" matches no certificate; the valid serial yields a new one.
        fail(call("reApplyUserCert2", "certSerial", "0", "pin", PIN, "userName", "Zhang San"), i.SAR_CERTNOTFOUNTERR);
        ok(call("reApplyUserCert2", "certSerial", s2, "pin", PIN, "userName", "Zhang San"));
        assertNotEquals(s2, serial());

        // Deleting leaves no serials and an empty certificate list.
        ok(call("deleteKey2"));
        assertEquals("", ok(call("getCertSerialList")).getString("data"));
        assertEquals(0, new JSONArray(ok(call("getCertList")).getString("data")).length());
    }

    // an enterprise certificate: apply, refused second apply (code as text), re-apply by serial
    @Test
    public void enterpriseCert() throws Exception {
        init("e1");
        ok(call("applyEnterpriseCert2", "month", "12", "pin", PIN, "entCreditCode", "91110000X", "province", "BJ",
                "contactCardType", "1", "contactGender", "2"));
        // Unlike the user apply, the refusal message is the numeric code as text.
        fail(call("applyEnterpriseCert2", "month", "12", "pin", PIN), String.valueOf(i.SAR_APPLICATION_EXISTS.a()));
        String s = serial();
        // The credit code ends up as the subject OU.
        assertEquals("91110000X", ok(call("getCertInfo")).getString("subject_OU"));
        fail(call("reApplyEnterpriseCert2", "certSerial", s, "pin", "999999"), i.SAR_PIN_INCORRECT);
        ok(call("reApplyEnterpriseCert2", "certSerial", s, "pin", PIN, "province", "BJ"));
        assertNotEquals(s, serial());
    }

    // sign, PKCS#7, encrypt/decrypt, private key check and PIN change with the applied certificate
    @Test
    public void signEncryptAndPin() throws Exception {
        init("u1");
        ok(call("applyUserCert2", "month", "12", "pin", PIN, "userName", "Zhang San"));
        String[] ctx = { "certApplyNO", "u1", "userCN", "Zhang San", "algorithm", "RSA" };
        // The same context array is passed as the varargs list to both initializations.
        ok(call("initSignature", ctx));
        ok(call("initAsymmetric", ctx));
        X509Certificate sc = x509(ok(call("exportUserCert2")).getString("Cert"));

        fail(call("signData", "inputData", "@@not base64", "pin", PIN), "ERROR BASE64");
        fail(call("signData", "inputData", DATA, "pin", "999999"), i.SAR_PIN_INCORRECT);
        Signature v = Signature.getInstance("SHA256withRSA");
        v.initVerify(sc);
        v.update(Base64.getDecoder().decode(DATA));
        // signData must be a plain SHA256withRSA signature over the decoded DATA bytes, checked
        // with the signing certificate's public key.
        assertTrue(v.verify(Base64.getDecoder().decode(ok(call("signData", "inputData", DATA, "pin", PIN))
                .getString("signData"))));

        CMSSignedData p7 = new CMSSignedData(Base64.getDecoder().decode(
                ok(call("signDataByP7", "inputData", DATA, "pin", PIN)).getString("signData")));
        SignerInformation si = p7.getSignerInfos().getSigners().iterator().next();
        assertTrue(si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(sc)));
        assertArrayEquals(Base64.getDecoder().decode(DATA), (byte[]) p7.getSignedContent().getContent());
        assertTrue(ok(call("signDataByP7", "inputData", DATA, "pin", "999999")).isNull("signData"));
        fail(call("signDataByP7", "inputData", "@@not base64", "pin", PIN), "ERROR BASE64");

        // Data is encrypted for the exchange certificate and decrypted with the applied PIN.
        String ecCert = ok(call("exportExChangeUserCert2")).getString("Cert");
        String enc = ok(call("encryptData", "inputData", "秘密 text", "cert", ecCert)).getString("");
        assertEquals("秘密 text", ok(call("decryptData", "", enc, "pin", PIN)).getString("outData"));
        fail(call("decryptData", "", enc, "pin", "999999"), i.SAR_PIN_INCORRECT);
        JSONObject r = call("checkPriKey", "pin", PIN);
        assertTrue(r.toString(), r.optString("msg").startsWith(i.SAR_RSADECERR.b()));
        assertEquals(String.valueOf(i.SAR_RSADECERR.a()), r.optJSONObject("result").optString("code"));
        fail(call("checkPriKey", "pin", "999999"), i.SAR_PIN_INCORRECT);

        fail(call("modifyPin", "oldPin", "999999", "newPin", "222222"), i.SAR_PIN_INCORRECT);
        // After the change, the new PIN signs and the old one is refused.
        ok(call("modifyPin", "oldPin", PIN, "newPin", "222222"));
        ok(call("signData", "inputData", DATA, "pin", "222222"));
        fail(call("signData", "inputData", DATA, "pin", PIN), i.SAR_PIN_INCORRECT);
        AppGlobals.certOper = null; // only the signature initialized, as after a restart
        ok(call("signData", "inputData", DATA, "pin", "222222"));
    }

    // the cached PIN is held only encrypted with CipherUtil and the bridge's key
    @Test
    public void cachedPin() throws Exception {
        // Without a pin the call fails with an empty message, and nothing is cached.
        fail(call("cachePin", "isCache", "1"), "");
        assertEquals("0", ok(call("getCachedPin")).getString("isCache"));
        ok(call("cachePin", "pin", PIN, "isCache", "1"));
        // The stored form must not contain the PIN as plain text.
        assertFalse(AppGlobals.cachedPin.contains(PIN));
        assertEquals(PIN, CipherUtil.decrypt("", AppGlobals.cachedPin));
        JSONObject r = ok(call("getCachedPin"));
        assertEquals(PIN, r.getString("pin"));
        assertEquals("1", r.getString("isCache"));
        // isCache "0" clears the cache: the PIN comes back empty and isCache "0".
        ok(call("cachePin", "isCache", "0"));
        r = ok(call("getCachedPin"));
        assertEquals("", r.getString("pin"));
        assertEquals("0", r.getString("isCache"));
    }
}
