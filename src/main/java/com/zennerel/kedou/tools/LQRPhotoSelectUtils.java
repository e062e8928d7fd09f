/*
 * Runs the camera, gallery and crop activities and keeps the current output file and uri in
 * outputFile and outputUri. setOutput fills them before an activity that writes there is started,
 * and attachToActivityForResult reads them on return. The state lives in this object, so results
 * must reach the same instance that started the request.
 */
package com.zennerel.kedou.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * Takes a photo or picks one from the album, crops it square when asked (uncropped when no
 * cropper is installed) and hands the file to the listener. The host activity passes its
 * results to attachToActivityForResult. Files live in the cache dir, shared through the
 * app's FileProvider ("<package>.fileprovider").
 */
public class LQRPhotoSelectUtils {
    /**
     * The host forwards every result here; codes other than these three are ignored.
     */
    private static final int REQ_TAKE_PHOTO = 10001;
    private static final int REQ_SELECT_PHOTO = 10002;
    private static final int REQ_ZOOM_PHOTO = 10003;

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    private final Activity activity;
    private final PhotoSelectListener listener;
    private final boolean crop;
    private File outputFile;
    private Uri outputUri;

    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean crop) {
        this.activity = activity;
        this.listener = listener;
        this.crop = crop;
    }

    public void takePhoto() {
        setOutput("photo");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(withOutput(intent), REQ_TAKE_PHOTO);
    }

    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQ_SELECT_PHOTO);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick delivers nothing to the listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_TAKE_PHOTO) {
            // The camera wrote into the file made by takePhoto, so the saved outputFile and
            // outputUri are the photo.
            picked(outputFile, outputUri);
        } else if (requestCode == REQ_SELECT_PHOTO && data != null && data.getData() != null) {
            // When UriUtils.uri2File gives null, picked hands null on uncropped, so the listener
            // must accept a null file.
            picked(UriUtils.uri2File(data.getData()), data.getData());
        } else if (requestCode == REQ_ZOOM_PHOTO) {
            // outputFile here is the crop file set in picked, not the original photo.
            listener.onFinish(outputFile, outputUri);
        }
    }

    private void picked(File file, Uri source) {
        if (file == null || !crop) {
            listener.onFinish(file, source);
            return;
        }
        // New output for the crop, while source still points at the picture to crop; for a camera
        // photo that is the FileProvider uri of the earlier photo file.
        setOutput("crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the cropper writes its 300x300 square to EXTRA_OUTPUT rather than
        // returning a bitmap in the intent.
        intent.putExtra("return-data", false);
        try {
            activity.startActivityForResult(withOutput(intent), REQ_ZOOM_PHOTO);
        } catch (ActivityNotFoundException e) {
            listener.onFinish(file, source);
        }
    }

    private void setOutput(String name) {
        // Each name is the prefix followed by the millisecond clock and ".jpg", so every call gets
        // a new file in the cache dir.
        outputFile = new File(activity.getCacheDir(), name + System.currentTimeMillis() + ".jpg");
        outputUri = uriOf(outputFile);
    }

    private Intent withOutput(Intent intent) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Grant flags apply to the intent's data and ClipData, not to extras, so the ClipData copy
        // lets the target write to EXTRA_OUTPUT.
        intent.setClipData(ClipData.newRawUri("output", outputUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    /**
     * The picture cut to a circle (at most 600px across); shown in view too when show is true.
     */
    public Bitmap toRoundBitmap(File file, ImageView view, Context context, boolean show) {
        // ImageUtils samples the file down to fit 600 by 600; a missing or unreadable file gives
        // null, and nothing is shown.
        Bitmap bitmap = ImageUtils.getBitmap(file, 600, 600);
        Bitmap round = bitmap == null ? null : ImageUtils.toRound(bitmap, true);
        if (show && round != null) {
            view.setImageBitmap(round);
        }
        return round;
    }

    /**
     * Saves the bitmap as a PNG in the cache dir; its path, or "" when it could not be saved.
     */
    public String Savetolocal(Bitmap bitmap) {
        // The name never changes, so each save overwrites the previous head icon.
        File file = new File(activity.getCacheDir(), "head_icon.png");
        return bitmap != null && ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG) ? file.getAbsolutePath() : "";
    }
}
