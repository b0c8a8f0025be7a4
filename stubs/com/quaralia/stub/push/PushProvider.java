/* Stand-in for the push service (the "message.provider" plugin MainActivity registers with; MQTT push, outside this
   program): while registered and signed in it polls the server stand-in for the user's pushes and posts each one
   as EventMessage 4099 (data "topic", "message"). */
package com.quaralia.stub.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.EventMessage;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.plugin.router.PluginRouter;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PushProvider implements PluginRouter.Provider, Runnable {
    static final long PERIOD_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private boolean registered;

    @Override
    public void invoke(Context context, String action, Map<String, String> params, ResponseCallback callback) {
        if (!"serverOperation".equals(action) || params == null || !"registerMqttPush".equals(params.get("method"))) {
            if (callback != null) {
                callback.onFailure(-1, "unsupported " + action, null);
            }
            return;
        }
        if (!registered) {
            registered = true;
            handler.post(this);
        }
        if (callback != null) {
            callback.onResponse(null);
        }
    }

    /** One poll; ends the registration when nobody is signed in. */
    @Override
    public void run() {
        AppSession session = AppSession.getInstance();
        if (!session.isLogin()) {
            registered = false;
            return;
        }
        JsonObject p = new JsonObject();
        p.addProperty("userguid", session.getUserInfo().optString("userguid"));
        String url = session.getServerUrl();
        Request request = new Request.Builder().url(url + (url.endsWith("/") ? "" : "/") + "getpushmessages")
                .post(new FormBody.Builder().add("params", p.toString()).build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonArray pushes = null;
                try {
                    JsonElement data = JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
                    pushes = data != null && data.isJsonArray() ? data.getAsJsonArray() : null;
                } catch (RuntimeException e) {
                    // not an answer of the server: try again at the next poll
                }
                deliver(pushes);
            }
        });
    }

    private void deliver(final JsonArray pushes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; pushes != null && i < pushes.size(); i++) {
                    JsonObject push = pushes.get(i).getAsJsonObject();
                    EventMessage msg = new EventMessage(4099);
                    msg.data = new HashMap<>();
                    msg.data.put("topic", push.get("topic").getAsString());
                    msg.data.put("message", push.get("message").getAsString());
                    EventBus.getDefault().post(msg);
                }
                handler.postDelayed(PushProvider.this, PERIOD_MS);
            }
        });
    }
}
