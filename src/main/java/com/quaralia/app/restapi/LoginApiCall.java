/*
 * Builds the Retrofit calls for login, user info and unread message count against the session's
 * server url, each sending one JSON string as its body. Each method returns null when no service
 * can be made, which ServiceFactory does for a url that is no valid base url, so callers must
 * check for null.
 */
package com.quaralia.app.restapi;

import retrofit2.Call;

import com.quaralia.core.application.AppContextHolder;
import com.quaralia.core.net.ServiceFactory;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.device.DeviceUtil;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;

public class LoginApiCall {

    private static ILoginApi getApi() {
        String url = AppSession.getInstance().getServerUrl();
        // Retrofit needs a base url ending in "/", so one is appended when it is missing.
        if (!url.endsWith("/")) {
            url += "/";
        }
        return (ILoginApi) ServiceFactory.create(url, ILoginApi.class);
    }

    /**
     * 登录；extra 中 mshieldsms "1" 为验证码登录（pwdOrCode 即验证码），"0" 为密码登录（pwdOrCode 为加密后的密码）
     */
    public static Call<ResponseBody> login(String loginid, String pwdOrCode, Map<String, String> extra) {
        ILoginApi request = getApi();
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("loginid", loginid);
        // Every extra entry, mshieldsms included, goes into the body as it is, after loginid.
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                paramsObj.addProperty(entry.getKey(), entry.getValue());
            }
        }
        boolean bySms = extra != null && "1".equals(extra.get("mshieldsms"));
        // The secret goes under smscode for SMS login, else under password; being added after the
        // extras, it replaces an extra of the same name.
        paramsObj.addProperty(bySms ? "smscode" : "password", pwdOrCode);
        paramsObj.addProperty("deviceid", DeviceUtil.getDeviceId(AppContextHolder.get()));
        return request.login(paramsObj.toString());
    }

    /**
     * 获取用户信息
     */
    public static Call<ResponseBody> getUserInfo() {
        ILoginApi request = getApi();
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        // optString gives "" when no userguid is stored, and the request is still built with it.
        paramsObj.addProperty("userguid", AppSession.getInstance().getUserInfo().optString("userguid"));
        return request.getUserInfo(paramsObj.toString());
    }

    /**
     * 获取未处理消息数量
     */
    public static Call<ResponseBody> getUndealMessageNum() {
        ILoginApi request = getApi();
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("userguid", AppSession.getInstance().getUserInfo().optString("userguid"));
        return request.getUndealMessageNum(paramsObj.toString());
    }
}
