/*
 * Sends a Retrofit call and turns its answer into exactly one callback on the main thread. call()
 * enqueues the request. A 2xx body is read as text and parsed by handle() as a JSON object with
 * code, msg and data. Code 200 sends data, converted by convert(), to onResponse. Any other code,
 * an HTTP error, a network failure or a parse or convert error goes through fail() to onFailure.
 * convert() picks the target type by looking at the generic interface of the callback's class.
 */
package com.quaralia.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a server call and hands the answer {"code":200,"msg":..,"data":..} to the callback on the
 * main thread: data (as the callback's type) on code 200, else code, msg and data.
 */
public class SimpleRequest<T> {
    /**
     * Every result and failure is posted through this handler, so callbacks always run on the main
     * thread, whichever thread Retrofit answers on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    private final Call<ResponseBody> call;
    private final ResponseCallback<T> callback;

    public SimpleRequest(Context context, Call<ResponseBody> call, ResponseCallback<T> callback) {
        this(call, callback);
    }

    public SimpleRequest(Call<ResponseBody> call, ResponseCallback<T> callback) {
        this.call = call;
        this.callback = callback;
    }

    /**
     * A Retrofit Call can be enqueued only once, so calling this twice on the same instance makes
     * enqueue throw.
     */
    public void call() {
        if (call == null) {
            fail(-1, "request not available", null);
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    // A non-2xx status never reaches handle(); the failure code is -1 and msg
                    // reads like "HTTP 404 Not Found".
                    fail(-1, "HTTP " + response.code() + " " + response.message(), null);
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    // An empty or missing body parses to JSON null, and getAsJsonObject then
                    // throws, so it ends in the catch below as a failure.
                    handle(body == null ? "" : body.string());
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into "null" rather than
                    // passing null to the callback.
                    fail(-1, String.valueOf(e.getMessage()), null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                fail(-1, t.getMessage() == null ? t.toString() : t.getMessage(), null);
            }
        });
    }

    private void handle(String text) {
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        // A missing or null code becomes -1, which is not 200, so such answers are treated as
        // failures.
        int code = root.has("code") && !root.get("code").isJsonNull() ? root.get("code").getAsInt() : -1;
        String msg = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "";
        JsonElement data = root.has("data") ? root.get("data") : JsonNull.INSTANCE;
        if (code != 200) {
            // Only an object data is handed to onFailure; an array, primitive or null data becomes
            // null.
            fail(code, msg, data.isJsonObject() ? data.getAsJsonObject() : null);
            return;
        }
        final T result = convert(data);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T convert(JsonElement data) {
        Type type = responseType();
        // A callback with no ResponseCallback<X> in its class hierarchy (for example a lambda or a
        // raw type) gives null here, and so does a type variable; in those cases data is returned
        // as the raw JsonElement.
        if (!(type instanceof Class || type instanceof ParameterizedType) || type == Object.class || type == JsonElement.class) {
            return (T) data;
        }
        if (type == JsonObject.class) {
            if (data.isJsonNull()) {
                // For ResponseCallback<JsonObject>, "data":null gives an empty object, so
                // onResponse never gets null for this type.
                return (T) new JsonObject();
            }
            return (T) data.getAsJsonObject();
        }
        if (type == String.class) {
            // For a String type, "data":"abc" gives abc, while "data":{"a":1} gives its JSON text
            // {"a":1}.
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return GSON.fromJson(data, type);
    }

    /** T as the callback's class declares it. */
    private Type responseType() {
        if (callback == null) {
            return null;
        }
        // The search climbs superclasses, so a subclass of a class that implements
        // ResponseCallback<X> still resolves X; only interfaces listed directly on each class are
        // checked.
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ResponseCallback.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }

    private void fail(final int code, final String msg, final JsonObject data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }
}
