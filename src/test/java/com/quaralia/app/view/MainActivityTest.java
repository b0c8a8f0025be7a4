/*
 * Drives MainActivity under Robolectric against a local server started fresh for every test,
 * covering role-based pages, unread tips on the tab bar, scanning, push notifications, QR codes
 * waiting for the key store, and refused permissions. setUp resets the static tab index, starts
 * the server, copies the server's app parameters into PrefsUtil and marks the session signed in.
 * Every test then calls start, which stores the user info, optionally grants permissions and
 * builds the activity. Test data is read and pushes are queued through the server state in-process
 * rather than over HTTP. Asynchronous results are awaited with TestSupport.await, and idle moves
 * the main looper clock forward for timed retries.
 */
package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaralia.app.R;
import com.quaralia.app.event.MessageEvent;
import com.quaralia.app.mobileshield.utils.BztConfigKeys;
import com.quaralia.app.mobileshield.view.BztLoginActivity;
import com.quaralia.app.mobileshield.view.BztSetPasswordActivity;
import com.quaralia.app.util.AppGlobals;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.receiver.EventMessage;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.common.PermissionUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.testsupport.TestSupport;
import com.quaralia.ui.component.scan.ScanCaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import appserver.AppServer;
import appserver.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppServer server;
    /**
     * Stays null until start runs, which tearDown checks; the wildcard type lets the NoScan
     * subclass go through the same field.
     */
    private ActivityController<? extends MainActivity> ctl;
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        // A static field, so a tab chosen in one test could otherwise become the starting tab of
        // the next.
        MainActivity.currentIndex = 0;
        // startServer also points server_url and Api.baseUrl at the new port before any preference
        // below is read.
        server = TestSupport.startServer();
        JsonObject p = call("getAppParams", new JsonObject());
        // Each value must be a JSON primitive, as Gson's getAsString fails on an object or array.
        for (String k : p.keySet()) {
            PrefsUtil.set(k, p.get(k).getAsString());
        }
        AppSession.getInstance().setLogin(true);
    }

    @After
    public void tearDown() {
        if (ctl != null) {
            ctl.pause().stop().destroy();
        }
        server.stop();
    }

    // 13: user info from the server, pages by role, tab bar with unread count, home reload on tab 0
    @Test
    public void loadsUserPagesAndUnreadCountAndSwitchesTabs() {
        JsonObject demo = user(AppState.DEMO_MOBILE);
        PrefsUtil.set("ejs_roleType", "1"); // as the sign-in stores it
        // Only the userguid goes into the stored user info, so the displayname awaited below can
        // only arrive with the server's answer.
        start(MainActivity.class, "{\"userguid\":\"" + demo.get("userguid").getAsString() + "\"}", true, 0);
        assertEquals(PrefsUtil.get("homepage_admin"), web(0));
        assertEquals(PrefsUtil.get("news_url"), web(1));
        TestSupport.await(() -> "1".equals(tip(1))
                && "演示用户".equals(AppSession.getInstance().getUserInfo().optString("displayname")));
        // Role 1 without the alert flag leaves the remembered date empty, unlike the clerk case
        // below, which stores the current time.
        assertEquals("", PrefsUtil.get(BztConfigKeys.rememberdate));
        assertEquals(View.VISIBLE, a.btSacn.getVisibility());
        // Queues a second notice for this user, so the tab 1 tip is expected to rise from 1 to 2
        // once the tab switch has run.
        push(demo, "r1");
        tab(2).performClick();
        assertEquals(2, a.pagerContainer.getCurrentItem());
        assertTrue(fragment(2) instanceof MineFragment);
        TestSupport.await(() -> "2".equals(tip(1)));
        tab(0).performClick();
        assertEquals(PrefsUtil.get("homepage_admin"), web(0));
    }

    // 13: cut-out screen, role 2, no password yet, the daily alert flag, back key
    @Test
    public void clerkOnCutoutScreenGetsSetPasswordAndBackGoesHome() {
        // An 80 px cut-out on the top edge makes the screen count as notched, which adds
        // isBangsScreen=1 to the home page URL checked below.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 200, 80), null, null));
        PrefsUtil.set("ejs_roleType", "2");
        // With the flag at 1 and an old remembered date, the activity is expected to reset the
        // flag to 0 and store the current time.
        PrefsUtil.set(BztConfigKeys.ejs_isShowAlert, "1");
        PrefsUtil.set(BztConfigKeys.rememberdate, "2000-01-01 00:00");
        // This user has no password, which leads to the set-password screen with show=1 and a "!"
        // tip on tab 2.
        start(MainActivity.class, user(AppState.NOPWD_MOBILE).toString(), true, 0);
        assertEquals(PrefsUtil.get("homepage_clerks") + "?isBangsScreen=1", web(0));
        assertEquals("0", PrefsUtil.get(BztConfigKeys.ejs_isShowAlert));
        assertEquals(a.getCurrentTime(), PrefsUtil.get(BztConfigKeys.rememberdate));
        Intent set = started();
        assertEquals(BztSetPasswordActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("1", set.getStringExtra("show"));
        assertEquals("!", tip(2));
        // Back is consumed and leads to an intent with CATEGORY_HOME, which sends the user to the
        // launcher.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
    }

    // 13: is_show_scan "0" hides scan
    @Test
    public void scanSwitchedOff() {
        start(NoScan.class, user(AppState.DEMO_MOBILE).toString(), true, 1);
        assertEquals(View.GONE, a.btSacn.getVisibility());
    }

    // 14: scan button, a camera frame with a QR code, its text opened (in the app only for its own server); cancel gives nothing
    @Test
    public void scanDecodesFrameAndOpensItsText() throws Exception {
        start(MainActivity.class, user(AppState.DEMO_MOBILE).toString(), true, 0);
        // Robolectric records the start in two queues: started() takes it from the plain one, the
        // next line from the one for results.
        a.btSacn.performClick();
        assertEquals(ScanCaptureActivity.class.getName(), started().getComponent().getClassName());
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.REQUEST_CODE, r.requestCode);
        ScanCaptureActivity s = Robolectric.buildActivity(ScanCaptureActivity.class, r.intent).setup().get();
        String text = AppSession.getInstance().getServerUrl() + "x.html?id=7";
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // A 200 x 200 YUV 4:2:0 frame takes 200 * 200 * 3 / 2 = 60000 bytes, the same as 200 *
        // 300: 40000 bytes of luminance, then 20000 of colour.
        byte[] yuv = new byte[200 * 300];
        assertFalse(s.onPreviewFrame(yuv, 200, 200));
        // Fills only the luminance plane: i % 200 is the column and i / 200 the row, dark modules
        // 0 and light ones 255.
        for (int i = 0; i < 200 * 200; i++) {
            yuv[i] = (byte) (m.get(i % 200, i / 200) ? 0 : 255);
        }
        assertTrue(s.onPreviewFrame(yuv, 200, 200));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // The text begins with the app's own server URL, so it opens as an in-app page whose URL
        // is exactly the text.
        assertEquals(text, url(started()));
        // an address of another server opens outside the app, without the page bridge
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra(ScanCaptureActivity.SCAN_RESULT, "http://example.org/x"));
        Intent out = started();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://example.org/x", out.getDataString());
        ScanCaptureActivity c = Robolectric.buildActivity(ScanCaptureActivity.class, r.intent).setup().get();
        c.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertNull(shadowOf(c).getResultIntent());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // 15: a push given to the server reaches the app (push service stand-in); tab switch; QR code when signed out
    @Test
    public void pushFromServerNotifiesAndOpensAndBusSwitchesTabs() {
        JsonObject demo = user(AppState.DEMO_MOBILE);
        push(demo, "r9");
        start(MainActivity.class, demo.toString(), true, 0);
        // push_page_url, then the message's url m.html, then rowGuid=r9 as the query.
        String page = PrefsUtil.get("push_page_url") + "m.html?rowGuid=r9";
        assertEquals(page, url(started()));
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification title comes from the message's typename N and its text from the
        // message's title T.
        assertEquals("N", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("T", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(page, url(shadowOf(n.contentIntent).getSavedIntent()));
        ctl.pause().stop();
        push(demo, "r8");
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Moves the main looper clock 4 s forward so delayed work posted before the wait can run.
        idle(4);
        TestSupport.await(() -> url(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent)
                .getSavedIntent()).endsWith("r8"));
        assertNull(shadowOf(a).getNextStartedActivity());
        ctl.start().resume();
        // Code 4097 with changtab and index 2 asks for tab 2; the assertion follows without
        // waiting, so the subscriber must act within post.
        EventMessage m = new EventMessage(4097);
        m.data = new HashMap<>();
        m.data.put("changtab", "changtab");
        m.data.put("index", 2);
        EventBus.getDefault().post(m);
        assertEquals(2, a.pagerContainer.getCurrentItem());
        AppSession.getInstance().setLogin(false);
        scanned("q0");
        assertEquals(BztLoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // 15+16: a QR code waits (every 2 s) for the key store, which starts once the permissions are granted
    @Test
    public void qrCodeOpensOnceKeyStoreHasStarted() {
        // Without granted permissions the activity asks for them at once; Robolectric records the
        // request and a started ACTION_REQUEST_PERMISSIONS intent, which the next line consumes.
        start(MainActivity.class, user(AppState.DEMO_MOBILE).toString(), false, 0);
        assertEquals(PermissionUtil.PERMISSION_REQUEST_CODE, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        // The QR code arrives before the key store has started; 3 s covers at least one 2 s retry,
        // and nothing opens.
        scanned("Q1");
        idle(3);
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        // 0 is PackageManager.PERMISSION_GRANTED, after which the key store starts and initSuccess
        // turns true.
        a.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQUEST_CODE, PermissionUtil.PERMISSIONS, new int[]{0, 0});
        TestSupport.await(() -> a.initSuccess);
        assertSame(a.mKey, AppGlobals.sdk);
        // One more 2 s retry lets the waiting QR code open urlscheme_transition_url with
        // qrcodeId=Q1.
        idle(2);
        assertEquals(PrefsUtil.get("urlscheme_transition_url") + "?qrcodeId=Q1", url(started()));
    }

    // 16: a refusal of the key store shows code and text and stops the QR wait; denied permissions offer settings
    @Test
    public void keyStoreRefusalAndDeniedPermissions() {
        // A businesskey the key store refuses; its toast shows the error constant's code followed
        // by the message text.
        PrefsUtil.set("businesskey", "0000wrongkey0000");
        start(MainActivity.class, user(AppState.DEMO_MOBILE).toString(), true, 0);
        String refusal = com.ccit.mkey.sof.c.i.SAR_HASHNOTEQUALERR.a() + "签名值不匹配";
        TestSupport.await(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.initSuccess);
        // After the refusal the QR wait stops: 5 s, over two retry periods, still opens nothing.
        scanned("Q2");
        idle(5);
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtil.PERMISSIONS);
        // -1 is PackageManager.PERMISSION_DENIED; the denial shows a dialog with the contact_phone
        // text.
        a.onRequestPermissionsResult(PermissionUtil.PERMISSION_REQUEST_CODE, PermissionUtil.PERMISSIONS, new int[]{-1, -1});
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.contact_phone), shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
        assertTrue(a.isFinishing());
    }

    /** MainActivity on a build whose is_show_scan is "0". */
    public static class NoScan extends MainActivity {
        private Resources res;

        @Override
        public Resources getResources() {
            if (res == null) {
                Resources r = super.getResources();
                // Copies the real assets, display metrics and configuration; only getString(int)
                // is overridden, so is_show_scan read any other way still gives the build's value.
                res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.is_show_scan ? "0" : super.getString(id);
                    }
                };
            }
            return res;
        }
    }

    /**
     * User info is stored and permissions granted first, so the activity already sees both when
     * setup runs create, start and resume.
     */
    private void start(Class<? extends MainActivity> c, String info, boolean grant, int fromLogin) {
        AppSession.getInstance().setUserInfo(info);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        }
        ctl = Robolectric.buildActivity(c, new Intent().putExtra("fromLogin", fromLogin)).setup();
        a = ctl.get();
    }

    private JsonObject call(String route, JsonObject p) {
        return server.getState().handle(route, p, null).getAsJsonObject("data");
    }

    private JsonObject user(String mobile) {
        JsonObject p = new JsonObject();
        p.addProperty("loginid", mobile);
        return call("getuserinfo_guid_v7", p);
    }

    private void push(JsonObject u, String rowguid) {
        JsonObject p = new JsonObject();
        p.add("userguid", u.get("userguid"));
        p.addProperty("topic", "notice");
        p.addProperty("message", "{\"title\":\"T\",\"typename\":\"N\",\"url\":\"m.html\",\"rowguid\":\"" + rowguid + "\"}");
        call("addpush", p);
    }

    private static void scanned(String id) {
        MessageEvent e = new MessageEvent();
        e.content = "{\"qrcodeid\":\"" + id + "\"}";
        EventBus.getDefault().post(e);
    }

    /**
     * Runs every task due within that many seconds of main looper time, so timed retries fire
     * without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Intent started() {
        return TestSupport.nextStarted(a);
    }

    private static String url(Intent i) {
        return ((EJSBean) i.getSerializableExtra("bean")).pageUrl;
    }

    /**
     * FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which finds a
     * tab's fragment without the adapter.
     */
    private android.support.v4.app.Fragment fragment(int tab) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_container + ":" + tab);
    }

    private String web(int tab) {
        return ((MessageEJSFragment) fragment(tab)).getEjsWebView().getUrl();
    }

    private View tab(int i) {
        return a.llTabParent.getChildAt(i);
    }

    /**
     * A hidden tip reads as an empty string, so callers compare plain text either way.
     */
    private String tip(int i) {
        TextView t = tab(i).findViewById(R.id.tv_tab_tip);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }
}
