/*
 * Lets page scripts call registered Java module classes by name. callNative() receives the call
 * and posts it to the main thread. invoke() then looks up the class in MODULES, parses the params
 * into a JSONObject and picks the target, first a matching public static method, then a matching
 * constructor together with an instance method. Every outcome, including each error, is answered
 * through a new Callback bound to the callbackId; a successful method is left to answer on its
 * own. For example, callNative("ui","toast","{\"text\":\"hi\"}","cb1") runs ui's toast(loader,
 * webView, {"text":"hi"}, callback).
 */
package com.quaralia.ejs.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quaralia.ejs.view.WebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page script's way into the app. A page calls
 * window.EJSNative.callNative(module, method, paramsJson, callbackId); the module is a registered
 * class with either public static methods (WebLoader, WebView, JSONObject, Callback) or a public
 * constructor with those parameters and a public no-argument method per call. The call runs on
 * the main thread; its answer comes back through the Callback.
 */
public class JSBridge {
    public static final String INTERFACE_NAME = "EJSNative";

    /**
     * Shared by every bridge instance; registering the same name again replaces the earlier class.
     */
    private static final Map<String, Class<?>> MODULES = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final EJSWebView webView;

    public JSBridge(EJSWebView webView) {
        this.webView = webView;
    }

    public static void register(String module, Class<?> moduleClass) {
        MODULES.put(module, moduleClass);
    }

    @JavascriptInterface
    public void callNative(final String module, final String method, final String params, final String callbackId) {
        // Script interface methods are not called on the main thread, so the work is posted there
        // and module code can touch views.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                invoke(module, method, params, callbackId);
            }
        });
    }

    private void invoke(String module, String method, String params, String callbackId) {
        Callback callback = new Callback(webView, callbackId);
        Class<?> moduleClass = module == null ? null : MODULES.get(module);
        if (moduleClass == null) {
            callback.applyFail("no module " + module);
            return;
        }
        JSONObject json;
        try {
            // Empty or missing params become {}; text that is not a JSON object fails the call
            // with "bad params".
            json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (Exception e) {
            callback.applyFail("bad params: " + e.getMessage());
            return;
        }
        // May be null when the web view has no WebLoader; modules receive it as it is.
        WebLoader loader = webView.getWebLoader();
        try {
            // getMethods() includes inherited public methods, and the first static match by name
            // and signature wins, so overloads that share that signature cannot be told apart.
            for (Method m : moduleClass.getMethods()) {
                if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers()) && fits(m.getParameterTypes())) {
                    m.invoke(null, loader, webView, json, callback);
                    return;
                }
            }
            for (Constructor<?> c : moduleClass.getConstructors()) {
                if (fits(c.getParameterTypes())) {
                    Method m = instanceMethod(moduleClass, method);
                    if (m != null) {
                        // A fresh instance is built for each call, so module objects keep no state
                        // between calls.
                        m.invoke(c.newInstance(loader, webView, json, callback));
                        return;
                    }
                }
            }
            callback.applyFail("no method " + module + "." + method);
        } catch (InvocationTargetException e) {
            // The module's own exception is reported, not the reflection wrapper; a null cause is
            // sent as "null".
            callback.applyFail(String.valueOf(e.getCause()));
        } catch (Exception e) {
            callback.applyFail(e.toString());
        }
    }

    private boolean fits(Class<?>[] types) {
        // isInstance lets the second parameter be EJSWebView or any supertype of it, such as
        // WebView; the other three parameters must match exactly.
        return types.length == 4 && types[0] == WebLoader.class && types[1].isInstance(webView)
                && types[2] == JSONObject.class && types[3] == Callback.class;
    }

    private static Method instanceMethod(Class<?> moduleClass, String name) {
        try {
            Method m = moduleClass.getMethod(name);
            // Methods that are inherited or static are rejected, so only a public no-argument
            // method declared on the module class itself can serve as an instance call.
            return m.getDeclaringClass() == moduleClass && !Modifier.isStatic(m.getModifiers()) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
