/*
 * Keeps one pending file callback for the page in a shared instance: openFileChooser stores it and
 * starts the system picker, and onActivityResult answers it once and then clears it.
 */
package com.zennerel.kedou.tools.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Holds the one file chooser a page has open. openFileChooser starts the picker; the host
 * activity's onActivityResult passes every result here and the picked file goes back to the page
 * (null when the pick was cancelled).
 */
public class WebUploadFileManager {
    private static final int REQUEST_CHOOSE_FILE = 0x5A01;

    private static final WebUploadFileManager instance = new WebUploadFileManager();
    /**
     * Null while no chooser is pending; a second openFileChooser call replaces it.
     */
    private ValueCallback<Uri[]> uploadCallback;

    public static WebUploadFileManager getInstance() {
        return instance;
    }

    public boolean openFileChooser(Activity activity, ValueCallback<Uri[]> callback,
                                   WebChromeClient.FileChooserParams params) {
        uploadCallback = callback;
        String[] types = params == null ? null : params.getAcceptTypes();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types != null && types.length > 0 && types[0].length() > 0 ? types[0] : "*/*");
        activity.startActivityForResult(intent, REQUEST_CHOOSE_FILE);
        // true tells the WebView that this callback will be answered.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results for other requests, and any result that arrives after the callback was
        // already answered.
        if (requestCode != REQUEST_CHOOSE_FILE || uploadCallback == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // A cancel or missing data answers null; one picked file becomes a one-element array.
        uploadCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so a later result cannot answer the same page callback again.
        uploadCallback = null;
    }
}
