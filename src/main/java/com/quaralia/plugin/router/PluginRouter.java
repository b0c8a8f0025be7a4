/*
 * Dispatches named calls to registered providers. A provider is stored under "plugin.provider".
 * route() splits a dotted path at its last dot into that name and the action, and routeAction()
 * joins the parts into the same key. Both end in dispatch(), which hands the call to the provider.
 * Failures found here are reported with code -1 through the callback.
 */
package com.quaralia.plugin.router;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes a call to a plugin's provider by name: route "plugin.provider.action", or
 * routeAction(plugin, provider, action). Providers are registered as "plugin.provider".
 */
public class PluginRouter {

    /** A plugin's provider: runs an action and answers through the callback (which may be null). */
    public interface Provider {
        void invoke(Context context, String action, Map<String, String> params, ResponseCallback callback);
    }

    private static final PluginRouter INSTANCE = new PluginRouter();
    /**
     * Thread-safe map; registering a name again replaces the earlier provider.
     */
    private final Map<String, Provider> providers = new ConcurrentHashMap<>();

    public static PluginRouter getInstance() {
        return INSTANCE;
    }

    public void register(String name, Provider provider) {
        providers.put(name, provider);
    }

    public void route(Context context, String path, Map<String, String> params, ResponseCallback callback) {
        // The last dot splits the path, so "pay.wx.start" goes to provider "pay.wx" with action
        // "start"; a trailing dot gives an empty action.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A null path, a path without a dot, or one starting with its only dot, such as ".start",
        // is rejected.
        if (dot <= 0) {
            fail(callback, "bad route: " + path);
            return;
        }
        dispatch(context, path.substring(0, dot), path.substring(dot + 1), params, callback);
    }

    public void routeAction(Context context, String plugin, String provider, String action,
                            Map<String, String> params, ResponseCallback callback) {
        dispatch(context, plugin + "." + provider, action, params, callback);
    }

    private void dispatch(Context context, String name, String action, Map<String, String> params,
                          ResponseCallback callback) {
        Provider provider = providers.get(name);
        if (provider == null) {
            fail(callback, "no plugin provider " + name);
            return;
        }
        // The provider gets the callback as it is, null included, and must answer it itself.
        provider.invoke(context, action, params, callback);
    }

    private static void fail(ResponseCallback callback, String msg) {
        // With a null callback, routing failures are dropped silently.
        if (callback != null) {
            callback.onFailure(-1, msg, null);
        }
    }
}
