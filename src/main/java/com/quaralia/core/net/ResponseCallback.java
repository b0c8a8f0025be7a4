package com.quaralia.core.net;

import com.google.gson.JsonObject;

/**
 * Answer of a server request: the answer's data on success, else code, message and data.
 */
public interface ResponseCallback<T> {

    void onResponse(T response);

    void onFailure(int code, String msg, JsonObject data);
}
