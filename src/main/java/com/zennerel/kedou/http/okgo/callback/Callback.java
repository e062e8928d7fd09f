/*
 * Base of every request callback: OkGo calls convertResponse on its network thread, then onSuccess
 * or onError on the main thread.
 */
package com.zennerel.kedou.http.okgo.callback;

import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Progress;
import com.zennerel.kedou.http.okgo.model.Response;

/**
 * Turns the HTTP answer into T on the network thread; the outcome is delivered on the main thread.
 */
public abstract class Callback<T> {

    /** Set by OkGo while the request runs; progress is posted through it. */
    public OkGo.Call call;

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /**
     * The default only logs the exception message; a subclass that overrides it replaces this
     * logging.
     */
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            android.util.Log.w("OkGo", String.valueOf(response.getException().getMessage()));
        }
    }

    /**
     * Posted to the main thread by FileCallback; a no-op unless overridden.
     */
    public void downloadProgress(Progress progress) {
    }
}
