/*
 * Static native handlers for the embedded web container. Each public method takes the page's
 * loader, its web view, the JSON arguments from the page script and a Callback, and performs one
 * native action. The actions are switching to the main screen or another page, logging out,
 * clearing caches, starting payment or external apps, returning data to the calling app,
 * recompressing an image, or showing an action sheet. Results reach the script through the
 * Callback, and several handlers finish the hosting Activity after acting. Cross-screen effects go
 * through EventBus messages and PrefsUtil keys. These handlers read backpackagename and
 * formAppName but never write them.
 */
package com.quaralia.app.restapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import retrofit2.Call;

import com.quaralia.app.R;
import com.quaralia.app.mobileshield.view.MobileshieldMainEJSFragment;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.application.AppContextHolder;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.EventMessage;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.common.JsonArrayUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.WebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.mshield.upperversion.wxapi.WXPayEntryActivity;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.quaralia.ui.widget.actionsheet.ActionSheet;
import com.quaralia.ui.widget.actionsheet.OnItemClickListener;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZTBEJSApi {


    /**
     * CHANGTAB is both key and value in the event data built by openMainByIndex; INDEX is the JSON
     * argument name and also the event key that holds the tab number.
     */
    public static final String CHANGTAB = "changtab";
    public static final String INDEX = "index";

    /**
     * 回到首页对应tab
     */
    public static void openMainByIndex(WebLoader loader, EJSWebView webView, JSONObject params, Callback cb) {
        // Defaults to the first tab (0) when the page passes no index.
        int index = 0;
        if (params.has(INDEX)) {
            index = params.optInt(INDEX);
        }
        Intent intent = new Intent(loader.getPageControl().getActivity(), MainActivity.class);
        // The static currentIndex is set before the Activity starts, and the same index also goes
        // out in the event posted below for any subscriber.
        MainActivity.currentIndex = index;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loader.getPageControl().getActivity().startActivity(intent);
        // The web page's own Activity is finished right after the start, so pressing back does not
        // return to it.
        loader.getPageControl().getActivity().finish();
        EventMessage message = new EventMessage(4097);
        Map<String, Object> map = new HashMap<>();
        map.put(CHANGTAB, CHANGTAB);
        map.put(INDEX, index);
        message.data = map;
        EventBus.getDefault().post(message);
    }


    /**
     * 登出app外壳
     */
    public static void loginOutApp(WebLoader loader, WebView webView, JSONObject params, Callback cb) {
        // The login flag is cleared before the dialog appears, so repeated expiry calls from
        // several pages show the dialog once until the user logs in again.
        if (!AppSession.getInstance().isLogin()) {
            return;
        }
        AppSession.getInstance().setLogin(false);
        AlertDialogUtil.show(loader.getPageControl().getContext(), loader.getPageControl().getContext().getString(R.string.prompt),
                loader.getPageControl().getContext().getString(R.string.login_expire), false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The full logout runs only when the dialog button is pressed, not when
                        // this handler is called.
                        FrmApplication.getInstance().logout(loader.getPageControl().getContext());
                    }
                });
    }

    /**
     * 清除app缓存
     */
    public static void clearWebViewCache(WebLoader loader, WebView webView, JSONObject params, Callback cb) {
        //清理Webview缓存数据库
        try {
            // A failure while deleting a database is printed and ignored, so the file and cookie
            // clearing below still runs.
            webView.getContext().deleteDatabase("webview.db");
            webView.getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        // The first directory is the application's cache dir and the second is a webviewCache
        // folder under the view context's cache dir; each is deleted only if it exists.
        File webviewCacheDir = new File(webView.getContext().getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteDir(webviewCacheDir);
        }

        //删除webview 缓存目录
        if (appCacheDir.exists()) {
            // deleteDir removes the directory itself as well as everything inside it.
            deleteDir(appCacheDir);
        }

        //清空 cookies
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie in the SDK's cookie store, not just those of the current page.
        cookieManager.removeAllCookie();

    }

    /** Deletes a folder with its files. */
    private static void deleteDir(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion there. Children are deleted first, so delete() on a directory finds it empty.
        // The results of delete() are ignored.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    /**
     * 退出登录
     */
    public static void loginOut(WebLoader loader, WebView webView, JSONObject params, Callback cb) {
        // Logs out at once, without the confirmation dialog that loginOutApp shows.
        AppContextHolder.get().logout(webView.getContext());
    }


    /**
     * 功能描述：微信支付
     */
    public static void startWXPay(WebLoader loader, final WebView wv, JSONObject params, final Callback callback) {
        // Every payment field is taken as given from the page; a missing key becomes an empty
        // string through optString and is sent like that.
        final String APP_ID = params.optString("appid");
        //商户号
        final String PARTNER_ID = params.optString("partnerid");
        //预付单号
        final String PREPAY_ID = params.optString("prepayid");
        final String PACKAGE_VALUE = params.optString("package");
        //随机字符串
        final String NONCE_STR = params.optString("noncestr");
        final String TIME_STAMP = params.optString("timestamp");
        //已签名字符串
        final String SIGN = params.optString("sign");
        //设置appid
        PrefsUtil.set("wx_pay_app_id", APP_ID);
        final PayReq req = new PayReq();

        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = PREPAY_ID;
        req.packageValue = PACKAGE_VALUE;
        req.nonceStr = NONCE_STR;
        req.timeStamp = TIME_STAMP;
        req.sign = SIGN;

        // Registration and sending run on a new background thread, off the thread that delivered
        // the bridge call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(wv.getContext(), null);

                // 将该app注册到微信
                msgApi.registerApp(req.appId);

                msgApi.sendReq(req);
                // The page callback is kept in a static field of WXPayEntryActivity; only one is
                // held, so a later payment call replaces an earlier one.
                WXPayEntryActivity.callback = callback;
            }
        }).start();


    }


    /**
     * 功能描述：回调第三方app
     */
    public static void commonAppCallBack(WebLoader loader, WebView wv, JSONObject object, Callback callback) {
        String backpackagename = PrefsUtil.get("backpackagename");
        Intent intent = new Intent();
        // The target is <package>.bztapi.BZTEntryActivity inside the package stored under
        // backpackagename; for package a.b this gives a.b.bztapi.BZTEntryActivity.
        ComponentName componentName = new ComponentName(backpackagename, backpackagename + ".bztapi.BZTEntryActivity");
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String method = object.optString("method");
        String params = object.optString("params");
        String code = object.optString("code");
        // The page's code, params and method are rewrapped into one JSON string and passed as the
        // bztprams extra.
        JsonObject bebLoginInfo = new JsonObject();
        bebLoginInfo.addProperty("code", code);
        bebLoginInfo.addProperty("params", params);
        bebLoginInfo.addProperty("method", method);
        intent.putExtra("bztprams", bebLoginInfo.toString());
        wv.getContext().startActivity(intent);
        // Success is reported before the hosting Activity is finished, while the page can still
        // receive it.
        callback.applySuccess();
        ((Activity) wv.getContext()).finish();
    }


    /**
     * 功能描述：H5页面跳转
     */
    public static void skipOpenPage(WebLoader loader, WebView wv, JSONObject object, Callback callback) {
        String url = object.optString("url");
        // The new page is started before any page is closed, so the app still has a screen when
        // the current one finishes.
        EJSWebLoader.go(wv.getContext(), new EJSBean(url));
        int popPageNumber = 1;
        if (object.has("popPageNumber")) {
            popPageNumber = object.optInt("popPageNumber", 1);
        }

        // A value of 1 or less, including 0 and negatives, closes only the current Activity and
        // passes resultData back with RESULT_OK when it is not empty.
        if (popPageNumber <= 1) {
            String resultData = object.optString("resultData");
            if (TextUtils.isEmpty(resultData)) {
                loader.getPageControl().getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("resultData", resultData);  //将计算的值回传回去
                loader.getPageControl().getActivity().setResult(Activity.RESULT_OK, intent);
                loader.getPageControl().getActivity().finish();
            }
        } else {
            // Targets are collected from the end of the activity list into an array first and
            // finished afterwards, so the list shrinking during finish cannot shift the indices.
            // With 5 activities and 3 pops, i = 0..2 picks indices 4, 3 and 2. Because of i < size
            // - 1, index 0 is never picked, so with 2 activities and 3 pops only index 1 closes.
            List<Activity> activities = FrmApplication.getInstance().getActivityList();
            Activity[] toFinish = new Activity[popPageNumber];
            if (activities != null) {
                for (int i = 0; i < popPageNumber; i++) {
                    if (i < activities.size() - 1) {
                        toFinish[i] = activities.get(activities.size() - i - 1);
                    }
                }
            }
            for (Activity activity : toFinish) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }


    /**
     * 功能描述：提示并返回来源app
     */
    public static void goBackApp(WebLoader loader, WebView webView, JSONObject params, Callback callback) {
        // The dialog text comes from the page and the button label uses the stored formAppName.
        // The first listener only finishes this Activity; the second also launches the calling app
        // with the same bztprams payload that commonAppCallBack builds.
        String formAppName = PrefsUtil.get("formAppName");
        String promptMsg = params.optString("msg");
        AlertDialogUtil.show(
                webView.getContext(),
                "提示",
                promptMsg,
                false,
                "留在标证通",
                "返回" + formAppName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) webView.getContext()).finish();
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String backpackagename = PrefsUtil.get("backpackagename");
                        Intent intent = new Intent();
                        ComponentName componentName = new ComponentName(backpackagename, backpackagename + ".bztapi.BZTEntryActivity");
                        intent.setComponent(componentName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        String method = params.optString("method");
                        String appParams = params.optString("params");
                        String code = params.optString("code");
                        JsonObject bebLoginInfo = new JsonObject();
                        bebLoginInfo.addProperty("code", code);
                        bebLoginInfo.addProperty("params", appParams);
                        bebLoginInfo.addProperty("method", method);
                        intent.putExtra("bztprams", bebLoginInfo.toString());
                        webView.getContext().startActivity(intent);
                        ((Activity) webView.getContext()).finish();
                    }
                });
    }

    /**
     * 功能描述：启动alipays
     */
    public static void startAPVerify(WebLoader loader, WebView webView, JSONObject params, Callback cb) {
        // Clearing component and selector leaves the URL and action as the only things the system
        // uses to pick a handler; queryIntentActivities then checks that such a handler exists.
        Uri uri = Uri.parse(params.optString("url"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(null);
        intent.setSelector(null);
        if (!webView.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            try {
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("code", "100");
            // With no handler installed the page receives apply(0, message, {code: "100"}) and
            // nothing is launched.
            cb.apply(0, "请先安装支付宝！", map);
        }
    }

    /**
     * 功能描述：更新首页模块入口
     */
    public static void reloadHomeView(WebLoader loader, WebView webView, JSONObject params, final Callback cb) {
        // On success, the session user JSON and the ejs_roleType preference are replaced before
        // the home refresh event is posted, so subscribers see the new values.
        final Call<ResponseBody> call = LoginApiCall.getUserInfo();
        SimpleRequest request = new SimpleRequest(webView.getContext(), call, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // 更新用户信息
                AppSession.getInstance().setUserInfo(response.toString());
                PrefsUtil.set("ejs_roleType", response.get("roletype").getAsString());
                // 通知刷新首页
                EventMessage eventMessage = new EventMessage(MobileshieldMainEJSFragment.refushcode);
                EventBus.getDefault().post(eventMessage);
                cb.applySuccess();
            }


            @Override
            public void onFailure(int code, @Nullable String msg, @Nullable JsonObject data) {
                cb.applyFail("接口调用失败！");
            }
        });
        // Nothing is sent until call() runs; the Callback is answered later from the
        // ResponseCallback.
        request.call();
    }

    /**
     * 功能描述：压缩图片大小
     */
    public static void compressImage(WebLoader loader, WebView webView, JSONObject params, Callback cb) {
        try {
            // Expects a data URL such as "data:image/png;base64,AAAA" and decodes the text after
            // the first comma. Input without a comma makes array[1] throw, and bytes that do not
            // decode leave image null so compress throws; both cases end in applyFail.
            String url = params.optString("image");
            String[] array = url.split(",");
            byte[] bytes = Base64.decode(array[1], Base64.DEFAULT);
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Always re-encoded as JPEG at quality 40 whatever the input format was, so any
            // transparency is lost.
            image.compress(Bitmap.CompressFormat.JPEG, 40, out);
            byte[] tempBytes = out.toByteArray();

            // Base64.DEFAULT inserts a line break every 76 characters, and these stay inside the
            // returned data URL.
            String compressBase64 = Base64.encodeToString(tempBytes, Base64.DEFAULT);

            JSONObject result = new JSONObject();
            result.put("image", "data:image/jpeg;base64," + compressBase64);
            cb.applySuccess(result);
        } catch (Exception e) {
            cb.applyFail("图片压缩失败");
        }
    }


    /**
     * 功能描述：ActionSheet
     */

    public static void popWindow(final WebLoader loader, WebView webView, JSONObject params, final Callback cb) {
        // Zero means no filter colour. A given iconFilterColor is hex without '#', so "FF0000"
        // becomes "#FF0000" before parsing.
        int iconFilterColor = 0;
        String tempColor = params.optString("iconFilterColor");
        JSONArray titleList = params.optJSONArray("titleItems");
        JSONArray iconList = params.optJSONArray("iconItems");

        if (titleList == null || titleList.length() < 1) {
            cb.applyFail(loader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }

        String[] titles = JsonArrayUtil.toStringArray(titleList, null);
        String[] icons = JsonArrayUtil.toStringArray(iconList, null);

        // Icons are optional, but when they are present there must be exactly one per title,
        // otherwise the call fails.
        if (icons != null && titles.length != icons.length) {
            cb.applyFail(loader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }

        if (!TextUtils.isEmpty(tempColor)) {
            String color = "#" + tempColor;
            iconFilterColor = Color.parseColor(color);
        }

        ActionSheet actionSheet = new ActionSheet(loader.getPageControl().getActivity(), loader.getPageControl().getNavBar().getRootView(), titles, icons, new OnItemClickListener() {
            @Override
            public void onClick(int which) {
                Map<String, Object> data = new HashMap<String, Object>();
                // The page receives the index of the tapped item under the key which.
                data.put("which", which);
                cb.applySuccess(data);
            }
        });
        actionSheet.setIconFilterColor(iconFilterColor);
        actionSheet.show();
    }
}
