/*
 * Robolectric tests drive the app's REST client interfaces against a local test server and check
 * both the decoded replies and what the server's state kept. setUp starts the server and takes the
 * demo mobile user from its state. It stores that user as the session's user info and reads the
 * server URL back from the session. send runs one call through SimpleRequest and records the
 * outcome in the shared code and data fields from the callback. It then waits until code is
 * non-zero, and obj adds a check for 200, so every test step is synchronous; tearDown stops the
 * server after each test.
 */
package com.quaralia.app.restapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.ServiceFactory;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.testsupport.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.AppState;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class RestApiTest {
    private AppServer server;
    private String guid;
    private String url;
    /**
     * Written by the request callback and read once send returns; code stays 0 until a callback
     * has run, which is the condition send waits on.
     */
    private JsonElement data;
    private int code;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        JsonObject u = server.getState().user(AppState.DEMO_MOBILE);
        guid = u.get("userguid").getAsString();
        // Stored as JSON text; empApiCall later compares the guid read here with the one the
        // server returns for the same mobile number.
        AppSession.getInstance().setUserInfo(u.toString());
        url = AppSession.getInstance().getServerUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonElement send(Call<ResponseBody> call) {
        // Both are reset before each request so a previous call's code cannot end the wait below
        // and a failed call returns null rather than stale data.
        code = 0;
        data = null;
        new SimpleRequest<>(call, new ResponseCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement d) {
                data = d;
                // onResponse carries no status, so 200 is recorded by hand; onFailure records the
                // server's own status, which tests compare, e.g. 403 or 404.
                code = 200;
            }

            @Override
            public void onFailure(int c, String msg, JsonObject d) {
                code = c;
            }
        }).call();
        // Blocks until one of the two callbacks has set code.
        TestSupport.await(() -> code != 0);
        return data;
    }

    private JsonObject obj(Call<ResponseBody> call) {
        send(call);
        assertEquals(200, code);
        // Meant for calls expected to succeed; callers read single fields of the returned object
        // with s.
        return data.getAsJsonObject();
    }

    private static String s(JsonObject o, String k) {
        // Gson returns null for a missing key, so an absent field fails here with a
        // NullPointerException.
        return o.get(k).getAsString();
    }

    private static RequestBody text(String s) {
        // Wraps a string as a text/plain body; uploadAttach takes one of these for each form
        // field.
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    @Test // EmpApiCall: user's right, modules of the platform, feedback and error log kept, settings, update
    public void empApiCall() {
        // The demo number with empty other arguments returns the same guid as setUp; an unknown
        // number is refused with 403.
        assertEquals(guid, s(obj(EmpApiCall.checkUser(AppState.DEMO_MOBILE, "", "")), "userguid"));
        send(EmpApiCall.checkUser("13700000000", "x", ""));
        assertEquals(403, code);
        assertEquals(3, send(EmpApiCall.getModuleList()).getAsJsonArray().size());
        String id = s(obj(EmpApiCall.feedback("slow")), "feedbackguid");
        JsonObject kept = server.getState().feedbacks().get(0);
        // Concatenating three fields lets one assertion check the returned id, the content and the
        // user guid of the first stored feedback; an empty feedback is then refused with 400.
        assertEquals(id + "slow" + guid, s(kept, "feedbackguid") + s(kept, "content") + s(kept, "userid"));
        send(EmpApiCall.feedback(""));
        assertEquals(400, code);
        id = s(obj(EmpApiCall.uploaderrorlog("boom")), "logguid");
        kept = server.getState().errorLogs().get(0);
        // The error log is stored under the login id, the mobile number, not under the user guid.
        assertEquals(id + "boom" + AppState.DEMO_MOBILE, s(kept, "logguid") + s(kept, "logcontent") + s(kept, "loginid"));
        assertEquals("1", s(obj(EmpApiCall.getAppConfig()), "is_show_scan"));
        assertEquals("1.0", s(obj(EmpApiCall.update()), "version"));
    }

    @Test // ILoginApi: face image posted, face id issued and checked once, SMS code sent
    public void loginApi() {
        ILoginApi api = ServiceFactory.create(url, ILoginApi.class);
        // p is a JSON object left open so each call can append its own fields and close it with
        // "}".
        String p = "{\"userguid\":\"" + guid + "\"";
        assertEquals("0", s(obj(api.getHasFaceImage(p + "}")), "hasfaceimage"));
        send(api.getFaceReconize(p + "}"));
        // Before an image is posted, face recognition for this user answers 404.
        assertEquals(404, code);
        send(api.getPostFaceImage(p + ",\"faceimage\":\"aGk=\"}"));
        assertEquals(200, code);
        assertEquals("1", s(obj(api.getHasFaceImage(p + "}")), "hasfaceimage"));
        // The reconize value issued by the server is echoed back; the second check with the same
        // value gets 401, so each value is accepted once.
        String check = p + ",\"reconize\":\"" + s(obj(api.getFaceReconize(p + "}")), "reconize") + "\"}";
        send(api.AlipayFaceCheck(check));
        assertEquals(200, code);
        send(api.AlipayFaceCheck(check));
        assertEquals(401, code);
        obj(api.postSendSMSCode("{\"type\":\"\",\"loginid\":\"" + AppState.NOPWD_MOBILE + "\"}"));
        // The reply only needs status 200; the sent code is checked in the server's state.
        assertNotNull(server.getState().smsCode(AppState.NOPWD_MOBILE));
    }

    @Test // IFrameApi: corner count and module tips from the server's messages, an upload kept
    public void frameApi() {
        IFrameApi api = ServiceFactory.create(url, IFrameApi.class);
        JsonElement tips = send(api.getTips("{\"userguid\":\"" + guid + "\"}"));
        assertEquals(1, tips.getAsJsonArray().get(0).getAsJsonObject().get("count").getAsInt());
        // The argument is passed as a relative path with its query string.
        JsonObject m = obj(api.getModuleTips("getModuleTips?mcate=notice"));
        assertEquals("notice1", s(m, "mcate") + s(m, "tipcount"));
        String id = s(obj(api.uploadAttach(text("a.txt"), text("text/plain"), text("doc"), text("tag"), text("info"),
                text("cg"), MultipartBody.Part.createFormData("file", "a.txt", text("hello")))), "attachguid");
        JsonObject kept = server.getState().attachment(id);
        // The file part's content is kept in encoded form, compared here with a fixed base64 text,
        // together with the name, document type and client guid from the form fields.
        assertEquals("a.txt doc cg aGVsbG8=", s(kept, "attachfilename") + " " + s(kept, "documenttype") + " "
                + s(kept, "clientguid") + " " + s(kept, "content"));
    }
}
