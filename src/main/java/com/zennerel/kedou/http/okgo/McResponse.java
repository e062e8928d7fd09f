/*
 * Gson target of JsonCallback; the envelope's msg has no field here and is dropped.
 */
package com.zennerel.kedou.http.okgo;

/**
 * The server's envelope: {"code":200,"msg":"...","data":...}.
 */
public class McResponse<T> {

    public int code;
    public T data;
}
