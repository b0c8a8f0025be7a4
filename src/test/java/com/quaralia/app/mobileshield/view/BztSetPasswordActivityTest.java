/*
 * Covers the set-password screen and the no-password screen that leads to it, logged in as the
 * server's user who has no password yet. It reuses the static helpers of
 * BztEditPasswordActivityTest, so type fills the new and confirm fields and presses submit, and
 * click drains the main looper. Intent extras steer the screen: show "1" makes the cancel button
 * visible, and isexitapp "1" makes cancel finish other open activities too.
 */
package com.quaralia.app.mobileshield.view;

import static com.quaralia.app.mobileshield.view.BztEditPasswordActivityTest.*;
import static com.quaralia.testsupport.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.security.SecurityUtil;
import com.quaralia.testsupport.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.AppState;

@RunWith(RobolectricTestRunner.class)
public class BztSetPasswordActivityTest {
    static final String NO = AppState.NOPWD_MOBILE;
    private AppServer server;
    private AppState st;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        st = server.getState();
        AppSession.getInstance().setLogin(true);
        AppSession.getInstance().setUserInfo(st.user(NO).toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BztSetPasswordActivity open(Intent i) {
        return Robolectric.buildActivity(BztSetPasswordActivity.class, i).setup().get();
    }

    /**
     * Joins the two input types, so "144129" means the new-password field is visible and the
     * confirm field is hidden.
     */
    private static String eyes(Activity s) {
        return "" + tv(s, R.id.et_newpassword).getInputType() + tv(s, R.id.et_confirmnewpassword).getInputType();
    }

    @Test // job 11: MainActivity opens it; setting stores it, issetpwd "1"
    public void openedByMainAndSets() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the role type that the sign-in flow stores, then reads the intent that
        // MainActivity started.
        await(() -> "2".equals(PrefsUtil.get("ejs_roleType")));
        Intent i = shadowOf(m).getNextStartedActivity();
        // The extras are read as one string: show "1" followed by isexitapp "0".
        assertEquals("10", i.getStringExtra("show") + i.getStringExtra("isexitapp"));
        BztSetPasswordActivity s = open(i);
        assertEquals(View.VISIBLE, s.btCancel.getVisibility());
        type(s, "", "pass66", "pass66");
        await(s::isFinishing);
        // A successful set finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals(SecurityUtil.encrypt("pass66"), st.password(NO));
        // The session's user record is updated as well, not only the server.
        assertEquals("1", AppSession.getInstance().getUserInfo().optString("issetpwd"));
    }

    @Test // job 11: checks with toasts; eyes; cancel leaves the screen, or the app if isexitapp "1"
    public void checksEyesCancel() {
        BztSetPasswordActivity s = open(new Intent());
        // Without the show extra, the cancel button is hidden.
        assertEquals(View.GONE, s.btCancel.getVisibility());
        String p21 = "a23456789012345678901", bad = "请输入符合规范的密码!";
        // Each row holds old, new, confirm and the expected toast, in check order: empty new,
        // mismatch, 5 characters, 21 characters.
        String[][] cases = {{"", "", "", "请输入新密码！"}, {"", "abc123", "abc124", "2次密码输入不一致！"}, {"", "abc12", "abc12", bad}, {"", p21, p21, bad}};
        for (String[] c : cases) {
            type(s, c);
            assertEquals(c[3], toast());
        }
        // No case reached the server, so the user still has no password.
        assertNull(st.password(NO));
        click(s, R.id.iv_showpwd);
        // Each eye toggles only its own field.
        assertEquals("144129", eyes(s));
        click(s, R.id.iv_showpwd);
        click(s, R.id.iv_showpwd2);
        assertEquals("129144", eyes(s));
        // A second open activity shows whether cancel closes only its own screen.
        Activity other = Robolectric.buildActivity(BztNoPasswordEditActivity.class).setup().get();
        click(s, R.id.bt_cancel);
        assertTrue(s.isFinishing() && !other.isFinishing());
        // With isexitapp "1", cancel also finishes the other activity.
        BztSetPasswordActivity s2 = open(new Intent().putExtra("isexitapp", "1"));
        click(s2, R.id.bt_cancel);
        assertTrue(other.isFinishing() && s2.isFinishing());
    }

    @Test // job 12: opens set password, closes with RESULT_OK once set
    public void noPasswordScreen() {
        BztNoPasswordEditActivity n = Robolectric.buildActivity(BztNoPasswordEditActivity.class).setup().get();
        click(n, R.id.btn_confirm);
        Intent i = shadowOf(n).getNextStartedActivityForResult().intent;
        // Confirm starts set password for a result, with isexitapp "0"; dropping 19 characters
        // strips the ".mobileshield.view." prefix.
        assertEquals("BztSetPasswordActivity0", i.getComponent().getShortClassName().substring(19) + i.getStringExtra("isexitapp"));
        // The result is handed back by hand, and an OK result closes this screen and passes
        // RESULT_OK on.
        shadowOf(n).receiveResult(i, Activity.RESULT_OK, null);
        assertTrue(n.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
    }
}
