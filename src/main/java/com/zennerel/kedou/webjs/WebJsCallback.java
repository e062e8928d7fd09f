/*
 * When reached through WebJSInterface, each method runs on the main thread.
 */
package com.zennerel.kedou.webjs;

/**
 * What a page's script may ask of the screen that hosts it, through WebJSInterface.
 */
public interface WebJsCallback {
    void webReload();

    void webGoBack();

    void runJSCode(String jscode);
}
