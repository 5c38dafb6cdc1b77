/*
 * Asks for a reason before an order is cancelled or refunded; the mode is a boolean that
 * newInstance stores in the arguments. The confirm button stays disabled until the reason field
 * has text. On click, the text goes to the host's onRefundOrder or onCancelOrder, and the dialog
 * closes.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import com.melrinia.cashdesk.mobile.R;

import app.input.SimpleTextWatcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class OrderReasonDialog  extends DialogFragment implements View.OnClickListener {

    private EditText commentInput;

    /**
     * Taken from the host activity context, even when the dialog is shown through a fragment's
     * child manager.
     */
    private OnlineOrderFragment.OnOrderActionListener listener;

    private boolean isRefund() {
        return getArguments().getBoolean("extra_refund");
    }

    static OrderReasonDialog newInstance(boolean isRefund) {

        OrderReasonDialog orderReasonDialog = new OrderReasonDialog();
        orderReasonDialog.setArguments(new Bundle(1));
        orderReasonDialog.getArguments().putBoolean("extra_refund", isRefund);

        return orderReasonDialog;

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // A host without the callback fails here at attach time with IllegalArgumentException,
        // rather than later on click.
        if (context instanceof OnlineOrderFragment.OnOrderActionListener)
            listener = (OnlineOrderFragment.OnOrderActionListener) context;
        else
            throw new IllegalArgumentException("context instanceof OnOrderActionListener");

    }

    @Override
    public void onClick(View view) {

        // The typed text is passed on as is, without trimming.
        if (isRefund())
            listener.onRefundOrder(commentInput.getText().toString());
        else
            listener.onCancelOrder(commentInput.getText().toString());

        dismiss();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.reason_dialog, null);

        View confirmButton = view.findViewById(R.id.acceptButton);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);

        commentInput = view.findViewById(R.id.orderReasonInput);
        commentInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Any character, including a space, enables confirm, and clearing the field
                // disables it again.
                confirmButton.setEnabled(!s.toString().isEmpty());

            }
        });

        TextView headerInput = view.findViewById(R.id.orderReasonDialogHeader);

        // The header and hint texts switch with the refund flag, so one layout serves both modes.
        if (isRefund()) {

            headerInput.setText(getActivity().getText(R.string.refund_reason_header));
            commentInput.setHint(getActivity().getText(R.string.refund_reason_hint));

        } else {

            headerInput.setText(getActivity().getText(R.string.cancel_reason_header));
            commentInput.setHint(getActivity().getText(R.string.cancel_reason_hint));

        }

        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        return alertDialog;

    }

}
