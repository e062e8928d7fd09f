/*
 * Skips the system dialog when every listed permission is already granted; otherwise it turns the
 * denied list from RxPermissions into a success or failure call.
 */
package com.zennerel.kedou.tools.permissions;

import java.util.List;

public class PermissionUtils {

    public interface RequestPermission {
        void onSuccess();

        /** fail: every refused permission; forever: those of them the system will not ask for again. */
        void onFailure(List<String> fail, List<String> forever);
    }

    /**
     * Asks for the permissions not yet granted; onSuccess once all are granted, else onFailure.
     */
    public static void requestPermission(final RequestPermission callback, RxPermissions rxPermissions, String... permissions) {
        boolean all = true;
        for (String permission : permissions) {
            // &= checks every permission without stopping early; an empty list stays true and
            // succeeds at once.
            all &= rxPermissions.isGranted(permission);
        }
        if (all) {
            callback.onSuccess();
            return;
        }
        // The whole list is asked for again, granted ones included; those come back granted and
        // stay out of denied.
        rxPermissions.request((denied, forever) -> {
            if (denied.isEmpty()) {
                callback.onSuccess();
            } else {
                callback.onFailure(denied, forever);
            }
        }, permissions);
    }
}
