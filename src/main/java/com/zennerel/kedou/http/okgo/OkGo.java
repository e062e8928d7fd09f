/*
 * Runs the requests that Request.execute builds: enqueue wraps each one in a Call, links it to its
 * callback and tracks it in calls until delivery. OkHttp answers on its own threads, where the
 * Call converts the body through the callback. The outcome is then posted to the main thread as
 * onSuccess or onError.
 */
package com.zennerel.kedou.http.okgo;

import android.os.Handler;
import android.os.Looper;

import com.zennerel.kedou.http.okgo.callback.Callback;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.http.okgo.request.GetRequest;
import com.zennerel.kedou.http.okgo.request.PostRequest;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP layer: requests run on OkHttp's threads, callbacks on the main thread.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient();
    /** Requests whose callback has not run yet. */
    private final Set<Call> calls = new CopyOnWriteArraySet<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Cancels the requests of this tag; their pending callbacks never run. */
    public void cancelTag(Object tag) {
        for (Call call : calls) {
            if (tag != null && tag.equals(call.tag)) {
                call.cancel();
            }
        }
    }

    public <T> void enqueue(okhttp3.Request request, Object tag, int retryCount, Callback<T> callback) {
        Call call = new Call(request, tag, retryCount, callback);
        // Set before start so convertResponse, such as FileCallback's progress posts, can reach
        // the Call.
        callback.call = call;
        calls.add(call);
        call.start();
    }

    public final class Call implements okhttp3.Callback {

        private final okhttp3.Request request;
        private final Object tag;
        private final Callback callback;
        /**
         * Retries left: with retryCount 3 a request is tried up to four times.
         */
        private int retries;
        private volatile boolean canceled;
        private volatile okhttp3.Call raw;

        Call(okhttp3.Request request, Object tag, int retries, Callback callback) {
            this.request = request;
            this.tag = tag;
            this.retries = retries;
            this.callback = callback;
        }

        void start() {
            // An okhttp3.Call can be enqueued only once, so each attempt makes a new one; raw
            // keeps the latest for cancel.
            raw = client.newCall(request);
            raw.enqueue(this);
        }

        void cancel() {
            canceled = true;
            calls.remove(this);
            raw.cancel();
        }

        /** Runs r on the main thread unless the request is cancelled by then. */
        public void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked at delivery time, so a cancel that lands after the answer but before the
                // post still suppresses the callback.
                if (!canceled) {
                    r.run();
                }
            });
        }

        @Override
        public void onFailure(okhttp3.Call call, IOException e) {
            if (canceled) {
                return;
            }
            // Only transport failures retry; an HTTP error status reaches onResponse and fails at
            // once. With 1 left, the test passes, retries drops to 0 and start runs again; the
            // next failure sees 0 and goes to onError.
            if (retries-- > 0) {
                start();
                return;
            }
            finish(new Response<>(null, e), false);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(okhttp3.Call call, okhttp3.Response response) {
            try {
                // Any throwable from conversion becomes onError; the finally closes the response
                // in both cases.
                finish(new Response<>(callback.convertResponse(response), null), true);
            } catch (Throwable t) {
                finish(new Response<>(null, t), false);
            } finally {
                response.close();
            }
        }

        @SuppressWarnings("unchecked")
        private void finish(Response response, boolean success) {
            post(() -> {
                calls.remove(this);
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            });
        }
    }
}
