/*
 * Builds the GET for Request.execute: each param, the token included, becomes an encoded query
 * parameter added after any query already in url.
 */
package com.zennerel.kedou.http.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET; the params go into the query.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generate() {
        // HttpUrl.get throws on an invalid url, on the caller's thread before anything is queued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return new okhttp3.Request.Builder().url(builder.build());
    }
}
