/*
 * Shows a message passed as an argument with OK and Cancel buttons. OK notifies the hosting
 * activity through ConfirmListener and then dismisses the dialog, while Cancel only dismisses it.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.RxViews;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.R;

import io.reactivex.functions.Consumer;

public class MessageDialogFragment extends BaseDialogFragment {
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;

    /**
     * The hosting activity must implement this, because the OK handler casts getActivity() to it.
     */
    public static interface ConfirmListener {
        void onConfirm();
    }

    public static MessageDialogFragment newInstance(String message) {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        Bundle arguments = new Bundle();
        // The message is kept in the arguments under "MSG", so it is still there when the fragment
        // is recreated.
        arguments.putString("MSG", message);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog shows its content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not dismiss it, so the user has to choose OK or Cancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.d_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText(getArguments().getString("MSG"));
        okButton = (Button) view.findViewById(R.id.ok);
        // OK calls the activity's onConfirm before dismissing; an activity that does not implement
        // ConfirmListener causes a ClassCastException here.
        addDisposable(RxViews.clicks(okButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ((ConfirmListener) getActivity()).onConfirm();
                dismiss();
            }
        }));
        cancelButton = (Button)view.findViewById(R.id.cancel);
        addDisposable(RxViews.clicks(cancelButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Cancel dismisses without any callback, so the activity learns nothing of it.
                dismiss();
            }
        }));
    }

}
