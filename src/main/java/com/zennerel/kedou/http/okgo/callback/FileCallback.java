/*
 * Download callback: convertResponse streams the body into a file on OkGo's network thread and
 * returns that File, which then reaches onSuccess.
 */
package com.zennerel.kedou.http.okgo.callback;

import com.zennerel.kedou.http.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the answer to destFileDir/destFileName, reporting the progress on the main thread.
 */
public abstract class FileCallback extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        File dir = new File(destFileDir);
        // Parent dirs are created as needed; an existing file of that name is overwritten.
        dir.mkdirs();
        File file = new File(dir, destFileName);
        // This is -1 when the server sends no length; then only the final 1.0 progress is
        // reported.
        long total = response.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // With total 16384, the first 8192-byte read gives fraction 0.5. Each post is
                    // skipped once the request is cancelled.
                    final Progress progress = new Progress((float) done / total);
                    call.post(() -> downloadProgress(progress));
                }
            }
        }
        // Sent after the streams close, so 1.0 means the file is complete.
        final Progress end = new Progress(1f);
        call.post(() -> downloadProgress(end));
        return file;
    }
}
