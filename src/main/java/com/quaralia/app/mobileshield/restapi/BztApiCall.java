/*
 * Each call builds a Retrofit service for the session's current server URL and puts its parameters
 * into a JSON object. It returns the matching IBztApi call without running it, so the caller runs
 * it and parses the result. The JSON text is sent as the form field "params". When the factory
 * gives no service, the method returns null instead of a call.
 */
package com.quaralia.app.mobileshield.restapi;

import retrofit2.Call;

import com.quaralia.core.net.ServiceFactory;
import com.quaralia.core.util.common.AppSession;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

public class BztApiCall {

    private static IBztApi getApi() {
        String url = AppSession.getInstance().getServerUrl();
        // A Retrofit base URL must end in "/", so a URL ending in api becomes api/.
        if (!url.endsWith("/")) {
            url += "/";
        }
        return (IBztApi) ServiceFactory.create(url, IBztApi.class);
    }

    private static String userGuid() {
        // Read from the stored user info; optString gives an empty string when the key is missing.
        return AppSession.getInstance().getUserInfo().optString("userguid");
    }

    /**
     * 发送短信验证码，type 为业务类型（如 LOGIN_REG）
     */
    public static Call<ResponseBody> sendsmsvcode(String type, String loginid) {
        IBztApi request = getApi();
        // The caller gets null instead of a call, so it has to check before running it.
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("type", type);
        paramsObj.addProperty("loginid", loginid);
        // The request sends JSON text such as {"type":"LOGIN_REG","loginid":"…"}, not separate
        // form fields.
        return request.sendsmsvcode(paramsObj.toString());
    }

    /**
     * 校验短信验证码
     */
    public static Call<ResponseBody> checksmsvcode(String loginid, String smscode) {
        IBztApi request = getApi();
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("loginid", loginid);
        paramsObj.addProperty("smscode", smscode);
        return request.checksmsvcode(paramsObj.toString());
    }

    /**
     * 修改密码（新旧密码均为加密后的形式）
     */
    public static Call<ResponseBody> editPassWord(String type, String oldPwd, String newPwd) {
        IBztApi request = getApi();
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("type", type);
        // The user is named by the session's userguid and not by a parameter.
        paramsObj.addProperty("userguid", userGuid());
        paramsObj.addProperty("oldpassword", oldPwd);
        paramsObj.addProperty("newpassword", newPwd);
        return request.editPassWord(paramsObj.toString());
    }

    /**
     * 设置密码（加密后的形式）
     */
    public static Call<ResponseBody> setPassWord(String newPwd) {
        IBztApi request = getApi();
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        // Only the new password is sent, with the session's userguid.
        paramsObj.addProperty("userguid", userGuid());
        paramsObj.addProperty("newpassword", newPwd);
        return request.setPassWord(paramsObj.toString());
    }

    /**
     * 获取帮助信息（协议等）
     */
    public static Call<ResponseBody> getHelpInfo(String infotype, String infocode) {
        IBztApi request = getApi();
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("infotype", infotype);
        paramsObj.addProperty("infocode", infocode);
        return request.getHelpInfo(paramsObj.toString());
    }
}
