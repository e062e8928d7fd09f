package com.zennerel.kedou.http.okgo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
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
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        JsonElement json = JsonParser.parseString(response.body().string());
        if (json.isJsonObject() && json.getAsJsonObject().has("code")) {
            JsonObject envelope = json.getAsJsonObject();
            if (envelope.get("code").getAsInt() != 200) {
                JsonElement msg = envelope.get("msg");
                throw new IllegalStateException(msg == null || msg.isJsonNull() ? "" : msg.getAsString());
            }
        }
        return GSON.fromJson(json, type);
    }
}
