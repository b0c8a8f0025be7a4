/*
 * Checks that the keyboard, PIN-entry and dialog views built in code by KeyboardViews expose each
 * widget under a fixed numeric id, with the expected widget type and, where one is given, the
 * expected label. Every test builds a fresh view tree and probes it through has, which fails on a
 * missing or wrongly typed view and returns the view cast so the test can type into it. The ids
 * are compared as literals, so any renumbering in KeyboardViews must be repeated here.
 */
package cn.org.bjca.signet.component.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardViewsTest {
    /**
     * A JUnit instance is created per test, so each test gets this context and builds its own view
     * tree, and no view state carries over between tests.
     */
    final Context c = RuntimeEnvironment.getApplication();

    // The view with this id is of the type and, when text is given, shows it.
    private static <T extends View> T has(View root, int id, Class<T> type, String text) {
        View v = root.findViewById(id);
        // isInstance is false for null, so a missing id fails here too, and the message shows the
        // probed id and what was found.
        assertTrue(id + " " + v, type.isInstance(v));
        // The TextView cast holds for Button and EditText, which both extend TextView; a text
        // check on any other view type would throw ClassCastException.
        if (text != null) assertEquals(text, ((TextView) v).getText().toString());
        return type.cast(v);
    }

    @Test
    public void keyboardKeysCarryKeyLabels() {
        View k = KeyboardViews.createKeyboardLayout(c);
        has(k, 805306368, Button.class, null);
        has(k, 805306369, TextView.class, null);
        // The input field must start empty.
        EditText in = has(k, 805306370, EditText.class, "");
        // Typing 24 characters leaves 20, so the field caps its length at 20 characters.
        in.setText("123456789012345678901234");
        assertEquals(20, in.length());
        String digits = "1234567890", letters = "qwertyuiopasdfghjklzxcvbnm";
        // Digit keys take ten consecutive ids in keyboard order starting at 1, so i = 9 expects
        // the label "0".
        for (int i = 0; i < 10; i++) has(k, 805371905 + i, Button.class, digits.substring(i, i + 1));
        // Letter keys follow the QWERTY rows, so i = 10 expects "a", the first letter of the
        // second row.
        for (int i = 0; i < 26; i++) has(k, 805437440 + i, Button.class, letters.substring(i, i + 1));
        String[] keys = {"shift", "Del", "确认签署", "忘记口令"};
        // The four function keys take the ids that follow the input field, 805306371 to 805306374,
        // each with its own fixed label.
        for (int i = 0; i < 4; i++) has(k, 805306371 + i, Button.class, keys[i]);
    }

    @Test
    public void pinPageHasCellsAndDigitKeys() {
        View p = KeyboardViews.createPinInputLayout(c);
        has(p, 537067527, View.class, null);
        has(p, 536879104, Button.class, null);
        has(p, 536870912, TextView.class, "  信步云数字证书认证");
        for (int i = 0; i < 6; i++) {
            // Each of the six PIN cells starts empty and keeps only one of the two typed
            // characters, so a cell holds a single digit.
            EditText cell = has(p, 553648128 + i, EditText.class, "");
            cell.setText("12");
            assertEquals(1, cell.length());
        }
        has(p, 536870916, Button.class, "忘记口令?");
        has(p, 537067525, View.class, null);
        // Here the digit keys run from 0, so id 536875008 + d shows d, unlike the keyboard layout,
        // where the first key is 1.
        for (int d = 0; d < 10; d++) has(p, 536875008 + d, Button.class, String.valueOf(d));
        // The key that follows the digit keys has an empty label.
        has(p, 536879105, Button.class, "");
        has(p, 537067526, View.class, null);
        has(p, 536879106, Button.class, null);
    }

    @Test
    public void dialogsHaveTheirViews() {
        View f = KeyboardViews.createFingerprintLayout(c);
        has(f, 1610612737, TextView.class, "验证指纹");
        has(f, 1610612738, ImageView.class, null);
        has(f, 1610612740, TextView.class, "使用指纹来验证身份");
        has(f, 1610612741, Button.class, "取消");
        // The login and login-confirm dialogs share their labels but use different id ranges, and
        // only the login dialog has a second button.
        View l = KeyboardViews.createLoginDialog(c);
        has(l, 1342177281, TextView.class, "登录");
        has(l, 1342177285, TextView.class, "X");
        has(l, 1342177282, TextView.class, "");
        has(l, 1342177283, Button.class, "确认");
        has(l, 1342177284, Button.class, "返回");
        View o = KeyboardViews.createLoginConfirmDialog(c);
        has(o, 536870913, TextView.class, "登录");
        has(o, 536870916, TextView.class, "X");
        has(o, 536870914, TextView.class, "");
        has(o, 536870915, Button.class, "确认");
    }
}
