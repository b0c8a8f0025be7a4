/*
 * Builds MainActivity against a local server, opens the third tab and checks the user's name,
 * login id and password button. The button opens the change-password screen for a user with a
 * password and the no-password screen for one without.
 */
package com.quaralia.app.view;

import static com.quaralia.testsupport.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.testsupport.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.AppState;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Test // third tab shows the user, opens change password or (issetpwd "0") no-password screen
    public void opensPasswordScreen() throws Exception {
        AppServer server = TestSupport.startServer();
        AppSession.getInstance().setLogin(true);
        AppSession.getInstance().setUserInfo(server.getState().user(AppState.DEMO_MOBILE).toString());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until startup has stored a role type before the tabs are used.
        await(() -> !PrefsUtil.get("ejs_roleType").isEmpty());
        ((ViewGroup) m.findViewById(R.id.ll_tab_parent)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("演示用户13800000000修改登录密码", text(m, R.id.tv_mine_name) + text(m, R.id.tv_mine_loginid) + text(m, R.id.btn_mine_password));
        assertEquals("BztEditPasswordActivity", clickPassword(m));
        // Only the session's user info changes, so the button must read it again on each click.
        AppSession.getInstance().setUserInfo(server.getState().user(AppState.NOPWD_MOBILE).toString());
        assertEquals("BztNoPasswordEditActivity", clickPassword(m));
        server.stop();
    }

    private static String text(MainActivity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    private static String clickPassword(MainActivity m) {
        while (shadowOf(m).getNextStartedActivity() != null) ;
        m.findViewById(R.id.btn_mine_password).performClick();
        // Cuts a fixed 19-character prefix off the short class name, leaving the bare activity
        // name compared above.
        return shadowOf(m).getNextStartedActivity().getComponent().getShortClassName().substring(19);
    }
}
