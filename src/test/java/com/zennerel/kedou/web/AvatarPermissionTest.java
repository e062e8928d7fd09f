/*
 * Opens the profile screen signed in, takes its avatar menu to the camera choice, confirms the
 * dialog that follows, then answers the permission request the screen made and checks the outcome.
 * A denied or interrupted request must show the no-permission toast and start no capture. A grant
 * must start an image capture whose output URI belongs to the app's file provider. askCamera does
 * the shared steps and returns the activity so each test can read what it started.
 */
package com.zennerel.kedou.web;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.zennerel.kedou.R;
import com.zennerel.kedou.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The avatar menu's camera entry: the system's answer to the permission request decides. */
@RunWith(RobolectricTestRunner.class)
public class AvatarPermissionTest {

    /** answer: the system's answer to each permission asked for, or null for an interrupted request. */
    private UserInfoActivity askCamera(Integer answer) {
        reset();
        login("test-token-1");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        a.findViewById(R.id.btn_head_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.mch_paizhao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // An interrupted request reaches the activity as empty name and result arrays, the way
        // Android reports one, so the fill value 0 is never used in that case.
        String[] names = answer == null ? new String[0] : asked.requestedPermissions;
        int[] answers = new int[names.length];
        Arrays.fill(answers, answer == null ? 0 : answer);
        a.onRequestPermissionsResult(asked.requestCode, names, answers);
        idle();
        return a;
    }

    @Test
    public void refusedOrCancelledShowsTheTipAndTakesNoPhoto() {
        // Each pass rebuilds the screen through askCamera, first for a denial and then for an
        // interruption.
        for (Integer answer : new Integer[] {PackageManager.PERMISSION_DENIED, null}) {
            UserInfoActivity a = askCamera(answer);
            assertEquals("暂无权限，无法使用拍照功能", toast());
            ShadowActivity.IntentForResult last = shadowOf(a).getNextStartedActivityForResult();
            // Starting nothing also passes, because a null result reads as no action; only a
            // started capture fails.
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, last == null ? null : last.intent.getAction());
        }
    }

    @Test
    public void grantedOpensTheCameraOnTheAppsFile() {
        UserInfoActivity a = askCamera(PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A plain file URI has no authority, so this also fails if the photo's target is not
        // served through the app's file provider.
        assertEquals("com.zennerel.kedou.fileprovider", out.getAuthority());
    }
}
