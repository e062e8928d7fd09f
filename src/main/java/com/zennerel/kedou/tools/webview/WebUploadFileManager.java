package com.zennerel.kedou.tools.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
    public static final int REQUEST_CHOOSE_FILE = 0x5A01;

    private static WebUploadFileManager instance;
    private ValueCallback<Uri[]> uploadCallback;

    public static synchronized WebUploadFileManager getInstance() {
        if (instance == null) {
            instance = new WebUploadFileManager();
        }
        return instance;
    }

    public boolean openFileChooser(Activity activity, ValueCallback<Uri[]> callback,
                                   WebChromeClient.FileChooserParams params) {
        // A chooser still waiting gets its answer first: a page's input hangs until it gets one.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
        uploadCallback = callback;
        String[] types = params == null ? null : params.getAcceptTypes();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types != null && types.length > 0 && types[0].length() > 0 ? types[0] : "*/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CHOOSE_FILE);
            return true;
        } catch (ActivityNotFoundException e) {
            uploadCallback = null;
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || uploadCallback == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        uploadCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        uploadCallback = null;
    }
}
