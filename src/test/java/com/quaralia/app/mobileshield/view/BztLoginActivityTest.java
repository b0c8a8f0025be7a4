/*
 * Drives the login entry point end to end against a test server started for each test: privacy
 * consent, SMS code login, password login, the agreement pages, the set-password prompt and a
 * failed login. launch builds the activity that the package's launcher intent names and stores it
 * in a. Every test therefore first sets the secretagree preference, or leaves it unset, to decide
 * whether the privacy dialog appears. click and dialogButton drain the main looper after acting.
 * toast waits for one message and then resets, and next asserts the class of the next started
 * activity and returns its intent.
 */
package com.quaralia.app.mobileshield.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.testsupport.TestSupport;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appserver.AppServer;
import appserver.AppState;

@RunWith(RobolectricTestRunner.class)
public class BztLoginActivityTest {
    private AppServer server;
    private BztLoginActivity a;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The launcher activity is resolved through the package manager, so the test follows the app's
     * real entry point. The cast fails if that activity is not BztLoginActivity, and each call
     * replaces a with a new instance.
     */
    private BztLoginActivity launch() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        return a = (BztLoginActivity) Robolectric.buildActivity(
                Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity x, int id) {
        x.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity x, int id, String s) {
        ((TextView) x.findViewById(id)).setText(s);
    }

    private static String text(Activity x, int id) {
        return ((TextView) x.findViewById(id)).getText().toString();
    }

    private static void toast(String s) {
        // The reset after a match keeps a later wait for the same text from matching this old
        // toast.
        TestSupport.await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static Intent next(Activity x, Class<?> c) {
        Intent i = TestSupport.nextStarted(x);
        // Checking the class here makes a wrong navigation fail at once, rather than later at
        // buildActivity.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static AlertDialog dialogButton(int which) {
        // Acts on the most recent alert dialog, so the intended dialog must already be showing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        idle();
        return d;
    }

    // Job 5: launcher opens the code login; privacy terms show until agreed; settings come from the server.
    @Test
    public void launchShowsPrivacyUntilAgreed() throws Exception {
        launch();
        // Waits for the settings fetched from the server, whose privacy URL points at this
        // server's port, before answering the dialog.
        TestSupport.await(() -> ("http://127.0.0.1:" + server.getPort() + "/pages/secret.html").equals(PrefsUtil.get("secret_url")));
        // Declining the privacy terms closes the login screen.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        // Nothing was agreed, so a relaunch shows the dialog again.
        launch();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        WebView wv = d.findViewById(R.id.wv_secret);
        // The terms are loaded into the dialog's WebView as data after a fetch, so the test polls
        // for them.
        TestSupport.await(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("<body><p>我们仅为登录"));
        assertEquals("隐私政策", shadowOf(d).getTitle().toString());
        // dialogButton returns the dialog it clicked, which proves that OK went to this same
        // dialog and closed it.
        assertSame(d, dialogButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(d.isShowing());
        assertEquals("1", PrefsUtil.get("secretagree"));
        launch();
        assertFalse(a.isFinishing());
        // A third launch creates no new dialog: the latest dialog is still the one already agreed.
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    // Job 6: SMS code login with its phone checks, countdown, agreement gate and wrong code.
    @Test
    public void smsCodeLogin() throws Exception {
        PrefsUtil.set("secretagree", "1");
        launch();
        String m = AppState.NOPWD_MOBILE;
        // Phone checks run in order: the empty number first, then a malformed one.
        click(a, R.id.bt_getcode);
        toast("请输入手机号");
        type(a, R.id.et_loginid, "12900000000");
        click(a, R.id.bt_getcode);
        toast("请输入正确的手机号");
        type(a, R.id.et_loginid, m);
        click(a, R.id.bt_getcode);
        toast("验证码已发送至您的手机");
        Button b = a.findViewById(R.id.bt_getcode);
        // The button stays disabled while the countdown runs.
        assertFalse(b.isEnabled());
        // 30 seconds in, the label shows 30 seconds left, so the countdown started at 60. Another
        // 31 seconds, 61 in all, passes its end, and the button is enabled again with its original
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("重新获取(30s)", b.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(b.isEnabled());
        assertEquals("获取验证码", b.getText().toString());
        String code = server.getState().smsCode(m);
        // Login stays disabled until the agreement box is ticked.
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        click(a, R.id.cb_yzm_agree);
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
        click(a, R.id.btn_login);
        toast("请输入验证码");
        // Picks a code that always differs from the issued one.
        type(a, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_login);
        toast("验证码错误");
        // After the failure the latest dialog, the progress dialog, is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(a, R.id.et_yzm, code);
        click(a, R.id.btn_login);
        next(a, MainActivity.class);
        assertTrue(AppSession.getInstance().isLogin());
        assertEquals(m, AppSession.getInstance().getUserInfo().optString("loginid"));
        // A successful code login stores role type "2" and the session's loginid.
        assertEquals("2", PrefsUtil.get("ejs_roleType"));
        // A fresh launch fills the id field with the last login id.
        launch();
        assertEquals(m, text(a, R.id.et_loginid));
    }

    // Job 7: password login from the code screen; back returns the typed id.
    @Test
    public void passwordLogin() throws Exception {
        PrefsUtil.set("secretagree", "1");
        launch();
        String m = AppState.DEMO_MOBILE;
        type(a, R.id.et_loginid, m);
        // Tapping the bottom area opens password login and passes the typed id along.
        click(a, R.id.ll_bottom);
        Intent i = next(a, BztPswLoginActivity.class);
        BztPswLoginActivity p = Robolectric.buildActivity(BztPswLoginActivity.class, i).setup().get();
        assertEquals(m, text(p, R.id.et_loginid));
        // As on the code screen, login stays disabled until the agreement box is ticked.
        assertFalse(p.findViewById(R.id.btn_password_login).isEnabled());
        click(p, R.id.cb_yzm_agree);
        // A 10-digit number fails the phone check before the password check.
        type(p, R.id.et_loginid, "1380000000");
        click(p, R.id.btn_password_login);
        toast("请输入正确的手机号");
        type(p, R.id.et_loginid, m);
        click(p, R.id.btn_password_login);
        toast(p.getString(R.string.login_pwd_empty));
        type(p, R.id.et_pwd, "abc124");
        click(p, R.id.btn_password_login);
        toast("用户名或密码错误");
        type(p, R.id.et_pwd, AppState.DEMO_PASSWORD);
        click(p, R.id.btn_password_login);
        next(p, MainActivity.class);
        assertTrue(AppSession.getInstance().isLogin());
        // logincounts lists the successful ids, each with a leading comma; after one login it
        // holds ",".concat(m).
        assertEquals("," + m, PrefsUtil.get("logincounts"));
        type(p, R.id.et_loginid, "13812345678");
        // Back returns the id now in the field as the result, which is then handed to the code
        // screen by hand.
        p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(a).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals("13812345678", text(a, R.id.et_loginid));
    }

    // Job 8: service agreement from the server in the asset template; privacy link opens secret_url.
    @Test
    public void serviceAgreementAndPrivacyLink() throws Exception {
        PrefsUtil.set("secretagree", "1");
        launch();
        click(a, R.id.bt_secret_app);
        LytAppServiceActivity s = Robolectric.buildActivity(LytAppServiceActivity.class,
                next(a, LytAppServiceActivity.class)).setup().get();
        // The title is set only after the server's text arrives, so the test polls for it.
        TestSupport.await(() -> "应用服务说明".equals(s.getTitle().toString()));
        assertEquals("应用服务说明", navTitle(s));
        String html = shadowOf((WebView) s.findViewById(R.id.wv_secret)).getLastLoadDataWithBaseURL().data;
        // The server's text is placed inside a template whose style includes max-width:100%.
        assertTrue(html.contains("max-width:100%;") && html.contains("<body><p>本应用提供移动证书、扫码登录与签章服务。</p></body>"));
        // The privacy link uses secret_url, which comes with the server settings, so the test
        // waits for it before clicking.
        TestSupport.await(() -> !PrefsUtil.get("secret_url").isEmpty());
        click(a, R.id.bt_secret);
        EJSWebLoader e = Robolectric.buildActivity(EJSWebLoader.class, next(a, EJSWebLoader.class)).setup().get();
        // The loader's web view, an instance of the SDK's own WebView class, opens exactly the
        // stored privacy URL.
        assertEquals(PrefsUtil.get("secret_url"),
                ((com.tencent.smtt.sdk.WebView) e.findViewById(R.id.core_ejs_webview)).getUrl());
    }

    // Job 13: the set-password screen closed once, the next sign-in asks by dialog, whose OK opens the password screen.
    @Test
    public void setPasswordPromptAfterCancel() throws Exception {
        PrefsUtil.set("secretagree", "1");
        // For a user without a password, the first code login leads MainActivity to open the
        // set-password screen.
        MainActivity m = codeSignIn(AppState.NOPWD_MOBILE);
        BztSetPasswordActivity s = Robolectric.buildActivity(BztSetPasswordActivity.class,
                next(m, BztSetPasswordActivity.class)).setup().get();
        assertEquals(s.getString(R.string.bzt_set_pwd_title), navTitle(s));
        // Cancelling once changes what the next login does: it asks by dialog instead.
        click(s, R.id.bt_cancel);
        assertTrue(s.isFinishing());
        m = codeSignIn(AppState.NOPWD_MOBILE);
        // OK in that dialog opens the no-password edit screen.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        BztNoPasswordEditActivity n = Robolectric.buildActivity(BztNoPasswordEditActivity.class,
                next(m, BztNoPasswordEditActivity.class)).setup().get();
        assertEquals(n.getString(R.string.bzt_edit_pwd_title), navTitle(n));
    }

    /**
     * Logs in by SMS code from a fresh launch, reads the issued code from the server state, and
     * returns the MainActivity built from the intent that was started. Callers set secretagree
     * first, so no privacy dialog shows.
     */
    private MainActivity codeSignIn(String m) throws Exception {
        launch();
        type(a, R.id.et_loginid, m);
        click(a, R.id.bt_getcode);
        TestSupport.await(() -> server.getState().smsCode(m) != null);
        type(a, R.id.et_yzm, server.getState().smsCode(m));
        click(a, R.id.cb_yzm_agree);
        click(a, R.id.btn_login);
        return Robolectric.buildActivity(MainActivity.class, next(a, MainActivity.class)).setup().get();
    }

    private static String navTitle(FrmBaseActivity x) {
        // The title is taken as the nav bar's second child, so this helper depends on that child
        // order.
        return ((TextView) ((ViewGroup) x.pageControl.getNavBar()).getChildAt(1)).getText().toString();
    }

    // Error path: with the server unreachable, login fails with a toast, the spinner goes and the session stays out.
    @Test
    public void loginWithServerDown() throws Exception {
        PrefsUtil.set("secretagree", "1");
        launch();
        // Stopping the server after launch lets the screen open but makes the login request fail.
        server.stop();
        type(a, R.id.et_loginid, AppState.DEMO_MOBILE);
        type(a, R.id.et_yzm, "123456");
        click(a, R.id.cb_yzm_agree);
        click(a, R.id.btn_login);
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Only the presence of some toast is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(AppSession.getInstance().isLogin());
    }
}
