/*
 * Downloads a zip of Spine guide assets once per process, unpacks it into the app cache, and
 * reports the unpacked directory, or null on any failure, to waiting callers on the main thread.
 * State moves from IDLE to DOWNLOADING to READY or FAILED under the class lock. prepare is the
 * only way out of IDLE and complete the only way out of DOWNLOADING, so whichever of success,
 * error, timeout or cancel arrives first decides the result and later ones are ignored. whenReady
 * queues callbacks during the download and answers at once otherwise, and a weakly held progress
 * listener receives download fractions and a finish notice.
 */
package com.zennerel.kedou.ui.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.callback.FileCallback;
import com.zennerel.kedou.http.okgo.model.Progress;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.tools.MCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class GuideResourceManager {
    private static final String TAG = "GuideResourceManager";
    private static final String GUIDE_ZIP_URL =
            HttpCom.domainUrl + "/upload/site/guide.zip";
    /**
     * This limit covers everything from the start of the download through unpacking. If it fires
     * first, the result is null even if the download is still progressing.
     */
    private static final long DOWNLOAD_TIMEOUT_MS = 8_000L;
    /**
     * A private identity tag lets the timeout and cancel abort this request alone.
     */
    private static final Object DOWNLOAD_TAG = new Object();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Callers waiting during DOWNLOADING. The list is guarded by the class lock and emptied by
     * complete.
     */
    private static final List<ResultCallback> CALLBACKS = new ArrayList<>();
    /**
     * Each path must exist as a non-empty file under the unpack root for the preparation to count
     * as READY.
     */
    private static final String[] REQUIRED_FILES = {
            "part1/Part1.json", "part1/Part1.atlas", "part1/Part1.png",
            "part2/Part2.json", "part2/Part2.atlas", "part2/Part2.png",
            "part3/Part3.json", "part3/Part3.atlas", "part3/Part3.png"
    };

    private enum State {
        IDLE,
        DOWNLOADING,
        READY,
        FAILED
    }

    private static State state = State.IDLE;
    /**
     * Set by complete to the unpacked directory for READY and to null for FAILED.
     */
    private static String readyGuideRoot;
    /**
     * Holds at most one listener, the latest one set, held weakly so a screen that registered it
     * can still be collected.
     */
    private static WeakReference<ProgressListener> progressListener =
            new WeakReference<>(null);

    public interface ResultCallback {
        void onResult(String guideRoot);
    }

    public interface ProgressListener {
        void onDownloadProgress(float fraction);
        void onPreparationFinished();
    }

    private GuideResourceManager() {
    }

    /**
     * Replaces the listener. If preparation has already ended, it also posts
     * onPreparationFinished, so a listener that arrives late still learns the outcome.
     */
    public static void setProgressListener(ProgressListener listener) {
        final boolean finished;
        synchronized (GuideResourceManager.class) {
            progressListener = new WeakReference<>(listener);
            finished = state == State.READY || state == State.FAILED;
        }
        if (listener != null && finished) {
            MAIN_HANDLER.post(listener::onPreparationFinished);
        }
    }

    public static void clearProgressListener(ProgressListener listener) {
        synchronized (GuideResourceManager.class) {
            // Clears the slot only if it still holds this listener, so an old screen cannot remove
            // a newer screen's registration.
            if (progressListener.get() == listener) {
                progressListener.clear();
            }
        }
    }

    /** Starts the short online preparation once. Calling this method is idempotent. */
    public static void prepare(Context context) {
        // Only the application context is captured by the worker thread.
        final Context appContext = context.getApplicationContext();
        synchronized (GuideResourceManager.class) {
            // Any state other than IDLE returns, so later calls start nothing, even after a
            // failure.
            if (state != State.IDLE) {
                return;
            }
            state = State.DOWNLOADING;
        }

        // The old zip and unpacked directory are deleted first, so leftovers from an earlier run
        // cannot satisfy the file check.
        new Thread(() -> {
            final File zipFile = new File(appContext.getCacheDir(), "guide.zip");
            final File guideRoot = new File(appContext.getCacheDir(), "spine/guide");
            deleteRecursively(zipFile);
            deleteRecursively(guideRoot);
            final File cacheDirectory = zipFile.getParentFile();
            // If the cache directory cannot be created, preparation fails at once without a
            // download.
            if (cacheDirectory == null || !cacheDirectory.exists() && !cacheDirectory.mkdirs()) {
                complete(null);
                return;
            }
            startDownload(zipFile, guideRoot);
        }, "guide-resource-prepare").start();
    }

    /** Posts the result right away unless a download is running, otherwise when it finishes. */
    public static void whenReady(ResultCallback callback) {
        final String result;
        final boolean completed;
        synchronized (GuideResourceManager.class) {
            if (state == State.READY) {
                completed = true;
                result = readyGuideRoot;
            } else if (state == State.FAILED || state == State.IDLE) {
                completed = true;
                result = null;
            } else {
                completed = false;
                result = null;
                CALLBACKS.add(callback);
            }
        }
        if (completed) {
            MAIN_HANDLER.post(() -> callback.onResult(result));
        }
    }

    /**
     * Aborts the request and ends preparation with null. Before prepare or after completion it
     * only cancels the tag, since complete ignores calls outside DOWNLOADING.
     */
    public static void cancel() {
        OkGo.getInstance().cancelTag(DOWNLOAD_TAG);
        complete(null);
    }

    private static void startDownload(File zipFile, File guideRoot) {
        // The timer is not removed when preparation succeeds. When it fires later, complete no
        // longer sees DOWNLOADING and does nothing.
        MAIN_HANDLER.postDelayed(() -> {
            OkGo.getInstance().cancelTag(DOWNLOAD_TAG);
            complete(null);
        }, DOWNLOAD_TIMEOUT_MS);

        OkGo.<File>get(GUIDE_ZIP_URL)
                .tag(DOWNLOAD_TAG)
                .retryCount(0)
                .execute(new FileCallback(zipFile.getParent(), zipFile.getName()) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        notifyDownloadProgress(progress == null ? 0f : progress.fraction);
                    }

                    @Override
                    public void onSuccess(final Response<File> response) {
                        // Unpacking and the file check run on their own thread. The zip is deleted
                        // in finally whatever happens, and a failed unpack also removes partial
                        // output so nothing half-written is reported.
                        new Thread(() -> {
                            final File downloadedZip = response.body();
                            try {
                                unzip(downloadedZip, guideRoot);
                                if (!hasAllGuideFiles(guideRoot)) {
                                    throw new IOException("guide.zip is missing required Spine files");
                                }
                                complete(guideRoot.getAbsolutePath());
                            } catch (Throwable throwable) {
                                MCLog.e(TAG, "Online guide unzip failed: " + throwable.getMessage());
                                deleteRecursively(guideRoot);
                                complete(null);
                            } finally {
                                deleteRecursively(downloadedZip);
                            }
                        }, "guide-resource-unzip").start();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Throwable throwable = response.getException();
                        if (throwable != null) {
                            MCLog.e(TAG, "Online guide download failed: " + throwable.getMessage());
                        }
                        // Removes any partial download and output before reporting failure.
                        deleteRecursively(zipFile);
                        deleteRecursively(guideRoot);
                        complete(null);
                    }
                });
    }

    /**
     * Records the result and changes state only from DOWNLOADING. The waiting list is copied and
     * cleared inside the lock; the listener and then each callback run on the main thread outside
     * it.
     */
    private static void complete(String guideRoot) {
        final List<ResultCallback> callbacks;
        synchronized (GuideResourceManager.class) {
            if (state != State.DOWNLOADING) {
                return;
            }
            readyGuideRoot = guideRoot;
            state = guideRoot == null ? State.FAILED : State.READY;
            callbacks = new ArrayList<>(CALLBACKS);
            CALLBACKS.clear();
        }
        MAIN_HANDLER.post(() -> {
            ProgressListener listener = progressListener.get();
            if (listener != null) {
                listener.onPreparationFinished();
            }
            for (ResultCallback callback : callbacks) {
                callback.onResult(guideRoot);
            }
        });
    }

    private static void notifyDownloadProgress(float fraction) {
        // Fractions are clamped to 0..1; for example, 1.2 becomes 1.
        final float clampedProgress = Math.max(0f, Math.min(1f, fraction));
        final ProgressListener listener;
        synchronized (GuideResourceManager.class) {
            // The listener is read under the lock but called outside it, on whatever thread
            // delivers download progress.
            listener = progressListener.get();
        }
        if (listener != null) {
            listener.onDownloadProgress(clampedProgress);
        }
    }

    private static boolean hasAllGuideFiles(File guideRoot) {
        for (String relativePath : REQUIRED_FILES) {
            File file = new File(guideRoot, relativePath);
            if (!file.isFile() || file.length() <= 0L) {
                return false;
            }
        }
        return true;
    }

    private static void unzip(File zipFile, File guideRoot) throws IOException {
        if (zipFile == null || !zipFile.isFile()) {
            throw new IOException("guide.zip was not downloaded");
        }
        if (!guideRoot.exists() && !guideRoot.mkdirs()) {
            throw new IOException("Cannot create guide cache directory");
        }

        // The trailing separator makes the prefix test exact. For example, an entry "../guide2/x"
        // resolves under a sibling directory that shares the name prefix and is still rejected.
        final String safePrefix = guideRoot.getCanonicalPath() + File.separator;
        final byte[] buffer = new byte[8192];
        try (ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            // Each getNextEntry positions the stream at that entry's data, which the read loop
            // consumes until read returns -1.
            while ((entry = zipStream.getNextEntry()) != null) {
                final File outputFile = new File(guideRoot, entry.getName());
                final String canonicalOutput = outputFile.getCanonicalPath();
                // Reject entries that would escape the target directory
                if (!canonicalOutput.startsWith(safePrefix)) {
                    throw new IOException("Unsafe ZIP entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!outputFile.exists() && !outputFile.mkdirs()) {
                        throw new IOException("Cannot create directory: " + canonicalOutput);
                    }
                } else {
                    File parentDirectory = outputFile.getParentFile();
                    if (parentDirectory == null
                            || !parentDirectory.exists() && !parentDirectory.mkdirs()) {
                        throw new IOException("Cannot create directory for: " + canonicalOutput);
                    }
                    try (FileOutputStream output = new FileOutputStream(outputFile)) {
                        int count;
                        while ((count = zipStream.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                    }
                }
                zipStream.closeEntry();
            }
        }
    }

    /**
     * Deletes depth-first: children go before their directory, because a non-empty directory
     * cannot be deleted. Failed deletions are only logged.
     */
    private static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (!file.delete()) {
            MCLog.e(TAG, "Could not delete cache file: " + file.getAbsolutePath());
        }
    }
}
