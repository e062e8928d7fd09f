/*
 * Checks permissions against the activity and sends requests through a fragment with no view,
 * found by its tag, so repeat requests reuse one fragment. request stores the callback and the
 * asked list on that fragment before asking. Its result handler builds the denied and forever
 * lists and calls the callback once.
 */
package com.zennerel.kedou.tools.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permission checks and requests for a FragmentActivity, without RxJava: a request runs through
 * a headless fragment added to the activity, which receives the system's answer.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public interface Result {
        /** denied: those refused; forever: the refused ones the system will not ask for again. */
        void onResult(List<String> denied, List<String> forever);
    }

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(Result result, String... permissions) {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment at once, so requestPermissions a few lines down runs
            // on a fragment that is already added.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        // A newer request replaces the stored callback, so only the last caller hears the answer.
        fragment.result = result;
        fragment.asked = permissions;
        fragment.requestPermissions(permissions, 42);
    }

    public static class RequestFragment extends Fragment {
        Result result;
        /**
         * Starts empty, so an interrupted result that arrives before any request adds nothing to
         * denied.
         */
        String[] asked = {};

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            List<String> forever = new ArrayList<>();
            // an interrupted request comes back with empty arrays: what was asked for is refused
            if (permissions.length == 0) denied.addAll(Arrays.asList(asked));
            // grantResults is read at the same index as permissions; for example, CAMERA denied
            // and STORAGE granted gives denied [CAMERA].
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // After a refusal, false here means the system will not show its dialog again,
                    // so the permission also goes into forever.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        forever.add(permissions[i]);
                    }
                }
            }
            if (result != null) {
                result.onResult(denied, forever);
                // Cleared so that a later result without a new request cannot call the old
                // callback a second time.
                result = null;
            }
        }
    }
}
