/*
 * Drives the change-password screen and the forgot-password chain (code check, then set password)
 * against a test server started fresh for each test. setUp marks the session as logged in with the
 * demo user's record from the server state before it builds the activity. The static helpers are
 * shared with BztSetPasswordActivityTest. type fills whichever of the three password fields exist
 * and presses submit, and click drains the main looper. Effects on the server side are checked in
 * AppState, which holds passwords in SecurityUtil.encrypt form.
 */
package com.quaralia.app.mobileshield.view;

import static com.quaralia.testsupport.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.security.SecurityUtil;
import com.quaralia.testsupport.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.AppState;

@RunWith(RobolectricTestRunner.class)
public class BztEditPasswordActivityTest {
    static final String ID = AppState.DEMO_MOBILE;
    private AppServer server;
    private AppState st;
    private BztEditPasswordActivity a;

    @Before
    public void setUp() throws Exception {
        // The server and its state must exist before the session is filled from st.user(ID).
        server = TestSupport.startServer();
        st = server.getState();
        AppSession.getInstance().setLogin(true);
        AppSession.getInstance().setUserInfo(st.user(ID).toString());
        // setup() runs create, start and resume, so the screen is live when each test begins.
        a = Robolectric.buildActivity(BztEditPasswordActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void click(Activity x, int id) {
        x.findViewById(id).performClick();
        // Idling runs the handlers that the click posted, such as toasts and view updates, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView tv(Activity x, int id) {
        return x.findViewById(id);
    }

    static void type(Activity x, String... s) {
        int[] ids = {R.id.et_password, R.id.et_newpassword, R.id.et_confirmnewpassword};
        // Absent fields are skipped, so the helper also serves screens without all three fields. s
        // must still hold at least three values.
        for (int i = 0; i < 3; i++) if (x.findViewById(ids[i]) != null) tv(x, ids[i]).setText(s[i]);
        click(x, R.id.btn_login);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String started(Activity x) {
        // getNextStartedActivity consumes the intent, so repeated calls walk the starts in order.
        // Dropping 19 characters removes the ".mobileshield.view." prefix of the short name and
        // leaves, for example, "BztPswLoginActivity".
        return shadowOf(x).getNextStartedActivity().getComponent().getShortClassName().substring(19) + " ";
    }

    @Test // job 9: a good change is stored, session ends, login opens password login
    public void goodChangeLogsOutToPasswordLogin() {
        // With the terms marked as agreed, the login screen opens without the privacy dialog.
        PrefsUtil.set("secretagree", "1");
        // A live login screen is built so the test can show that a successful change also finishes
        // it.
        BztLoginActivity login = Robolectric.buildActivity(BztLoginActivity.class).setup().get();
        type(a, "abc123", "xyz789", "xyz789");
        // The change completes asynchronously, so the test polls until the session is cleared.
        await(() -> !AppSession.getInstance().isLogin());
        assertEquals(SecurityUtil.encrypt("xyz789"), st.password(ID));
        assertTrue(a.isFinishing() && login.isFinishing());
        // Three starts are expected in this order: password login, then the login screen twice.
        assertEquals("BztPswLoginActivity BztLoginActivity BztLoginActivity ", started(a) + started(a) + started(a));
    }

    @Test // job 9: checks in order, each with its toast; eyes toggle own field
    public void checksAndEyes() {
        // p21 has 21 characters and p20, its last 20, sits at the upper bound. Together with
        // "abc12" (5, refused) and "abc123" (6, accepted), this gives an accepted length of 6 to
        // 20.
        String p21 = "a23456789012345678901", p20 = p21.substring(1), bad = "请输入符合规范的密码!";
        // Each row holds old, new, confirm and the expected toast. The rows are ordered so that
        // each one trips the next check: empty old, empty new, new equal to old, mismatch, too
        // short, too long.
        String[][] cases = {{"", "", "", "请输入原密码！"}, {"abc123", "", "x", "请输入新密码！"},
                {"abc123", "abc123", "abc123", "新密码不能和原密码相同！"}, {"abc123", "abc1234", "abc1235", "2次密码输入不一致！"},
                {"abc123", "abc12", "abc12", bad}, {"abc123", p21, p21, bad}};
        for (String[] c : cases) {
            type(a, c);
            assertEquals(c[3], toast());
        }
        // No case reached the server, so the stored password is unchanged.
        assertEquals(SecurityUtil.encrypt("abc123"), st.password(ID));
        int[] eyes = {R.id.iv_showpwd, R.id.iv_showpwd2, R.id.iv_showpwd3}, f = {R.id.et_password, R.id.et_newpassword, R.id.et_confirmnewpassword};
        for (int e = 0; e < 3; e++) {
            click(a, eyes[e]);
            // Only the field whose eye was clicked becomes 144, Android's visible-password
            // variation. The others stay 129, the text class with the password variation.
            for (int i = 0; i < 3; i++) assertEquals(e == i ? 144 : 129, tv(a, f[i]).getInputType());
            // A second click hides the field again, so the next eye starts with all three fields
            // hidden.
            click(a, eyes[e]);
        }
        assertEquals(129, tv(a, f[2]).getInputType());
        // server refusal shows its msg; 20 characters pass
        type(a, "wrong1", p20, p20);
        // The wrong old password passes every local check, including a 20-character new one, so
        // the toast is the server's refusal.
        await(() -> "原密码错误".equals(toast()));
        // A refused change neither closes the screen nor ends the session.
        assertTrue(!a.isFinishing() && AppSession.getInstance().isLogin());
    }

    @Test // job 10: code check, set password, RESULT_OK closes both screens
    public void forgotPassword() {
        click(a, R.id.tv_forgotpassword);
        Intent vi = shadowOf(a).getNextStartedActivityForResult().intent;
        // The forgot link starts the code screen for a result, with isexitapp set to "0".
        assertEquals("0", vi.getStringExtra("isexitapp"));
        BztVerificationCodeActivity v = Robolectric.buildActivity(BztVerificationCodeActivity.class, vi).setup().get();
        click(v, R.id.bt_getcode);
        // The info line names the phone number only after the send succeeds.
        await(() -> tv(v, R.id.tv_info).getText().toString().equals("验证码已发送至 " + ID));
        // The issued code is read from the server state.
        tv(v, R.id.et_yzm).setText(st.smsCode(ID));
        click(v, R.id.btn_submit);
        await(() -> shadowOf(v).peekNextStartedActivityForResult() != null);
        Intent si = shadowOf(v).getNextStartedActivityForResult().intent;
        BztSetPasswordActivity s = Robolectric.buildActivity(BztSetPasswordActivity.class, si).setup().get();
        // Only the new and confirm values matter here; an empty first value is written only if an
        // old-password field exists.
        type(s, "", "new456", "new456");
        await(s::isFinishing);
        assertEquals(SecurityUtil.encrypt("new456"), st.password(ID));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Results are not passed on by themselves, so each one is handed back by hand: first the
        // set screen's OK to the code screen, then the code screen's OK to the edit screen.
        shadowOf(v).receiveResult(si, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        shadowOf(a).receiveResult(vi, Activity.RESULT_OK, null);
        assertTrue(v.isFinishing() && a.isFinishing());
    }

    @Test // job 10: empty code; failed send re-enables get code; wrong code shows server msg
    public void codeErrors() {
        // Built without an intent, so no extras are set.
        BztVerificationCodeActivity v = Robolectric.buildActivity(BztVerificationCodeActivity.class).setup().get();
        click(v, R.id.btn_submit);
        assertEquals("请输入验证码", toast());
        // An empty user record has no phone number, so the send fails with the phone toast and the
        // get-code button is enabled again.
        AppSession.getInstance().setUserInfo("{}");
        click(v, R.id.bt_getcode);
        await(() -> "请输入正确的手机号".equals(toast()));
        assertTrue(v.findViewById(R.id.bt_getcode).isEnabled());
        AppSession.getInstance().setUserInfo(st.user(ID).toString());
        click(v, R.id.bt_getcode);
        await(() -> st.smsCode(ID) != null);
        // Picks a code that always differs from the issued one.
        tv(v, R.id.et_yzm).setText("000000".equals(st.smsCode(ID)) ? "111111" : "000000");
        click(v, R.id.btn_submit);
        await(() -> "验证码错误".equals(toast()));
        // A wrong code starts no further screen.
        assertNull(shadowOf(v).getNextStartedActivityForResult());
    }
}
