/*
 * Checks PluginRouter's lookup by name and two refusals of IntentProvider, collecting every
 * callback as text in call order.
 */
package com.quaralia.plugin.router;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.quaralia.app.plugin.IntentProvider;
import com.quaralia.core.net.ResponseCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PluginRouterTest {
    // 17: route and routeAction reach the provider registered under their name; other names fail; contatc.intent opens only ChangePwd
    @Test
    public void routesByNameAndFailsForUnknownNames() {
        List<String> got = new ArrayList<>();
        PluginRouter router = PluginRouter.getInstance();
        // The test provider answers with the action followed by parameter k, so open with k=1
        // gives open1.
        router.register("t5.svc", (c, action, params, cb) -> cb.onResponse(action + params.get("k")));
        ResponseCallback<Object> cb = new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                got.add("ok " + response);
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                got.add(code + " " + msg);
            }
        };
        Map<String, String> p = Collections.singletonMap("k", "1");
        // Splits into provider t5.svc and action open; routeAction below builds the same name from
        // t5 and svc.
        router.route(null, "t5.svc.open", p, cb);
        router.routeAction(null, "t5", "svc", "close", p, cb);
        router.route(null, "t5.none.open", p, cb);
        // A route with no action part fails as a bad route.
        router.route(null, "t5", p, cb);
        new IntentProvider().invoke(null, "openPage", p, cb);
        new IntentProvider().invoke(null, "close", Collections.singletonMap("activity", "ChangePwd"), cb);
        // The list matches call order, so each answer arrives within its call; every failure uses
        // code -1.
        assertEquals(Arrays.asList("ok open1", "ok close1", "-1 no plugin provider t5.none", "-1 bad route: t5",
                "-1 cannot openPage null", "-1 cannot close ChangePwd"), got);
    }
}
