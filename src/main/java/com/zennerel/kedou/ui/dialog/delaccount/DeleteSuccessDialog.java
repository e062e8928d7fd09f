/*
 * Shows a frameless dialog whose only button closes it. Builder.show creates the fragment and adds
 * it under a fixed tag, and the view is built once the fragment manager runs that transaction.
 */
package com.zennerel.kedou.ui.dialog.delaccount;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.kedou.R;

/**
 * Tells the user the deletion request went through and the account is now in its waiting period.
 */
public class DeleteSuccessDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME leaves all framing to the layout and the app's dialog style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_delete_success, container, false);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return rootView;
    }

    public static class Builder {
        public DeleteSuccessDialog show(Context context, FragmentManager fm) {
            DeleteSuccessDialog dialog = new DeleteSuccessDialog();
            // Allowing state loss lets this commit run even after the host has saved its state;
            // the added dialog may then be lost if that saved state is restored.
            fm.beginTransaction().add(dialog, "delete_success_dialog").commitAllowingStateLoss();
            return dialog;
        }
    }
}
