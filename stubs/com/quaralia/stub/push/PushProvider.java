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
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.ServiceFactory;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.EventMessage;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.plugin.router.PluginRouter;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PushProvider implements PluginRouter.Provider, Runnable {
    static final long PERIOD_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered;

    interface PushApi {
        @FormUrlEncoded
        @POST("getpushmessages")
        Call<ResponseBody> getPushMessages(@Field("params") String params);
    }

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
        String url = session.getServerUrl();
        PushApi api = ServiceFactory.create(url.endsWith("/") ? url : url + "/", PushApi.class);
        JsonObject p = new JsonObject();
        p.addProperty("userguid", session.getUserInfo().optString("userguid"));
        new SimpleRequest<JsonElement>(api == null ? null : api.getPushMessages(p.toString()),
                new ResponseCallback<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement data) {
                        deliver(data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray());
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, JsonObject data) {
                        // try again at the next poll
                        handler.postDelayed(PushProvider.this, PERIOD_MS);
                    }
                }).call();
    }

    private void deliver(JsonArray pushes) {
        for (int i = 0; i < pushes.size(); i++) {
            JsonObject push = pushes.get(i).getAsJsonObject();
            EventMessage msg = new EventMessage(4099);
            msg.data = new HashMap<>();
            msg.data.put("topic", push.get("topic").getAsString());
            msg.data.put("message", push.get("message").getAsString());
            EventBus.getDefault().post(msg);
        }
        handler.postDelayed(this, PERIOD_MS);
    }
}
