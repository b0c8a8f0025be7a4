/*
 * Drives the liveness-check screen under Robolectric. setUp asks SignetCoreApi for a check with a
 * callback that collects every LiveCheckResult, takes the intent it started, and opens the screen
 * through open(). Tests feed face, ready and action events through CloudwalkSDK's deliver methods,
 * advance the main looper's clock with idle(), and read private state through f(). They cover the
 * step pages with their hints, sounds and countdown, the timeout and wrong-action dialogs,
 * cancelling by text or back key, and how the action order is drawn.
 */
package cn.org.bjca.livecheckplugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.cloudwalk.CloudwalkSDK;
import cn.cloudwalk.jni.FaceInfo;
import cn.org.bjca.livecheckplugin.LiveConfig;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.LiveCheckResult;
import cn.org.bjca.signet.component.core.callback.LiveCheckCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    /**
     * Action codes in the same order as HINT and SOUND: a code's index here picks its hint text
     * and sound name.
     */
    static final List<Integer> ACT = Arrays.asList(1000, 1001, 1004, 1005);
    static final String[] HINT = {"向左缓慢转头", "向右缓慢转头", "眨眼", "张嘴"};
    /**
     * open() gives the sound names in this order the ids 1 to 8, so a name's id is its index plus
     * one, e.g. eye_blink gets 8.
     */
    static final List<String> SOUNDS = Arrays.asList("main", "good", "mouth_open", "head_up", "head_down", "head_left", "head_right", "eye_blink");
    static final String[] SOUND = {"head_left", "head_right", "eye_blink", "mouth_open"};
    /**
     * Filled by the callback from setUp with one result per ended check, in order.
     */
    final List<LiveCheckResult> results = new ArrayList<>();
    final CloudwalkSDK sdk = CloudwalkSDK.getInstance();
    Intent intent;
    LiveActivity a;

    @Before
    public void setUp() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // useCoreFunc starts the check screen from host, and the started intent is read back from
        // the host's shadow so a test can open the same check again.
        SignetCoreApi.useCoreFunc(new LiveCheckCallBack(host, 2) {
            public void onLiveCheckResult(LiveCheckResult r) {
                results.add(r);
            }
        });
        intent = shadowOf(host).getNextStartedActivity();
        a = open(intent);
    }

    /**
     * Reads a field declared on o's own class by name; getDeclaredField does not look in
     * superclasses.
     */
    static Object f(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward and runs every task due by then, so the screen's
        // timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Kept across calls so open() can end the previous screen first; being static, it also
     * outlives a single test instance.
     */
    private static ActivityController<LiveActivity> last;

    /** Opens the started screen past the licence (the test's own call), with the sound ids a SoundPool gives; the ready sound plays out. */
    public static LiveActivity open(Intent i) throws Exception {
        if (last != null) {
            last.pause().stop().destroy(); // the system ends the last check's screen
        }
        // Only create() runs here, so the fields below are set before start and resume run.
        ActivityController<LiveActivity> c = last = Robolectric.buildActivity(LiveActivity.class, i).create();
        LiveActivity a = c.get();
        Field init = LiveActivity.class.getDeclaredField("initResult");
        init.setAccessible(true);
        // Written between create() and start(), so the lifecycle steps that follow read the value
        // set here.
        init.setInt(a, 0);
        // Fills soundIds as SOUNDS lays out, so currentSoundId can be compared with index-plus-one
        // values.
        for (String s : SOUNDS) ((Map<String, Integer>) f(a, "soundIds")).put(s, SOUNDS.indexOf(s) + 1);
        c.start().resume().visible();
        // Reports sample 1, the main sound, as loaded with status 0. The following 3000 ms of
        // idling lets it play out before the test begins.
        new LiveActivity.SoundLoadListener(a).onLoadComplete(null, 1, 0);
        idle(3000);
        return a;
    }

    /** The face in place, then every asked action done. */
    public static void passAll(byte[] face) {
        CloudwalkSDK sdk = CloudwalkSDK.getInstance();
        // A single face is delivered with the given bytes, and those bytes are what the result's
        // best face is compared against.
        sdk.deliverFaces(new FaceInfo[]{new FaceInfo(0, 0, 4, 4, 0.9f)}, face);
        sdk.deliverReady();
        // One action event is delivered per configured action, each after 1200 ms of idling so its
        // step page comes up first, and each with a distinct first argument.
        for (int k = 0; k < LiveConfig.actionCount; k++) {
            idle(1200);
            sdk.deliverLivess(600 + k, face);
        }
        // The final idle lets the result reach the callback and the screen finish.
        idle(1000);
    }

    private String tip(int page) throws Exception {
        // Finds the tip TextView by its tag on the given page of stepViews.
        return ((TextView) ((List<View>) f(a, "stepViews")).get(page).findViewWithTag("FACE_STEP_TIP")).getText().toString();
    }

    private String dialogThen(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String msg = shadowOf(d).getMessage().toString();
        // Clicks the given button, then idles 100 ms so the click takes effect before the caller
        // asserts; the message returned was read before the click.
        d.getButton(button).performClick();
        idle(100);
        return msg;
    }

    @Test
    public void eachStepHasHintSoundAndCountdownThenBestFaceGoesBack() throws Exception {
        ViewPager vp = (ViewPager) f(a, "viewPager");
        // Three pages: the framing page, plus one for each of the two actions in this run.
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(0, vp.getCurrentItem());
        assertEquals("请按图示将人脸放入取景框中", tip(0));
        assertEquals(1, sdk.getStageflag());
        byte[] face = "face".getBytes();
        sdk.deliverFaces(new FaceInfo[]{new FaceInfo(0, 0, 4, 4, 0.9f)}, face);
        sdk.deliverReady();
        // Two steps, matching the two actions stepOrder holds. For each step, the page, hint,
        // sound id and SDK action must all belong to that step's action code.
        for (int k = 0; k < 2; k++) {
            idle(1200);
            // Maps the step's action code to its index in ACT, e.g. 1004 gives 2, so the expected
            // hint is HINT[2] and the sound is eye_blink with id 8.
            int i = ACT.indexOf(LiveActivity.stepOrder.get(k));
            assertEquals(k + 1, vp.getCurrentItem());
            assertEquals(HINT[i], tip(k + 1));
            assertEquals(SOUNDS.indexOf(SOUND[i]) + 1, f(a, "currentSoundId"));
            assertEquals(ACT.get(i).intValue(), sdk.getLivessAction());
            // After 3000 ms of the step, the countdown view's progress field reads 5.
            idle(3000);
            assertEquals(5, f(a.stepProgress, "progress"));
            sdk.deliverLivess(600, face);
        }
        idle(1000);
        assertEquals(SignetCoreApi.SUCCESS, results.get(0).getErrCode());
        // The best face is the delivered bytes encoded as Base64 without line breaks.
        assertEquals(Base64.encodeToString(face, Base64.NO_WRAP), results.get(0).getBestFace());
        assertTrue(a.isFinishing());
        // Reopening ends the finished screen first, as open() does, and runs a second check on the
        // same intent.
        open(intent);
        passAll("face2".getBytes()); // a new check hands over only its own face
        assertEquals(Base64.encodeToString("face2".getBytes(), Base64.NO_WRAP), results.get(1).getBestFace());
    }

    @Test
    public void timeoutAndWrongActionGiveDialogsRetryStartsOverCancelEnds() throws Exception {
        // A wrong-action event that arrives before the ready event, while no action is asked,
        // shows no dialog.
        sdk.deliverActionNotStandard(9);
        idle(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        sdk.deliverReady();
        idle(1200);
        // The 1200 ms bring up the first action, and the following 8000 ms let that step run out
        // with no action done. That clears the SDK's action to 0 and shows the timeout dialog.
        idle(8000);
        assertEquals(0, sdk.getLivessAction());
        assertEquals("检测超时,请在规定的时间内做出相应的动作", dialogThen(AlertDialog.BUTTON_POSITIVE));
        // Retry (the positive button) returns to step 0, the framing page, with the countdown
        // hidden.
        assertEquals(0, a.stepIndex);
        assertEquals(0, ((ViewPager) f(a, "viewPager")).getCurrentItem());
        assertEquals(View.GONE, a.stepProgress.getVisibility());
        idle(3000);
        sdk.deliverReady();
        idle(1200);
        // After another ready, the first action asked is again stepOrder's first, so a retry keeps
        // the drawn order.
        assertEquals(LiveActivity.stepOrder.get(0).intValue(), sdk.getLivessAction());
        sdk.deliverActionNotStandard(9);
        idle(100);
        // The negative button on the failure dialog ends the check, reported with the same code
        // and message as a user cancel.
        assertEquals("检测失败,请正对屏幕、调整光线并按提示完成相应的动作!", dialogThen(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("-2", results.get(0).getErrCode());
        assertEquals("用户取消操作", results.get(0).getErrMsg());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelTextAndBackKeyEndTheRun() throws Exception {
        // The nav bar's cancel text is found in the window by its BACK tag.
        TextView back = a.getWindow().getDecorView().findViewWithTag("BACK");
        assertEquals("取消", back.getText().toString());
        back.performClick();
        assertTrue(a.isFinishing());
        LiveActivity b = open(intent);
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
        // Each of the two ways of leaving, on two separate screens, gives exactly one result, both
        // with code -2.
        assertEquals(2, results.size());
        for (LiveCheckResult r : results) assertEquals("-2", r.getErrCode());
    }

    @Test
    public void shuffleMixesATurnWithABlinkOrMouth() throws Exception {
        // shuffleSteps is private and static, hence the null target in invoke.
        Method m = LiveActivity.class.getDeclaredMethod("shuffleSteps");
        m.setAccessible(true);
        // Forty draws make a broken pairing likely to show. Each draw must hold a turn (1000 or
        // 1001) together with 1004 or 1005.
        for (int n = 0; n < 40; n++) {
            m.invoke(null);
            List<Integer> s = LiveActivity.stepOrder;
            assertEquals(2, s.size());
            assertTrue((s.contains(1000) || s.contains(1001)) && (s.contains(1004) || s.contains(1005)));
        }
        // A configured list with no turn and a repeated code still yields exactly two steps.
        LiveConfig.actionList = new ArrayList<>(Arrays.asList(1004, 1005, 1004));
        m.invoke(null);
        assertEquals(2, LiveActivity.stepOrder.size());
    }
}
