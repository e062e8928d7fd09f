/*
 * Tests UserInfoActivity while logged in as the seeded user. It covers masked profile fields,
 * phone unbinding and QQ binding, rows that wait for a profile, avatar pick, crop and upload,
 * cache cleaning, logout, and account deletion with a mail code and its cancel. Server-side
 * changes are read through user(), which returns the server's record, and DialogFragments are
 * found by tag after the main looper has run. open() waits until the account row shows the seeded
 * account, which means the profile has loaded.
 */
package com.zennerel.kedou.my;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennerel.kedou.R;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.BusManager;
import com.zennerel.kedou.ui.activity.SettingNickname;
import com.zennerel.kedou.ui.activity.UnBindPhoneActivity;
import com.zennerel.kedou.ui.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** The account screen: profile, QQ, avatar upload, cache, logout, deletion and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private UserInfoActivity a;

    @Before
    public void setUp() {
        startServer();
        CHLLoginManager.getInstance().isLogining = false;
        login("test-token-1");
    }

    @After
    public void tearDown() {
        drain();
    }

    private void open() {
        a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "kedou_test".equals(text(a, R.id.tv_account)));
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that time.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View dialogView(String tag) {
        // 600 ms lets the dialog fragment commit and create its view before the lookup; the tag is
        // the failure message.
        later(600);
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, d);
        return d.getView();
    }

    @Test
    public void fillsProfileMaskedAndBindsQq() {
        open();
        assertEquals("测试玩家", text(a, R.id.tv_nickname));
        // Phone, mail and real name with id card are all shown masked, keeping only their ends.
        assertEquals("138****0001", text(a, R.id.tv_phone));
        assertEquals("tes****@example.com", text(a, R.id.tv_mail));
        assertEquals("张*，1101**********1234", text(a, R.id.tv_realname));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_addrese).getVisibility());
        assertEquals("注销账号", text(a, R.id.txt_account_delete));

        // Bind phone opens unbinding with the full, unmasked number as an extra.
        a.findViewById(R.id.btn_bind_phone).performClick();
        Intent unbind = shadowOf(a).getNextStartedActivity();
        assertEquals(UnBindPhoneActivity.class.getName(), unbind.getComponent().getClassName());
        assertEquals("13800000001", unbind.getStringExtra("bind_phone"));

        a.findViewById(R.id.btn_user_qq).performClick();
        Dialog qq = ShadowDialog.getLatestDialog();
        ((EditText) qq.findViewById(R.id.edt_qq)).setText("12345678");
        qq.findViewById(R.id.btn_ok).performClick();
        // The new QQ shows only after the server accepted it, and the server record holds the same
        // value.
        waitFor(() -> "12345678".equals(text(a, R.id.tv_qq)));
        assertEquals("12345678", user().get("qq").getAsString());
        assertFalse(qq.isShowing());
    }

    @Test
    public void rowsWaitForTheProfileAndNoAddressShowsTheHint() {
        // With an unknown token the profile load fails with a toast and no profile is kept; the
        // address row then does nothing while the nickname row still opens its screen.
        login("stale-token");
        a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        tap(a, R.id.btn_addrese);
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a, R.id.btn_nick_name);
        assertEquals(SettingNickname.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login("test-token-1");
        // With the address taken out of the server record, the no-address hint is shown.
        user().remove("receive_address");
        open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_addrese).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadsPickedAvatarAfterThePermissionTip() throws Exception {
        // FileProvider keeps its roots per authority for the process, but each test has its own data dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        open();
        a.findViewById(R.id.btn_head_icon).performClick();
        // The avatar button opens a popup; its album item shows a permission tip before anything
        // is picked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.mch_xiangce).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Permissions are granted before OK so the flow goes straight on to ACTION_PICK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tip.findViewById(R.id.btn_ok).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning a file Uri for a red 50x50 PNG as the picked image makes the activity start
        // the cropper.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the cropper writes to the file it was given
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output's last path segment names a file in the cache dir; a red PNG is written
        // there as the crop result.
        try (FileOutputStream o = new FileOutputStream(new File(a.getCacheDir(), out.getLastPathSegment()))) {
            red().compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        String before = user().get("head_img").getAsString();
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The server's head_img changes once the upload is done; the new path for user 1 starts
        // with /upload/head/1_.
        waitFor(() -> !before.equals(user().get("head_img").getAsString()));
        assertTrue(user().get("head_img").getAsString().contains("/upload/head/1_"));
        // the uploaded picture comes back from the server into the avatar
        ImageView icon = a.findViewById(R.id.img_icon);
        // Pixel 25,25 is the centre of the 50x50 picture; NATIVE graphics mode makes real pixel
        // values readable.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(25, 25) == Color.RED);
    }

    private static Bitmap red() {
        Bitmap b = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    @Test
    public void cleanCacheShowsTheNewSize() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 300 KiB of data makes the shown cache size change visibly once cleaned.
            out.write(new byte[300 * 1024]);
        }
        open();
        String full = text(a, R.id.tv_data);
        a.findViewById(R.id.btn_clean_data).performClick();
        assertFalse(junk.exists());
        assertNotEquals(full, text(a, R.id.tv_data));
    }

    @Test
    public void logoutClearsUserTellsListenersAndLeaves() {
        open();
        boolean[] told = logoutHeard();
        a.findViewById(R.id.btn_loginout).performClick();
        // Cleared straight after the click so the listener from logoutHeard does not reach other
        // tests.
        BusManager.getInstance().getBus().clear();
        assertNull(SQLiteDbHelper.getUser());
        assertTrue(told[0]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteWithMailCodeThenCancel() {
        open();
        a.findViewById(R.id.btn_account_delete).performClick();
        // The mail option becomes visible only after the dialog has loaded the user's contacts,
        // hence the wait.
        View del = dialogView("delete_account_dialog");
        waitFor(() -> del.findViewById(R.id.rb_mail).getVisibility() == View.VISIBLE);
        del.findViewById(R.id.rb_mail).performClick();
        del.findViewById(R.id.btn_ok).performClick();
        later(10);
        assertNotNull(a.getFragmentManager().findFragmentByTag("delete_account_dialog")); // agreement unticked
        ((CheckBox) del.findViewById(R.id.cb_agree)).setChecked(true);
        del.findViewById(R.id.btn_ok).performClick();

        View verify = dialogView("logout_verify_dialog");
        assertEquals("验证码将发送至：tes****@example.com", text(verify, R.id.tv_phone_or_email));
        verify.findViewById(R.id.btn_send_code).performClick();
        waitFor(() -> codes().has("tester@example.com"));
        ((EditText) verify.findViewById(R.id.edt_code)).setText("000000".equals(code()) ? "000001" : "000000");
        // Counted before the click so the wait only sees the toast for the wrong code.
        int toasts = ShadowToast.shownToastCount();
        verify.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("0", user().get("is_unsubscribe").getAsString()); // a wrong code marks nothing
        ((EditText) verify.findViewById(R.id.edt_code)).setText(code());
        verify.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "取消注销".equals(text(a, R.id.txt_account_delete)));
        assertEquals("1", user().get("is_unsubscribe").getAsString());
        // A successful deletion request also shows the success dialog.
        assertNotNull(dialogView("delete_success_dialog"));

        // A second tap while deletion is pending cancels it; both the label and the server flag go
        // back.
        a.findViewById(R.id.btn_account_delete).performClick();
        waitFor(() -> "注销账号".equals(text(a, R.id.txt_account_delete)));
        assertEquals("0", user().get("is_unsubscribe").getAsString());
    }

    /**
     * The server keeps sent codes here, keyed by the phone or mail they were sent to.
     */
    private static JsonObject codes() {
        return ApiServer.state().getAsJsonObject("sms_codes");
    }

    private static String code() {
        return codes().get("tester@example.com").getAsString();
    }
}
