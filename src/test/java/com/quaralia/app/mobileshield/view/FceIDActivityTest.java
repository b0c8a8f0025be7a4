/*
 * Tests the face-check screen, which takes a name and an ID card number from its intent, starts
 * the live-check screen and returns a JSON result with code and errorMsg under resultData. setUp
 * grants the camera permission, and LiveActivityTest's helpers drive the live check. run chains
 * one full pass: open, hand the started intent to the live check, feed it image bytes, wait for
 * the screen to finish, and read its result. json builds the expected text, so comparisons are
 * exact, key order included.
 */
package com.quaralia.app.mobileshield.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quaralia.testsupport.TestSupport;

import java.util.Arrays;

import appserver.AppServer;
import cn.org.bjca.livecheckplugin.ui.LiveActivity;
import cn.org.bjca.livecheckplugin.ui.LiveActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FceIDActivityTest {
    /**
     * The card number that the screen accepts; the same number ending in "1" instead is refused.
     */
    static final String ID = "11010519491231002X";
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // With the camera granted up front, the screen goes straight to the live check; the
        // permission test revokes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FceIDActivity open(String name, String cardId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FceIDActivity.class);
        // A null argument leaves that extra out, which is how the missing-input cases are built.
        if (name != null) i.putExtra("name", name);
        if (cardId != null) i.putExtra("cardId", cardId);
        return Robolectric.buildActivity(FceIDActivity.class, i).setup().get();
    }

    private static String result(Activity a) {
        // A result counts only if the screen finished with RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("resultData");
    }

    private static String json(int code, String msg) {
        // msg is inserted without escaping, so expected messages must not contain quotes.
        return "{\"code\":" + code + ",\"errorMsg\":\"" + msg + "\"}";
    }

    private static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private String run(String cardId) throws Exception {
        FceIDActivity a = open("张三", cardId);
        LiveActivityTest.open(started(a));
        // The image bytes fed here come back Base64-encoded as errorMsg, so "face" gives
        // "ZmFjZQ==".
        LiveActivityTest.passAll("face".getBytes());
        TestSupport.await(a::isFinishing);
        return result(a);
    }

    @Test
    public void missingNameOrCardIdToastsAndGivesNoResult() {
        for (String[] c : new String[][]{{null, ID, "没有姓名！"}, {"张三", null, "没有身份证！"}}) {
            FceIDActivity a = open(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
            // Missing input finishes the screen without setting any result intent.
            assertNull(shadowOf(a).getResultIntent());
        }
    }

    @Test
    public void withoutCameraPermissionAsksForItThenChecksOrEnds() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        FceIDActivity a = open("张三", ID);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        // The permission request itself shows as one started activity with this action, and no
        // live check was started beside it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // Results of -1, PERMISSION_DENIED, finish the screen without a result.
        a.onRequestPermissionsResult(1, asked, new int[]{-1, -1});
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());

        FceIDActivity b = open("张三", ID);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Results of 0, PERMISSION_GRANTED, with the permission now held, start the live check.
        b.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        assertEquals(LiveActivity.class.getName(), TestSupport.nextStarted(b).getComponent().getClassName());
    }

    @Test
    public void rejectedIdNumberGivesCode1() {
        // The screen refuses this number before any live check and returns code 1.
        assertEquals(json(1, "cardId is not validator"), result(open("张三", "110105194912310021")));
    }

    @Test
    public void refusedLicenceShows720AndCancelGivesCode1() {
        FceIDActivity a = open("张三", ID);
        // The live screen is set up directly here instead of through LiveActivityTest.open; it
        // shows an init-failure alert, and cancelling that alert yields code 1.
        Robolectric.buildActivity(LiveActivity.class, started(a)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败,授权码无效!", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(json(1, "用户取消操作"), result(a));
    }

    @Test
    public void passedCheckIsSentToServerAndItsAnswerComesBack() throws Exception {
        assertEquals(json(0, "ZmFjZQ=="), run(ID));
        // The server keeps each real-name request, and the first one holds the name, the card
        // number and the Base64 face.
        JsonObject rec = server.getState().realNames().get(0);
        assertEquals("张三", rec.get("name").getAsString());
        assertEquals(ID, rec.get("idcard").getAsString());
        assertEquals("ZmFjZQ==", rec.get("face").getAsString());
        // A 15-digit number gets through to the live check but ends with code 1 and its own
        // message.
        assertEquals(json(1, "身份证号码不正确"), run("110105491231002"));
        // Pointing the client at an unreachable local address makes the request fail, which yields
        // code 1 with the service error message.
        TestSupport.pointAt("http://127.0.0.1:1/");
        assertEquals(json(1, "service is error"), run(ID));
    }
}
