/*
 * Built by OkGo.Call.finish: on success the exception is null; on failure the body is null and the
 * exception is the transport or conversion error.
 */
package com.zennerel.kedou.http.okgo.model;

/**
 * The outcome handed to a callback: the converted body on success, the exception on failure.
 */
public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
