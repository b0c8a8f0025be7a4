/*
 * Launches the package's launcher activity under Robolectric and idles the main looper for about a
 * second. It then walks the window's view tree, plus the latest dialog if one is showing, printing
 * visible texts and web contents indented by depth. It asserts nothing; its printed output records
 * what the first screen shows.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.testsupport.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as a phone's launcher does, against the server given by -Dapp.server, and prints
 * what the first screen shows. Run: mvn -q test -Dtest=LaunchApp -Dapp.server=http://127.0.0.1:8080/
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // TestSupport.pointAt receives the server address, which is the local 8080 address when
        // -Dapp.server is not given.
        TestSupport.pointAt(System.getProperty("app.server", "http://127.0.0.1:8080/"));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so the screen is laid out
        // before anything is printed.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // 50 rounds of idling with 20 ms sleeps, about one second of real time, let background
        // work post its results to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets. Other TextViews print their text, and
            // those with empty text are skipped.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            if (shown.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) view;
            // A WebView with no URL shows what was loaded with loadDataWithBaseURL. That is
            // printed as plain text, with style blocks removed first so their CSS does not appear.
            ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
            System.out.println(indent + "WebView: " + (web.getUrl() != null ? web.getUrl()
                    : data != null ? Html.fromHtml(data.data.replaceAll("(?s)<style.*?</style>", "")).toString().trim() : ""));
        }
        // Each recursion level adds two spaces, so indentation in the output shows depth.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
