/*
 * Converts an OkGo response into T on the network thread; a non-2xx status or an envelope code
 * other than 200 throws, which OkGo turns into onError.
 */
package com.zennerel.kedou.http.okgo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennerel.kedou.http.okgo.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the answer as the T of its (anonymous) subclass. An envelope whose code is not 200 ends in
 * onError with an exception carrying the server's msg.
 */
public abstract class JsonCallback<T> extends Callback<T> {

    private static final Gson GSON = new Gson();

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        // T comes from the direct superclass's type argument, so the callback must directly
        // subclass JsonCallback with a concrete T, as the anonymous classes in MCUtils do;
        // otherwise the cast throws and onError runs.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
        if (envelope.get("code").getAsInt() != 200) {
            throw new IllegalStateException(envelope.get("msg").getAsString());
        }
        return GSON.fromJson(envelope, type);
    }
}
