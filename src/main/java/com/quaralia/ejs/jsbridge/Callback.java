/*
 * Carries the answer for one page script call back into the web view. It builds a JSON message
 * that holds the callback id, the status, msg and the result converted by toJson(). The message is
 * handed to window.JSBridge._handleMessageFromNative through evaluateJavascript, always on the
 * main thread. JSBridge creates one Callback per call, and other code such as the payment screen
 * may keep one and answer later.
 */
package com.quaralia.ejs.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Collection;
import java.util.Map;

/**
 * The answer to one script call. Sends the page
 * window.JSBridge._handleMessageFromNative({"callbackId":..,"code":1|0,"msg":..,"result":..})
 * (code 1 = success, 0 = failure).
 */
public class Callback {
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WebView webView;
    private final String callbackId;

    public Callback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void applySuccess() {
        apply(SUCCESS, "", null);
    }

    public void applySuccess(Object result) {
        apply(SUCCESS, "", result);
    }

    public void applyFail(String msg) {
        apply(FAIL, msg, null);
    }

    public void apply(int status, String msg, Object result) {
        // The window.JSBridge&& guard makes the script do nothing when the page has no JSBridge,
        // instead of raising a script error.
        final String script = "window.JSBridge&&window.JSBridge._handleMessageFromNative("
                + message(status, msg, result) + ");";
        // evaluateJavascript must run on the main thread, so calls from other threads are posted,
        // and calls on the main thread run at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send(script);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    send(script);
                }
            });
        }
    }

    private void send(String script) {
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    /** The message sent to the page for this answer. */
    private String message(int status, String msg, Object result) {
        JSONObject message = new JSONObject();
        try {
            message.put("callbackId", callbackId == null ? "" : callbackId);
            message.put("code", status);
            message.put("msg", msg == null ? "" : msg);
            message.put("result", toJson(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message.toString();
    }

    private static Object toJson(Object result) throws JSONException {
        if (result == null) {
            // A null result is sent as {} rather than null, so the page always receives an object
            // for an empty success.
            return new JSONObject();
        }
        if (result instanceof JSONObject || result instanceof JSONArray || result instanceof String
                || result instanceof Number || result instanceof Boolean) {
            return result;
        }
        if (result instanceof Map) {
            // A Map becomes a JSONObject and a Collection a JSONArray; org.json wraps nested
            // values.
            return new JSONObject((Map<?, ?>) result);
        }
        if (result instanceof Collection) {
            return new JSONArray((Collection<?>) result);
        }
        // Any other object is turned into JSON text, by Gson or, for a Gson JsonElement, by its
        // own toString, and then parsed back into an org.json value; for example, an object with
        // field a=1 becomes {"a":1}.
        String json = result instanceof JsonElement ? result.toString() : new Gson().toJson(result);
        return new JSONTokener(json).nextValue();
    }
}
