/*
 * Builds Retrofit calls, not yet executed, for the app-level service endpoints. Each public method
 * creates an IEmpApi proxy against the session's server URL and packs its arguments, plus session,
 * device and app details, into a Gson JsonObject. It then passes the serialized string as the
 * single form field "params". The caller decides whether to execute or enqueue the returned Call.
 * Every method returns null when ServiceFactory gives no proxy, so callers must check for null
 * before using the result.
 */
package com.quaralia.app.restapi;

import retrofit2.Call;

import com.quaralia.core.application.AppContextHolder;
import com.quaralia.core.net.ServiceFactory;
import com.quaralia.core.util.common.AppInfoUtil;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Keeps no proxy or state of its own, so every method resolves getBaseUrl() again and picks up a
 * server URL changed in AppSession.
 */
public class EmpApiCall {
    /**
     * 获取服务器地址
     *
     * @return String
     */
    private static String getBaseUrl() {
        String url = AppSession.getInstance().getServerUrl();
        // Retrofit rejects a base URL whose path lacks a trailing slash, and relative endpoint
        // names such as checkUser resolve under the last path segment only when it ends with one.
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * 检查用户权限
     *
     * @param loginid          登录id
     * @param userId           userid
     * @param displayname      姓名
     * @return Call<ResponseBody>
     */

    public static Call<okhttp3.ResponseBody> checkUser(String loginid, String userId, String displayname) {
        // A null proxy aborts before any parameter is gathered, and the caller receives null
        // instead of a Call.
        IEmpApi request = ServiceFactory.create(getBaseUrl(), IEmpApi.class);
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("loginid", loginid); // 登录id
        paramsObj.addProperty("userid", userId); // userid
        paramsObj.addProperty("displayname", displayname); // 用户姓名
        // The device id and version name are read through the context held by AppContextHolder, so
        // that holder must already be set when this runs.
        paramsObj.addProperty("deviceid", DeviceUtil.getDeviceId(
                AppContextHolder.get())); // 设备的唯一id
        paramsObj.addProperty("appguid", AppSession.getInstance().getAppGuid());// app的唯一标识
        paramsObj.addProperty("appversion", AppInfoUtil.getVersionName(
                AppContextHolder.get()));// app版本号
        // Manufacturer and model are joined by one space into a single field, whereas
        // uploaderrorlog sends them as separate fields.
        paramsObj.addProperty("deviceinfo", android.os.Build.MANUFACTURER + " "
                + android.os.Build.MODEL);// 设备信息
        // The whole object travels as one JSON string inside the form field params, not as
        // separate form fields.
        return request.checkUser(paramsObj.toString());
    }

    /**
     * 获取模块信息
     *
     * @return Call<ResponseBody>
     */

    public static Call<okhttp3.ResponseBody> getModuleList() {
        IEmpApi request = ServiceFactory.create(getBaseUrl(), IEmpApi.class);
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("appguid", AppSession.getInstance().getAppGuid()); // app的唯一标识
        // The platform value is whatever the app's string resources define under the name
        // platform, looked up by name through ResManager.
        paramsObj.addProperty("platform", AppContextHolder.get().getString(ResManager.getStringInt("platform")));// 平台
        return request.modulelist(paramsObj.toString());
    }

    /**
     * 反馈意见
     *
     * @param content 反馈内容
     * @return Call<ResponseBody>
     */

    public static Call<okhttp3.ResponseBody> feedback(String content) {
        IEmpApi request = ServiceFactory.create(getBaseUrl(), IEmpApi.class);
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        // User fields come from the JSON user info stored in the session; optString turns a
        // missing key into an empty string, so the request is still sent with that field blank.
        paramsObj.addProperty("userid", AppSession.getInstance().getUserInfo().optString("userguid")); // 反馈人的唯一id
        paramsObj.addProperty("content", content); // 反馈内容
        paramsObj.addProperty("appguid", AppSession.getInstance().getAppGuid()); // app的唯一标识
        paramsObj.addProperty("deviceinfo", DeviceUtil.getDeviceInfo());// 设备信息
        paramsObj.addProperty("displayname", AppSession.getInstance().getUserInfo().optString("displayname")); // 反馈人
        return request.feedback(paramsObj.toString());
    }

    /**
     * 上传错误日志
     *
     * @param logcontent 错误原因
     * @return Call<ResponseBody>
     */

    public static Call<okhttp3.ResponseBody> uploaderrorlog(String logcontent) {
        IEmpApi request = ServiceFactory.create(getBaseUrl(), IEmpApi.class);
        if (request == null) {
            return null;
        }
        // The user JSON is read once and reused for the three user fields below, while feedback
        // fetches it again for each field.
        JSONObject currentUserInfo = AppSession.getInstance().getUserInfo();
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("appguid", AppSession.getInstance().getAppGuid()); // app的唯一标识
        paramsObj.addProperty("logcontent", logcontent);// 异常日志内容
        paramsObj.addProperty("appversion", AppInfoUtil.getVersionName(AppContextHolder.get()));// app版本号
        // VERSION.RELEASE is the visible Android release string, for example "9", not the numeric
        // API level.
        paramsObj.addProperty("systemversion", android.os.Build.VERSION.RELEASE); // 系统版本
        paramsObj.addProperty("devicemodel", android.os.Build.MODEL); // 手机型号
        paramsObj.addProperty("manufacturer", android.os.Build.MANUFACTURER); // 手机制造厂商
        paramsObj.addProperty("userid", currentUserInfo.optString("userguid")); // 当前用户的唯一id
        paramsObj.addProperty("loginid", currentUserInfo.optString("loginid"));// 登录id
        paramsObj.addProperty("displayname", currentUserInfo.optString("displayname"));
        // 当前用户姓名
        return request.uploaderrorlog(paramsObj.toString());
    }

    /**
     * 获取应用配置参数
     *
     * @return Call<ResponseBody>
     */

    public static Call<okhttp3.ResponseBody> getAppConfig() {
        IEmpApi request = ServiceFactory.create(getBaseUrl(), IEmpApi.class);
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("appguid", AppSession.getInstance().getAppGuid()); // app的唯一标识
        // Only the app identifier is sent, so the returned parameters depend on the app alone, not
        // on the user or device.
        return request.getAppParams(paramsObj.toString());
    }

    /**
     * 获取升级信息
     *
     * @return Call<ResponseBody>
     */

    public static Call<okhttp3.ResponseBody> update() {
        IEmpApi request = ServiceFactory.create(getBaseUrl(), IEmpApi.class);
        if (request == null) {
            return null;
        }
        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("appguid", AppSession.getInstance().getAppGuid()); // app的唯一标识
        paramsObj.addProperty("platform", AppContextHolder.get().getString(ResManager.getStringInt("platform")));// 平台
        // Sends the same two fields as getModuleList, with the platform taken from the same string
        // resource.
        return request.update(paramsObj.toString());
    }
}
