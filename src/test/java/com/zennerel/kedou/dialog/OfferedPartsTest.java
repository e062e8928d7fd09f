/*
 * Robolectric tests for the gift-code dialog, the new-server reservation dialog, the cash-back
 * list adapter and the share popup, each hosted in the FragmentActivity made in setUp. The
 * reservation test goes through the ApiServer's sms_codes and reservations. Both dialog tests
 * recreate the activity to check that a restored dialog still holds what it was built with.
 */
package com.zennerel.kedou.dialog;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.MyCashBackRecyAdapter;
import com.zennerel.kedou.bean.FanLiBean;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.ui.dialog.ReceiveGiftsDialog;
import com.zennerel.kedou.ui.dialog.ReserveNewZoneDialog;
import com.zennerel.kedou.ui.view.SharePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfferedPartsTest {

    /**
     * The controller is kept so tests can recreate the activity; activity is then set to the new
     * instance.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void giftCodeCopiedAndClosed() {
        ReceiveGiftsDialog dialog = new ReceiveGiftsDialog(activity, "KD-2026-XYZ");
        dialog.show(activity.getSupportFragmentManager(), "gift");
        idle();
        View root = dialog.getView();
        assertEquals("KD-2026-XYZ", text(root, R.id.tv_jihuoma));
        // The copy button puts the code on the clipboard and shows a confirmation toast. The close
        // button then removes the dialog from its fragment manager.
        click(root.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KD-2026-XYZ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", toast());
        click(root.findViewById(R.id.btn_colse));
        assertFalse(dialog.isAdded());

        // a recreated activity gets the dialog back with its code
        new ReceiveGiftsDialog(activity, "KD-2026-XYZ").show(activity.getSupportFragmentManager(), "gift");
        idle();
        activity = controller.recreate().get();
        View restored = activity.getSupportFragmentManager().findFragmentByTag("gift").getView();
        assertEquals("KD-2026-XYZ", text(restored, R.id.tv_jihuoma));
    }

    @Test
    public void reserveChecksFieldsAndTheIssuedCode() {
        // The reservation flow asks the server for codes and bookings, so the server is started
        // and reseeded first.
        startServer();
        // The success callback stores the clicked view in this array; the test waits on it.
        View[] reserved = new View[1];
        // The Builder shows the dialog through the platform FragmentManager, so the restored copy
        // is found through getFragmentManager later on.
        ReserveNewZoneDialog dialog = new ReserveNewZoneDialog.Builder().setGameId("101").setServerId("9")
                .setSuccessReserve(v -> reserved[0] = v).show(activity, activity.getFragmentManager());
        idle();
        View root = dialog.getView();
        TextView send = root.findViewById(R.id.txt_send_smscode);
        EditText phone = root.findViewById(R.id.edt_yuyue_phone);
        EditText code = root.findViewById(R.id.edt_yuyue_code);

        // empty fields are refused before any request
        click(root.findViewById(R.id.txt_send_smscode));
        assertEquals("请填写手机号", toast());
        phone.setText("13800000002");
        click(root.findViewById(R.id.mch_reserve));
        assertEquals("请填写验证码", toast());

        // the code is issued for the phone and the countdown starts
        click(root.findViewById(R.id.txt_send_smscode));
        JsonObject codes = ApiServer.state().getAsJsonObject("sms_codes");
        // Waits until the server has stored a code for the phone and the countdown has disabled
        // the send button.
        waitFor(() -> codes.has("13800000002") && !send.isEnabled());
        assertEquals("验证码已发送", toast());
        String issued = codes.get("13800000002").getAsString();

        // a wrong code is refused by the server and the dialog stays
        code.setText(issued.equals("000000") ? "111111" : "000000");
        // The count is taken first, so the wait ends only on a new toast and not an earlier one.
        int shown = ShadowToast.shownToastCount();
        click(root.findViewById(R.id.mch_reserve));
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertTrue(toast(), toast().startsWith("预约失败："));
        assertTrue(dialog.isAdded());
        // A refused code leaves the server's reservations empty.
        assertEquals(0, ApiServer.state().getAsJsonArray("reservations").size());

        // the issued code reserves, dismisses and calls back with the reserve button
        code.setText(issued);
        click(root.findViewById(R.id.mch_reserve));
        waitFor(() -> reserved[0] != null);
        // The success callback gets the reserve button itself, and the dialog dismisses.
        assertEquals(R.id.mch_reserve, reserved[0].getId());
        assertFalse(dialog.isAdded());
        JsonObject r = ApiServer.state().getAsJsonArray("reservations").get(0).getAsJsonObject();
        assertEquals("101", r.get("game_id").getAsString());
        assertEquals("13800000002", r.get("phone").getAsString());

        // a dialog that a recreated activity gets back reserves for the same game and server
        new ReserveNewZoneDialog.Builder().setGameId("102").setServerId("7").show(activity, activity.getFragmentManager());
        idle();
        activity = controller.recreate().get();
        // "shouyouapp_fragment" is the tag used when the Builder shows the dialog.
        root = ((ReserveNewZoneDialog) activity.getFragmentManager().findFragmentByTag("shouyouapp_fragment")).getView();
        ((EditText) root.findViewById(R.id.edt_yuyue_phone)).setText("13800000003");
        click(root.findViewById(R.id.txt_send_smscode));
        waitFor(() -> codes.has("13800000003"));
        ((EditText) root.findViewById(R.id.edt_yuyue_code)).setText(codes.get("13800000003").getAsString());
        click(root.findViewById(R.id.mch_reserve));
        // The second booking carries 102 and 7, so the restored dialog kept the ids it was built
        // with.
        waitFor(() -> ApiServer.state().getAsJsonArray("reservations").size() == 2);
        r = ApiServer.state().getAsJsonArray("reservations").get(1).getAsJsonObject();
        assertEquals("102", r.get("game_id").getAsString());
        assertEquals("7", r.get("server_id").getAsString());
    }

    @Test
    public void cashBackRowsShowNameAmountAndTime() {
        // The adapter only creates rows after layOut measures the list; without it getChildCount
        // would be 0.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MyCashBackRecyAdapter adapter = new MyCashBackRecyAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The first row has a display name, and that is what shows. The second row's display name
        // is a single space, so its game_name shows instead.
        FanLiBean bean = new Gson().fromJson("{\"data\":[{\"game_name\":\"a(安卓版)\",\"game_display_name\":\"星海远征\","
                + "\"ratio_amount\":15,\"create_time\":\"2026-12-01 10:00\"},{\"game_name\":\"三国策\","
                + "\"game_display_name\":\" \",\"ratio_amount\":3,\"create_time\":\"2026-12-02 11:00\"}]}", FanLiBean.class);
        adapter.setData(bean.getData());
        layOut(list);
        assertEquals(2, list.getChildCount());
        assertEquals("星海远征", text(list.getChildAt(0), R.id.tv_name));
        // ratio_amount 15 is shown as the plain text "15".
        assertEquals("15", text(list.getChildAt(0), R.id.tv_money));
        assertEquals("2026-12-01 10:00", text(list.getChildAt(0), R.id.tv_time));
        assertEquals("三国策", text(list.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void shareButtonsReachTheListenerAndCloseRestoresTheWindow() {
        List<Integer> clicked = new ArrayList<>();
        // The listener records each clicked id, so both the order of clicks and the fact that
        // close never reaches it can be checked.
        SharePopupWindow popup = new SharePopupWindow(activity, v -> clicked.add(v.getId()));
        idle();
        // Building the popup already dims the activity window, with alpha 0.5 and the dim flag
        // set, before showAtLocation is called.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        assertEquals(0.5f, lp.alpha, 0f);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        assertEquals(R.style.AnimBottom, popup.getAnimationStyle());
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View root = popup.getContentView();
        // All four share buttons reach the listener in click order, which puts btn_weixin third at
        // index 2; the popup stays open afterwards.
        for (int id : new int[]{R.id.btn_qq, R.id.btn_kongjian, R.id.btn_weixin, R.id.btn_pengyouquan}) {
            click(root.findViewById(id));
        }
        assertEquals(4, clicked.size());
        assertEquals(R.id.btn_weixin, (int) clicked.get(2));
        assertTrue(popup.isShowing());
        // Close does not reach the listener (the count stays 4). It dismisses the popup and puts
        // the window back to alpha 1 with the dim flag cleared.
        click(root.findViewById(R.id.btn_close));
        assertFalse(popup.isShowing());
        assertEquals(4, clicked.size());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
