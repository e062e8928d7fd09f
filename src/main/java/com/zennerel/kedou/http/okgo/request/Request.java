/*
 * Collects params, headers, tag and retry count for GetRequest and PostRequest; execute adds the
 * stored token, has the subclass build the okhttp3 request and passes it to OkGo.enqueue.
 */
package com.zennerel.kedou.http.okgo.request;

import com.zennerel.kedou.db.DBUser;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * A request being built; execute() adds the stored user's token and sends it.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    /**
     * Insertion-ordered, so query and form fields go out in the order they were added; a repeated
     * key keeps the last value.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private int retryCount = 3;

    Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    protected abstract okhttp3.Request.Builder generate();

    public void execute(Callback<T> callback) {
        DBUser user = SQLiteDbHelper.getUser();
        if (user != null) {
            // Put before generate so the token lands in the query or body; it overwrites a "token"
            // param set by the caller, and with no stored user none is sent.
            params.put("token", user.token);
        }
        // The tag goes both to OkHttp and to OkGo, which matches it in cancelTag.
        okhttp3.Request request = generate().headers(headers.build()).tag(tag).build();
        OkGo.getInstance().enqueue(request, tag, retryCount, callback);
    }
}
