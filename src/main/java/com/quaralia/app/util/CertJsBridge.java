/*
 * Bridges JavaScript calls from a web page to a mobile certificate SDK: each public method reads
 * its arguments from the params JSON, calls the SDK through shared objects held in AppGlobals, and
 * answers through the Callback. The init methods must run first, because they store the instances
 * that the later methods use. initCertOper stores certOper, which the apply, export, update, delay
 * and info methods need. initSignature stores signature for the sign methods, and initAsymmetric
 * stores asymmetric for encrypt, decrypt and checkPriKey. Apply, reapply, update and delay hand
 * the callback to MainActivity and pass MainActivity.activity as context; every other method
 * replies directly.
 */
package com.quaralia.app.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ccit.mkey.sof.b.b_2;
import com.ccit.mkey.sof.certoper.CertOperWithPin;
import com.ccit.mkey.sof.entity.CertInfo;
import com.ccit.mkey.sof.entity.Enterprise;
import com.ccit.mkey.sof.entity.ResultVo;
import com.ccit.mkey.sof.entity.SignResultVo;
import com.ccit.mkey.sof.entity.User;
import com.ccit.mkey.sof.entity.UserCert;
import com.ccit.mkey.sof.signature.SignatureWithPin;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.core.util.security.CipherUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.WebLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 证书
 * 
 */
public class CertJsBridge {

    /**
     * Arguments from the JavaScript call, read with optString, so a missing key comes back as an
     * empty string rather than null.
     */
    private JSONObject params;

    /**
     * Kept from the constructor; the methods here only use webView, whose context is passed to the
     * SDK by the methods that reply directly.
     */
    private WebLoader ejsView;
    private WebView webView;

    /**
     * Receives every reply: applySuccess with or without a JsonObject, applyFail with a message,
     * or apply(0, desc, map) carrying the SDK result code under "code".
     */
    private final Callback callback;

    /**
     * Key handed to CipherUtil by both cachePin and getCachedPin, so the stored PIN can only be
     * read back while both use the same value.
     */
    private String cacheKey = "";

    public CertJsBridge(WebLoader ejsView, WebView webView, JSONObject params,
            Callback callback) {
        this.ejsView = ejsView;
        this.webView = webView;
        this.params = params;
        this.callback = callback;
    }

    /**
     * 初始化CertOper
     * 
     */
    public void initCertOper() {
        // Missing keys yield empty strings; only algKeyLen is validated, by the parse below.
        String certApplyNO = params.optString("certApplyNO");
        String userCN = params.optString("userCN");
        String algorithm = params.optString("algorithm");
        String algKeyLen = params.optString("algKeyLen");
        String isDouble = params.optString("isDouble");
        int algKeyLenInt;
        // A non-numeric or missing algKeyLen, for example "" or "2048a", makes parseInt throw; the
        // bridge then reports failure and leaves AppGlobals.certOper untouched.
        try {
            algKeyLenInt = Integer.parseInt(algKeyLen);
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail("");
            return;
        }
        // Only the exact string "1" selects the double-certificate mode; "true", "01" or a missing
        // key all give false.
        boolean isDoubleBoolean = isDouble.equals("1");
        // Cleared before the call, so a failed init leaves null behind rather than an instance
        // from an earlier call.
        AppGlobals.certOper = null;
        AppGlobals.certOper = AppGlobals.sdk.setContext(webView.getContext()).getCertOperInstance(certApplyNO,
                userCN, algorithm,
                algKeyLenInt, isDoubleBoolean);
        // Logs the SDK's last error after every attempt, including successful ones, as description
        // followed by code.
        Log.i("getLastError", AppGlobals.sdk.getLastError().getResultDesc() + AppGlobals.sdk.getLastError().getResultCode());
        // Success is judged only by whether the SDK returned an instance.
        if (AppGlobals.certOper != null) {
            callback.applySuccess();
        }
        else {
            callback.applyFail("");
            Log.i("MobileshieldSDKUtil", "");
        }
    }

    /**
     * 初始化调用签名接口
     * 
     */
    public void initSignature() {
        String certApplyNO = params.optString("certApplyNO");
        String userCN = params.optString("userCN");
        String algorithm = params.optString("algorithm");
        String pin = params.optString("");
        // A fresh SignatureWithPin is built for the given certificate and algorithm; signData and
        // signDataByP7 use it later through AppGlobals.signature.
        SignatureWithPin signature = AppGlobals.sdk.setContext(webView.getContext()).getSignatureInstance(certApplyNO, userCN, algorithm, pin);
        if (signature != null) {
            callback.applySuccess();
            // Stored only on success, so a failed call keeps any previously stored signature
            // instance.
            AppGlobals.signature = signature;
        }
        else {
            callback.applyFail("");
            Log.i("MobileshieldSDKUtil", "");
        }
    }

    /**
     * 初始化非对称加解密接口
     * 
     */
    public void initAsymmetric() {
        String certApplyNO = params.optString("certApplyNO");
        String userCN = params.optString("userCN");
        String algorithm = params.optString("algorithm");
        // As with initSignature, the instance is stored globally only when non-null; encryptData,
        // decryptData and checkPriKey depend on it.
        b_2 asymmetric = AppGlobals.sdk.setContext(webView.getContext()).getAsymmetricInstance(certApplyNO, userCN, algorithm);
        if (asymmetric != null) {
            callback.applySuccess();
            AppGlobals.asymmetric = asymmetric;
        }
        else {
            callback.applyFail("");
        }
    }

    /**
     * 申请个人证书-新
     * 如果缺少个人准确的信息，缺少的字段通过js调用端提供，再反馈给js端操作结果
     * 
     */
    public void applyUserCert2() {
        // month is required: an empty or non-numeric value makes parseInt throw before anything is
        // checked or sent, and no callback fires.
        int month = Integer.parseInt(params.optString("month"));
        String pin = params.optString("pin");
        String userName = params.optString("userName");
        String cardType = params.optString("cardType");
        String cardNo = params.optString("cardNo");
        String mobile = params.optString("mobile");
        String address = params.optString("address");
        String zipcode = params.optString("zipcode");
        String email = params.optString("email");
        String gender = params.optString("gender");
        String province = params.optString("province");
        String city = params.optString("city");
        String unit = params.optString("unit");
        String country = params.optString("country");
        String org = params.optString("org");

        User user = new User();
        // userName is the only mandatory field; every other field is copied only when non-empty,
        // so the User keeps its own defaults for the rest.
        if (TextUtils.equals(userName, "")) {
            callback.applyFail("没有用户姓名");
            return;
        }
        else {
            user.setUserName(userName);
        }

        // The check is a substring test on "1234569": a single digit 1 to 6 or 9 passes, but so
        // does a run such as "23", which is then set as 23. Any other value is silently dropped.
        if (!TextUtils.equals(cardType, "") && "1234569".contains(cardType)) {
            user.setCardType(Integer.parseInt(cardType));
        }
        if (!TextUtils.equals(cardNo, "")) {
            user.setCardNo(cardNo);
        }
        if (!TextUtils.equals(mobile, "")) {
            user.setMobile(mobile);
        }
        if (!TextUtils.equals(address, "")) {
            user.setAddress(address);
        }
        if (!TextUtils.equals(zipcode, "")) {
            user.setZipcode(zipcode);
        }
        if (!TextUtils.equals(email, "")) {
            user.setEmail(email);
        }
        // Accepts "1" or "2", and also "12" as a substring, which would be set as 12; anything
        // else leaves gender unset.
        if (!TextUtils.equals(gender, "") && "12".contains(gender)) {
            user.setGender(Integer.parseInt(gender));
        }
        if (!TextUtils.equals(province, "")) {
            user.setProvince(province);
        }
        if (!TextUtils.equals(city, "")) {
            user.setCity(city);
        }
        if (!TextUtils.equals(unit, "")) {
            user.setUnit(unit);
        }
        if (!TextUtils.equals(country, "")) {
            user.setCountry(country);
        }
        if (!TextUtils.equals(org, "")) {
            user.setOrg(org);
        }
        // The callback is registered on MainActivity before the SDK call. This method never
        // replies itself, so the outcome must reach JavaScript through MainActivity.
        MainActivity.setCallback(callback);
        // Requires initCertOper to have succeeded; a null AppGlobals.certOper throws here. The
        // activity, not the WebView context, is passed to the SDK.
        AppGlobals.certOper.setContext(MainActivity.activity).applyUserCert(user, pin, month, "");
    }

    /**
     * 申请单位证书-新
     * 如果缺少单位准确的信息，缺少的字段通过js调用端提供，再反馈给js端操作结果
     * 
     */
    public void applyEnterpriseCert2() {
        String pin = params.optString("pin");
        // As in applyUserCert2, an empty or non-numeric month throws before the Enterprise is
        // built.
        int month = Integer.parseInt(params.optString("month"));
        String entName = params.optString("");
        String entCreditCode = params.optString("entCreditCode");
        String entRegNo = params.optString("");
        String entOrgCode = params.optString("entOrgCode");
        String entTINNo = params.optString("");
        String province = params.optString("province");
        String city = params.optString("city");
        String country = params.optString("country");
        String zipCode = params.optString("zipCode");
        String email = params.optString("email");
        String fax = params.optString("");
        String contactMan = params.optString("contactMan");
        String contactCardType = params.optString("contactCardType");
        String contactCardNo = params.optString("contactCardNo");
        String contactGender = params.optString("contactGender");
        String contactEmail = params.optString("contactEmail");
        String contactMoblie = params.optString("contactMoblie");
        String contactAddress = params.optString("contactAddress");
        String contactZipCode = params.optString("contactZipCode");
        String contactProvince = params.optString("contactProvince");
        String contactCity = params.optString("contactCity");
        String contactUnit = params.optString("contactUnit");
        String contactOrg = params.optString("contactOrg");
        Enterprise enterprise = new Enterprise();
        // Card type and gender are parsed without a range check, so any integer is accepted and
        // non-numeric text throws NumberFormatException.
        if (!"".equals(contactCardType))
            enterprise.setContactCardType(Integer.parseInt(contactCardType));
        if (!"".equals(contactGender))
            enterprise.setContactGender(Integer.parseInt(contactGender));
        // All remaining fields follow one rule: each is copied onto the Enterprise only when its
        // string is non-empty.
        if (!"".equals(city))
            enterprise.setCity(city);
        if (!"".equals(contactAddress))
            enterprise.setContactAddress(contactAddress);
        if (!"".equals(contactCardNo))
            enterprise.setContactCardNo(contactCardNo);
        if (!"".equals(contactCity))
            enterprise.setContactCity(contactCity);
        if (!"".equals(contactEmail))
            enterprise.setContactEmail(contactEmail);
        if (!"".equals(contactMan))
            enterprise.setContactMan(contactMan);
        if (!"".equals(contactMoblie))
            enterprise.setContactMoblie(contactMoblie);
        if (!"".equals(contactOrg))
            enterprise.setContactOrg(contactOrg);
        if (!"".equals(contactProvince))
            enterprise.setContactProvince(contactProvince);
        if (!"".equals(contactUnit))
            enterprise.setContactUnit(contactUnit);
        if (!"".equals(contactZipCode))
            enterprise.setContactZipCode(contactZipCode);
        if (!"".equals(country))
            enterprise.setCountry(country);
        if (!"".equals(email))
            enterprise.setEmail(email);
        if (!"".equals(entCreditCode))
            enterprise.setEntCreditCode(entCreditCode);
        if (!"".equals(entName))
            enterprise.setEntName(entName);
        if (!"".equals(entOrgCode))
            enterprise.setEntOrgCode(entOrgCode);
        if (!"".equals(entRegNo))
            enterprise.setEntRegNo(entRegNo);
        if (!"".equals(entTINNo))
            enterprise.setEntTINNo(entTINNo);
        if (!"".equals(fax))
            enterprise.setFax(fax);
        if (!"".equals(province))
            enterprise.setProvince(province);
        if (!"".equals(zipCode))
            enterprise.setZipCode(zipCode);
        MainActivity.setCallback(callback);
        // Completion is reported through the callback registered on MainActivity just above;
        // certOper must already be set by initCertOper.
        AppGlobals.certOper.setContext(MainActivity.activity).applyEnterpriseCert(enterprise, pin, month, "");
    }

    /**
     * 导出用户签名证书-新
     * 
     */
    public void exportUserCert2() {
        // Returns the signature certificate held by the current certOper; the string is passed on
        // unchanged under "Cert", even if the SDK returns null.
        String certInfo = AppGlobals.certOper.setContext(webView.getContext()).exportUserCert();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Cert", certInfo);
        callback.applySuccess(jsonObject);
    }

    /**
     * 导出用户加密证书-新
     * 
     */
    public void exportExChangeUserCert2() {

        // Same shape as exportUserCert2, but for the encryption (exchange) certificate.
        String certInfo = AppGlobals.certOper.setContext(webView.getContext()).exportExChangeUserCert();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Cert", certInfo);
        callback.applySuccess(jsonObject);
    }

    /**
     * 更新证书-新
     * 
     */
    public void updateCert2() {
        String pin = params.optString("pin");
        // ParseUtil.toInt is used here instead of Integer.parseInt, so this method does not rely
        // on the parse below throwing for a bad month.
        int month = ParseUtil.toInt(params.optString("month"));

        MainActivity.setCallback(callback);
        // Like the apply methods, the reply comes through the callback registered on MainActivity.
        AppGlobals.certOper.setContext(MainActivity.activity).updateCert(pin, month, "");

    }

    /**
     * 获取证书信息
     * 
     */
    public void getCertInfo() {

        // Each name's position sets the index requested from the SDK: position 0 asks for item 1
        // and position 18 asks for item 19, so reordering entries changes which value each name
        // receives.
        String[] certInfos = { "version", "subject_CN", "serial", "issuer_C", "issuer_O", "issuer_OU", "issuer_ST",
                "issuer_CN", "issuer_L", "issuer_Email", "notBeforeTime", "notAfterTime", "subject_C", "subject_O",
                "subject_OU", "subject_ST", "", "subject_L", "subject_Email" };

        // Nineteen entries, so indexes 1 to 19 are requested.
        int certInfoLength = certInfos.length;
        JsonObject jsonObject = new JsonObject();

        // getCertInfo 的序号从 1 开始
        for (int i = 0; i < certInfoLength; i++) {
            String certField = certInfos[i];
            // The context is set again for every field; each value is stored under its name from
            // the array.
            jsonObject.addProperty(certField,
                    AppGlobals.certOper.setContext(webView.getContext()).getCertInfo(i + 1));
        }
        callback.applySuccess(jsonObject);
    }

    /**
     * 对Base64格式的明文进行签名,返回 Base64 格式的签名值
     * 
     */
    public void signData() {
        // inputData must be Base64; pin is passed to the SDK unchanged.
        String inputData = params.optString("inputData");
        String pin = params.optString("pin");
        SignResultVo signResult;
        try {
            // NO_WRAP is used for decoding. Malformed Base64 throws IllegalArgumentException,
            // which the catch turns into "ERROR BASE64"; an IllegalArgumentException from the
            // signing call would be reported the same way.
            byte[] inputBytes = Base64.decode(inputData, Base64.NO_WRAP);
            signResult = AppGlobals.signature.setContext(webView.getContext()).signDataWithByte(inputBytes, pin);
        }
        catch (IllegalArgumentException e) {
            callback.applyFail("ERROR BASE64");
            return;
        }

        // Result code 0 means success; any other code is sent through apply(0, ...) with the SDK's
        // description and the code as a string, for example "code" set to "5" for code 5.
        if (signResult.getResultCode() == 0) {
            String signData = signResult.getSignData();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("signData", signData);
            callback.applySuccess(jsonObject);
        }
        else {
            Map<String, String> map = new HashMap<>();
            map.put("code", signResult.getResultCode() + "");
            callback.apply(0, signResult.getResultDesc(), map);
            return;
        }

        // Runs only after success has already been sent. It checks the new signature against the
        // certificate exported from certOper and only logs the result, so JavaScript never sees
        // it. Skipped when initCertOper was never run.
        if (AppGlobals.certOper != null) {
            Log.i("verifySignedData", AppGlobals.signature.setContext(webView.getContext()).verifySignedData(signResult.getSignData(), inputData,
                    AppGlobals.certOper.setContext(webView.getContext()).exportUserCert())
                    + "");
        }

    }

    /**
     * 对Base64格式的明文进行签名,返回 Base64 格式的PKCS#7 格式的签名值
     * 
     */
    public void signDataByP7() {
        String inputData = params.optString("inputData");
        String pin = params.optString("pin");
        String p7SignData;
        try {
            byte[] inputBytes = Base64.decode(inputData, Base64.NO_WRAP);
            // The SDK returns the PKCS#7 signature directly as a string; there is no result code,
            // so whatever comes back is sent as signData.
            p7SignData = AppGlobals.signature.setContext(webView.getContext()).signDataByP7WithByte(inputBytes, pin);
        }
        catch (IllegalArgumentException e) {
            // Only Base64 decoding, or the signing call itself throwing IllegalArgumentException,
            // leads to a failure reply here.
            callback.applyFail("ERROR BASE64");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("signData", p7SignData);
        callback.applySuccess(jsonObject);
    }

    /**
     * 非对称加密数据
     * 
     */
    public void encryptData() {
        String inputData = params.optString("inputData");
        String cert = params.optString("cert");
        // Requires initAsymmetric to have stored AppGlobals.asymmetric. The cert and inputData
        // strings are passed on unchanged, and the returned string is sent without any check.
        String encrypt = AppGlobals.asymmetric.a(webView.getContext()).a(cert, inputData);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("", encrypt);
        callback.applySuccess(jsonObject);
    }

    /**
     * 非对称解密数据
     * 
     */
    public void decryptData() {
        String dataPriv = params.optString("");
        String pin = params.optString("pin");
        // Like encryptData, this depends on AppGlobals.asymmetric from initAsymmetric.
        String decrypt = AppGlobals.asymmetric.a(webView.getContext()).b(dataPriv, pin);
        // A null or empty result counts as failure; the reason is then taken from the SDK's last
        // error rather than from this call.
        if (decrypt == null || "".equals(decrypt)) {
            ResultVo resultVo = AppGlobals.sdk.setContext(webView.getContext()).getLastError();
            Map<String, String> map = new HashMap<>();
            map.put("code", resultVo.getResultCode() + "");
            callback.apply(0, resultVo.getResultDesc(), map);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("outData", decrypt);
        // Only the fixed success message is logged, not the decrypted text.
        Log.i("priKeyDecrypt", "priKeyDecrypt success");
        callback.applySuccess(jsonObject);
    }

    /**
     * 检测私钥密码
     * 
     */
    public void checkPriKey() {
        String dataPriv = params.optString("");
        String pin = params.optString("pin");
        // The same decryption as decryptData is used as a test of the PIN: a non-empty result
        // means the PIN unlocked the key, and the plaintext is thrown away.
        String decrypt = AppGlobals.asymmetric.a(webView.getContext()).b(dataPriv, pin);
        JsonObject jsonObject = new JsonObject();
        if (decrypt == null || "".equals(decrypt)) {
            ResultVo resultVo = AppGlobals.sdk.setContext(webView.getContext()).getLastError();
            jsonObject.addProperty("msg", resultVo.getResultDesc());
            Map<String, String> map = new HashMap<>();
            map.put("code", resultVo.getResultCode() + "");
            // On failure only the SDK description and code are sent.
            callback.apply(0, resultVo.getResultDesc(), map);
            return;
        }
        // On success JavaScript gets msg "true" as a string, not a boolean.
        jsonObject.addProperty("msg", "true");
        jsonObject.addProperty("code", "");
        callback.applySuccess(jsonObject);

    }

    /**
     * 延期一整张证书
     * 
     */
    public void delayCert2() {
        String month = params.optString("month");
        // Unlike the other methods, the PIN is read from the "parameter" key, so a caller sending
        // "pin" passes an empty PIN here.
        String pin = params.optString("parameter");

        // An empty or non-numeric month throws before the callback is registered, so nothing is
        // reported back.
        int intMonth = Integer.parseInt(month);

        MainActivity.setCallback(callback);
        // Argument order is month then PIN, the reverse of updateCert; the result arrives through
        // MainActivity.
        AppGlobals.certOper.setContext(MainActivity.activity).delayCert(intMonth, pin);

    }

    /**
     * 是否缓存Pin
     * 
     */
    public void cachePin() {
        String pin = params.optString("pin");
        String isCache = params.optString("isCache");
        Log.i("CertUitl.pin", "isCache" + isCache);

        // Only "1" turns caching on; any other value, including a missing key, clears the cache
        // and still reports success.
        if ("1".equals(isCache)) {
            // Asking to cache an empty PIN fails, and any PIN already cached is left as it was.
            if ("".equals(pin)) {
                callback.applyFail("");
            }
            else {
                // The PIN is stored encrypted with cacheKey in process-wide state, so it stays
                // available to every bridge instance until cachePin clears it.
                AppGlobals.cachedPin = CipherUtil.encrypt(cacheKey, params.optString("pin"));
                callback.applySuccess();
            }

        }
        else {
            // The empty string is the "not cached" marker that getCachedPin checks for.
            AppGlobals.cachedPin = "";
            callback.applySuccess();
        }
    }

    /**
     * 获取是否已缓存Pin跟Pin
     * 
     */
    public void getCachedPin() {
        // Treats a null global the same as "not cached", so the check below can use plain string
        // equality.
        if (AppGlobals.cachedPin == null) {
            AppGlobals.cachedPin = "";
        }
        String cachedPin = AppGlobals.cachedPin;
        if ("".equals(cachedPin)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("pin", "");
            jsonObject.addProperty("isCache", "0");
            callback.applySuccess(jsonObject);
        }
        else {
            JsonObject jsonObject = new JsonObject();
            // The PIN is decrypted with the same cacheKey used when it was stored, and returned in
            // plain text to JavaScript with isCache "1".
            jsonObject.addProperty("pin", CipherUtil.decrypt(cacheKey, cachedPin));
            jsonObject.addProperty("isCache", "1");
            callback.applySuccess(jsonObject);
        }
    }

    /**
     * 获取证书序列号列表
     * 
     */
    public void getCertSerialList() {
        // Reads the certificate list straight from the SDK, so this method needs no init call.
        UserCert userCert = AppGlobals.sdk.setContext(webView.getContext()).getUserList();
        if (userCert != null) {
            String series = "";
            // Each serial is followed by a comma, so serials A and B give "A,B," and an empty list
            // gives "".
            for (int i = 0; i < userCert.getCertList().size(); i++) {
                series += userCert.getCertList().get(i).getSerial() + ",";
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("data", series);
            callback.applySuccess(jsonObject);
        }
        else {
            // A null list from the SDK also answers success with an empty string, so JavaScript
            // cannot tell "no list" from "no certificates".
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("data", "");
            callback.applySuccess(jsonObject);
            Log.i("MobileshieldSDKUtil", "");
        }
    }

    /**
     * 获取证书列表
     * 
     */
    public void getCertList() {
        UserCert userCert = AppGlobals.sdk.setContext(webView.getContext()).getUserList();
        if (userCert != null) {
            List<CertInfo> listCertInfo = userCert.getCertList();

            JsonObject jsonObject = new JsonObject();
            Gson gson = new Gson();
            // Gson turns the CertInfo list into JSON text, which is stored as a string property;
            // JavaScript must parse "data" a second time to get the array.
            String json = gson.toJson(listCertInfo);
            jsonObject.addProperty("data", json);
            callback.applySuccess(jsonObject);
        }
        else {
            // As in getCertSerialList, a null list is reported as success with empty data.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("data", "");
            callback.applySuccess(jsonObject);
            Log.i("MobileshieldSDKUtil", "");
        }
    }

    /**
     * 修改证书PIN码
     * 
     */
    public void modifyPin() {
        String oldPin = params.optString("oldPin");
        String newPin = params.optString("newPin");

        // Works on the SDK object directly, so no init call is needed. The boolean result decides
        // the branch, and on false the reason comes from getLastError.
        if (AppGlobals.sdk.setContext(webView.getContext()).modifyPIN(oldPin, newPin)) {
            callback.applySuccess();
        }
        else {
            ResultVo resultVo = AppGlobals.sdk.setContext(webView.getContext()).getLastError();
            Map<String, String> map = new HashMap<>();
            map.put("code", resultVo.getResultCode() + "");
            callback.apply(0, resultVo.getResultDesc(), map);
        }

    }

    /**
     * 重新申请单位证书-新
     * 如果缺少单位准确的信息，缺少的字段通过js调用端提供，再反馈给js端操作结果
     * 
     */
    public void reApplyEnterpriseCert2() {
        String pin = params.optString("pin");
        // The reapply form takes the existing certificate's serial and no month, unlike
        // applyEnterpriseCert2.
        String certSerial = params.optString("certSerial");
        String entName = params.optString("");
        String entCreditCode = params.optString("entCreditCode");
        String entRegNo = params.optString("");
        String entOrgCode = params.optString("entOrgCode");
        String entTINNo = params.optString("");
        String province = params.optString("province");
        String city = params.optString("city");
        String country = params.optString("country");
        String zipCode = params.optString("zipCode");
        String email = params.optString("email");
        String fax = params.optString("");
        String contactMan = params.optString("contactMan");
        String contactCardType = params.optString("contactCardType");
        String contactCardNo = params.optString("contactCardNo");
        String contactGender = params.optString("contactGender");
        String contactEmail = params.optString("contactEmail");
        String contactMoblie = params.optString("contactMoblie");
        String contactAddress = params.optString("contactAddress");
        String contactZipCode = params.optString("contactZipCode");
        String contactProvince = params.optString("contactProvince");
        String contactCity = params.optString("contactCity");
        String contactUnit = params.optString("contactUnit");
        String contactOrg = params.optString("contactOrg");
        Enterprise enterprise = new Enterprise();
        if (!"".equals(contactCardType))
            enterprise.setContactCardType(Integer.parseInt(contactCardType));
        if (!"".equals(contactGender))
            enterprise.setContactGender(Integer.parseInt(contactGender));
        if (!"".equals(city))
            enterprise.setCity(city);
        if (!"".equals(contactAddress))
            enterprise.setContactAddress(contactAddress);
        if (!"".equals(contactCardNo))
            enterprise.setContactCardNo(contactCardNo);
        if (!"".equals(contactCity))
            enterprise.setContactCity(contactCity);
        if (!"".equals(contactEmail))
            enterprise.setContactEmail(contactEmail);
        if (!"".equals(contactMan))
            enterprise.setContactMan(contactMan);
        if (!"".equals(contactMoblie))
            enterprise.setContactMoblie(contactMoblie);
        if (!"".equals(contactOrg))
            enterprise.setContactOrg(contactOrg);
        if (!"".equals(contactProvince))
            enterprise.setContactProvince(contactProvince);
        if (!"".equals(contactUnit))
            enterprise.setContactUnit(contactUnit);
        if (!"".equals(contactZipCode))
            enterprise.setContactZipCode(contactZipCode);
        if (!"".equals(country))
            enterprise.setCountry(country);
        if (!"".equals(email))
            enterprise.setEmail(email);
        if (!"".equals(entCreditCode))
            enterprise.setEntCreditCode(entCreditCode);
        if (!"".equals(entName))
            enterprise.setEntName(entName);
        if (!"".equals(entOrgCode))
            enterprise.setEntOrgCode(entOrgCode);
        if (!"".equals(entRegNo))
            enterprise.setEntRegNo(entRegNo);
        if (!"".equals(entTINNo))
            enterprise.setEntTINNo(entTINNo);
        if (!"".equals(fax))
            enterprise.setFax(fax);
        if (!"".equals(province))
            enterprise.setProvince(province);
        if (!"".equals(zipCode))
            enterprise.setZipCode(zipCode);
        MainActivity.setCallback(callback);
        // Passes certSerial where applyEnterpriseCert passes month; the reply again comes through
        // MainActivity.
        AppGlobals.certOper.setContext(MainActivity.activity).reApplyEnterpriseCert(enterprise, pin, certSerial, "");
    }

    /**
     * 重新申请个人证书-新
     * 如果缺少个人准确的信息，缺少的字段通过js调用端提供，再反馈给js端操作结果
     * 
     */
    public void reApplyUserCert2() {
        // The serial identifies the certificate being reapplied for; it is not checked before the
        // SDK call.
        String certSerial = params.optString("certSerial");
        String pin = params.optString("pin");
        String userName = params.optString("userName");
        String cardType = params.optString("cardType");
        String cardNo = params.optString("cardNo");
        String mobile = params.optString("mobile");
        String address = params.optString("address");
        String zipcode = params.optString("zipcode");
        String email = params.optString("email");
        String gender = params.optString("gender");
        String province = params.optString("province");
        String city = params.optString("city");
        String unit = params.optString("unit");
        String country = params.optString("country");
        String org = params.optString("org");

        User user = new User();
        // Validation matches applyUserCert2: userName is required, and card type and gender go
        // through the same substring checks.
        if (TextUtils.equals(userName, "")) {
            callback.applyFail("没有用户姓名");
            return;
        }
        else {
            user.setUserName(userName);
        }

        if (!TextUtils.equals(cardType, "") && "1234569".contains(cardType)) {
            user.setCardType(Integer.parseInt(cardType));
        }
        if (!TextUtils.equals(cardNo, "")) {
            user.setCardNo(cardNo);
        }
        if (!TextUtils.equals(mobile, "")) {
            user.setMobile(mobile);
        }
        if (!TextUtils.equals(address, "")) {
            user.setAddress(address);
        }
        if (!TextUtils.equals(zipcode, "")) {
            user.setZipcode(zipcode);
        }
        if (!TextUtils.equals(email, "")) {
            user.setEmail(email);
        }
        if (!TextUtils.equals(gender, "") && "12".contains(gender)) {
            user.setGender(Integer.parseInt(gender));
        }
        if (!TextUtils.equals(province, "")) {
            user.setProvince(province);
        }
        if (!TextUtils.equals(city, "")) {
            user.setCity(city);
        }
        if (!TextUtils.equals(unit, "")) {
            user.setUnit(unit);
        }
        if (!TextUtils.equals(country, "")) {
            user.setCountry(country);
        }
        if (!TextUtils.equals(org, "")) {
            user.setOrg(org);
        }
        MainActivity.setCallback(callback);
        // Requires AppGlobals.certOper from initCertOper; the outcome is reported through the
        // callback registered on MainActivity.
        AppGlobals.certOper.setContext(MainActivity.activity).reApplyUserCert(user, pin, certSerial, "");

    }

    /**
     * 删除用户数据
     * 
     */
    public void deleteKey2() {
        // Success or failure follows only the SDK's boolean; on failure no reason is sent, only an
        // empty message.
        if (AppGlobals.sdk.setContext(webView.getContext()).deleteKey()) {
            callback.applySuccess();
        }
        else {
            callback.applyFail("");
        }
    }

}
