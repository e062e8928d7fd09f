/*
 * Shows a gift code in a dialog with buttons to copy it, open the user's gift list, or close. The
 * code travels in the arguments under "novice", so a re-created fragment can restore it. The view
 * is bound with ButterKnife in onCreateView, and onViewClicked dispatches the three buttons.
 */
package com.zennerel.kedou.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.kedou.R;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.ui.activity.MyGiftActivity;

public class ReceiveGiftsDialog extends DialogFragment {
    private View contentView;
    /**
     * The gift code shown in tv_jihuoma and copied to the clipboard.
     */
    private String novice;

    @BindView(R.id.btn_my_gift)
    TextView btnMyGift;
    @BindView(R.id.tv_jihuoma)
    TextView tvJihuoma;
    @BindView(R.id.btn_copy)
    TextView btnCopy;
    @BindView(R.id.btn_colse)
    TextView btnColse;

    /**
     * The framework uses this constructor on re-creation; the code comes back from the arguments.
     */
    public ReceiveGiftsDialog() {
    }

    public ReceiveGiftsDialog(Activity activity, String novice) {
        // The layout is inflated once here with the activity (on re-creation, in the first
        // onCreateView), so every onCreateView call binds and returns this same view.
        contentView = LinearLayout.inflate(activity, R.layout.dialog_received_gift, null);
        this.novice = novice;
        Bundle args = new Bundle();
        args.putString("novice", novice);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null only after re-creation through the no-argument constructor; the arguments then
        // supply the code.
        if (contentView == null) {
            contentView = LinearLayout.inflate(getActivity(), R.layout.dialog_received_gift, null);
            novice = getArguments().getString("novice");
        }
        // Binding runs on every call, so the annotated fields point into contentView before the
        // code is shown.
        ButterKnife.bind(this, contentView);
        tvJihuoma.setText(novice);
        return contentView;
    }


    @OnClick({R.id.btn_my_gift, R.id.btn_copy, R.id.btn_colse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_colse:
                dismiss();
                break;
            case R.id.btn_my_gift:
                // The gift list is started before dismiss, while getActivity still returns the
                // host.
                startActivity(new Intent(getActivity(), MyGiftActivity.class));
                dismiss();
                break;
            // Copying leaves the dialog open, so the user can still pick another button.
            case R.id.btn_copy:
                ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label",novice);
                manager.setPrimaryClip(clipData);

                MCUtils.TS("已复制");
                break;

        }
    }
}
