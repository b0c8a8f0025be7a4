/*
 * Robolectric tests call the app's bridge the way page script does, through the EJSNative
 * JavaScript interface of an EJSWebLoader page. They read the app's answer from the last script
 * the shadow WebView evaluated. Each test starts with a fresh page from page(), is registered on
 * the default EventBus, and has the payment callback cleared. Assertions look at the evaluated
 * answer, the next started activity, shown dialogs, session state, preferences and collected
 * events. tearDown unregisters and stops a server only when the test started one.
 */
package com.quaralia.app.restapi;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.mobileshield.view.BztLoginActivity;
import com.quaralia.app.mobileshield.view.MobileshieldMainEJSFragment;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.receiver.EventMessage;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.mshield.upperversion.wxapi.WXPayEntryActivity;
import com.quaralia.testsupport.TestSupport;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.AppState;

@RunWith(RobolectricTestRunner.class)
public class ZTBEJSApiTest {
    /**
     * Shared parameters for the two back-to-caller tests; msg becomes the dialog text in
     * goBackApp, while backToApp expects the forwarded extra to keep code, params and method and
     * drop msg.
     */
    private static final String BACK = "{\"code\":\"1\",\"method\":\"m\",\"params\":\"p\",\"msg\":\"回去?\"}";
    /**
     * Collects every EventMessage posted while the test is registered; tests read them by index in
     * posting order.
     */
    private final List<EventMessage> events = new ArrayList<>();
    private EJSWebLoader a;
    private WebView sys;
    private AppServer server;

    @Before
    public void setUp() {
        // startWXPay waits for this static to become non-null, so a value left from another test
        // would end that wait at once.
        WXPayEntryActivity.callback = null;
        EventBus.getDefault().register(this);
        a = page();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Only reloadHomeView starts a server, so the field stays null elsewhere.
        if (server != null) server.stop();
    }

    @Subscribe
    public void onEvent(EventMessage e) {
        events.add(e);
    }

    private EJSWebLoader page() {
        // Each call builds a new activity through its full lifecycle; the bean extra carries the
        // page URL.
        Intent i = new Intent().putExtra("bean", new EJSBean("http://127.0.0.1/p.html"));
        return Robolectric.buildActivity(EJSWebLoader.class, i).setup().get();
    }

    /** The page's script calls the app; the answer is the script the app evaluates. */
    private JSONObject call(String module, String method, String params) throws Exception {
        // The WebView is looked up on each call because tests replace the current page with newly
        // built ones; "cb1" is the callback id the answer must echo.
        sys = (WebView) ((EJSWebView) a.findViewById(R.id.core_ejs_webview)).getView();
        ((JSBridge) shadowOf(sys).getJavascriptInterface("EJSNative")).callNative(module, method, params, "cb1");
        // Runs queued main-thread work so the answer, dialogs and started activities exist before
        // asserting.
        idle();
        return ans();
    }

    private JSONObject ans() throws Exception {
        String s = shadowOf(sys).getLastEvaluatedJavascript();
        // The evaluated script wraps the JSON answer in a function call; the text between the
        // first '(' and the last ')' is parsed, e.g. "f({\"code\":1})" gives {"code":1}. It
        // returns null before anything was evaluated, which reloadHomeView's wait relies on.
        return s == null ? null : new JSONObject(s.substring(s.indexOf('(') + 1, s.lastIndexOf(')')));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fails(JSONObject r, String msg) throws Exception {
        // Failure answers carry code 0 and the reason in msg.
        assertEquals(0, r.getInt("code"));
        assertEquals(msg, r.getString("msg"));
    }

    private Intent next() {
        // Robolectric removes the intent from its queue, so each started activity is seen once and
        // null means nothing more was started.
        return shadowOf(a).getNextStartedActivity();
    }

    private void loggedOut() {
        // Logout means the login activity started, the login flag cleared, the stored user info
        // reduced to an empty JSON object and this page finishing.
        assertEquals(BztLoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(AppSession.getInstance().isLogin());
        assertEquals(0, AppSession.getInstance().getUserInfo().length());
        assertTrue(a.isFinishing());
    }

    private void backToApp() {
        Intent i = next();
        assertEquals(new ComponentName("com.other", "com.other.bztapi.BZTEntryActivity"), i.getComponent());
        // The extra is compared as exact text, so key order code, params, method matters and msg
        // must be absent.
        assertEquals("{\"code\":\"1\",\"params\":\"p\",\"method\":\"m\"}", i.getStringExtra("bztprams"));
        assertTrue(a.isFinishing());
    }

    @Test // answers carry the call's id; an unknown module or method fails; both modules are registered
    public void bridge() throws Exception {
        JSONObject r = call("x", "y", "{}");
        assertEquals("cb1", r.getString("callbackId"));
        // The unknown module is named in the message; distinct "no method" messages for ztb and
        // cert show both modules are registered.
        fails(r, "no module x");
        fails(call("ztb", "y", "{}"), "no method ztb.y");
        fails(call("cert", "y", "{}"), "no method cert.y");
    }

    @Test
    public void openMainByIndex() throws Exception {
        call("ztb", "openMainByIndex", "{\"index\":2}");
        Intent i = next();
        assertTrue(a.isFinishing());
        assertEquals(4097, events.get(0).type);
        assertEquals(2, events.get(0).data.get("index"));
        // The started intent is fed to a real MainActivity to prove the index posted in the event
        // also selects that pager page.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        assertEquals(2, ((ViewPager) m.findViewById(R.id.pager_container)).getCurrentItem());
    }

    @Test // nothing when logged out; else the expiry dialog, then logout
    public void loginOutApp() throws Exception {
        call("ztb", "loginOutApp", "{}");
        // While logged out, nothing is shown and nothing is asked.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppSession.getInstance().setLogin(true);
        AppSession.getInstance().setUserInfo("{\"userguid\":\"u\"}");
        call("ztb", "loginOutApp", "{}");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.login_expire), shadowOf(d).getMessage());
        // The confirm button triggers logout; idle lets the queued work finish before loggedOut
        // checks it.
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
        loggedOut();
    }

    @Test
    public void loginOut() throws Exception {
        AppSession.getInstance().setLogin(true);
        call("ztb", "loginOut", "{}");
        loggedOut();
    }

    @Test
    public void clearWebViewCache() throws Exception {
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "k=v");
        File dir = new File(a.getCacheDir(), "webviewCache");
        // A non-empty cache directory is created so the call has to remove files as well as the
        // directory.
        assertTrue(dir.mkdirs() && new File(dir, "f").createNewFile());
        call("ztb", "clearWebViewCache", "{}");
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        assertFalse(dir.exists());
    }

    @Test // WeChat's answer reaches the page: paid → success, else failure with its code
    public void startWXPay() throws Exception {
        call("ztb", "startWXPay", "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}");
        // The payment request completes off the main thread, so the test waits until the callback
        // is registered; the app id is saved to preferences for the entry activity.
        TestSupport.await(() -> WXPayEntryActivity.callback != null);
        assertEquals("wx1", PrefsUtil.get("wx_pay_app_id"));
        Intent wx = new Intent().setClassName(a, a.getPackageName() + ".wxapi.WXPayEntryActivity"); // WeChat's address
        // The manifest entry is an alias; its targetActivity names the class that is built with
        // the same intent, as the payment SDK would open it.
        String target = a.getPackageManager().resolveActivity(wx, 0).activityInfo.targetActivity;
        WXPayEntryActivity w = (WXPayEntryActivity) Robolectric.buildActivity(
                Class.forName(target).asSubclass(Activity.class), wx).setup().get();
        PayResp p = new PayResp();
        // A cancel response reaches the page as a failure whose msg is errStr and whose result
        // code is errCode as text; the callback is cleared afterwards.
        p.errCode = -2;
        p.errStr = "取消";
        w.onResp(p);
        idle();
        fails(ans(), "取消");
        assertEquals("-2", ans().getJSONObject("result").getString("code"));
        assertNull(WXPayEntryActivity.callback);
        // A second request without prepayid still registers a callback; errCode 0 then answers
        // code 1.
        call("ztb", "startWXPay", "{\"appid\":\"wx1\"}");
        TestSupport.await(() -> WXPayEntryActivity.callback != null);
        p.errCode = 0;
        w.onResp(p);
        idle();
        assertEquals(1, ans().getInt("code"));
    }

    @Test
    public void commonAppCallBack() throws Exception {
        PrefsUtil.set("backpackagename", "com.other");
        // Answers success immediately and starts the entry activity of the package stored under
        // backpackagename.
        assertEquals(1, call("ztb", "commonAppCallBack", BACK).getInt("code"));
        backToApp();
    }

    @Test // asks first, then hands over to the calling app
    public void goBackApp() throws Exception {
        PrefsUtil.set("backpackagename", "com.other");
        PrefsUtil.set("formAppName", "甲");
        call("ztb", "goBackApp", BACK);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("回去?", shadowOf(d).getMessage());
        // The button label is built from formAppName, and nothing is started until it is clicked.
        assertEquals("返回甲", d.getButton(BUTTON_POSITIVE).getText());
        assertNull(next());
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
        backToApp();
    }

    @Test // opens the url; closes that many pages but the first, or this one (with its result)
    public void skipOpenPage() throws Exception {
        // Three pages are stacked: first, b, and the current one.
        EJSWebLoader first = a, b = page();
        a = page();
        // popPageNumber 3 opens the URL and finishes the current page and b but leaves the first
        // one open.
        call("ztb", "skipOpenPage", "{\"url\":\"u2\",\"popPageNumber\":3}");
        assertEquals("u2", ((EJSBean) next().getSerializableExtra("bean")).pageUrl);
        assertTrue(a.isFinishing() && b.isFinishing());
        assertFalse(first.isFinishing());
        a = page();
        call("ztb", "skipOpenPage", "{\"url\":\"u1\"}");
        assertTrue(a.isFinishing());
        // Without popPageNumber, only the current page closes; the result is cancelled without
        // resultData and OK with it, carried as an extra.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        a = page();
        call("ztb", "skipOpenPage", "{\"url\":\"u1\",\"resultData\":\"r\"}");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("r", shadowOf(a).getResultIntent().getStringExtra("resultData"));
    }

    @Test // an app for the url is opened; none → code 100
    public void startAPVerify() throws Exception {
        String p = "{\"url\":\"alipays://v\"}";
        JSONObject r = call("ztb", "startAPVerify", p);
        // No app handles the URL, so the call fails with result code "100".
        fails(r, "请先安装支付宝！");
        assertEquals("100", r.getJSONObject("result").getString("code"));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ri.activityInfo.name = "pay";
        // Registers a handler for exactly this ACTION_VIEW intent; the second call then starts it.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://v")), ri);
        call("ztb", "startAPVerify", p);
        assertEquals("alipays://v", next().getDataString());
    }

    @Test // user info from the server stored, home told to reload; a failed request fails
    public void reloadHomeView() throws Exception {
        server = TestSupport.startServer();
        JsonObject q = new JsonObject();
        q.addProperty("loginid", AppState.DEMO_MOBILE);
        // The demo user's guid is read from the server state directly, without an HTTP request.
        q = server.getState().handle("getuserinfo_guid_v7", q, null).getAsJsonObject("data");
        AppSession.getInstance().setUserInfo("{\"userguid\":\"" + q.get("userguid").getAsString() + "\"}");
        call("ztb", "reloadHomeView", "{}");
        // The answer arrives after a network request completes, so the test waits until any script
        // has been evaluated.
        TestSupport.await(() -> ans() != null);
        assertEquals(1, ans().getInt("code"));
        assertEquals("演示用户", AppSession.getInstance().getUserInfo().getString("displayname"));
        assertEquals("1", PrefsUtil.get("ejs_roleType"));
        // Success stores the returned user info and role preference and posts the home refresh
        // event.
        assertEquals(MobileshieldMainEJSFragment.refushcode, events.get(0).type);
        AppSession.getInstance().setUserInfo("{\"userguid\":\"x\"}");
        call("ztb", "reloadHomeView", "{}");
        // An unknown guid makes the request fail; the event count staying at 1 shows no refresh is
        // posted on failure.
        TestSupport.await(() -> ans().getInt("code") == 0);
        fails(ans(), "接口调用失败！");
        assertEquals(1, events.size());
    }

    @Test // a data-URL image comes back as JPEG quality 40; bad input fails
    public void compressImage() throws Exception {
        Bitmap bm = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.RED);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        byte[] png = o.toByteArray();
        String url = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        // The image goes in as a PNG data URL and comes back as a JPEG data URL.
        String img = call("ztb", "compressImage", new JSONObject().put("image", url).toString())
                .getJSONObject("result").getString("image");
        assertTrue(img.startsWith("data:image/jpeg;base64,"));
        o.reset();
        BitmapFactory.decodeByteArray(png, 0, png.length).compress(Bitmap.CompressFormat.JPEG, 40, o);
        // The expected bytes come from compressing the same decoded PNG at JPEG quality 40;
        // substring(23) skips the 23-character "data:image/jpeg;base64," prefix.
        assertArrayEquals(o.toByteArray(), Base64.decode(img.substring(23), Base64.DEFAULT));
        // Text that is not a data URL fails with the compression error.
        fails(call("ztb", "compressImage", "{\"image\":\"abc\"}"), "图片压缩失败");
    }

    @Test // the chosen row's index to the page; no titles or unmatched icons fail
    public void popWindow() throws Exception {
        call("ztb", "popWindow", "{\"titleItems\":[\"a\",\"b\"]}");
        // The list's second row, index 1, inside the dialog's content view is clicked; the page
        // gets which=1 and the dialog closes.
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals(1, ans().getJSONObject("result").getInt("which"));
        assertFalse(d.isShowing());
        String err = a.getString(R.string.status_request_error);
        // Missing titles, or an icon count that differs from the title count, fail with the
        // request-error string.
        fails(call("ztb", "popWindow", "{}"), err);
        fails(call("ztb", "popWindow", "{\"titleItems\":[\"a\"],\"iconItems\":[\"x\",\"y\"]}"), err);
    }
}
