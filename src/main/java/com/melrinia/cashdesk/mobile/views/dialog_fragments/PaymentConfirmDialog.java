/*
 * Asks the user to confirm an online order payment for a receipt and reports the answer to the
 * host activity. newInstance stores the receipt and payment as JSON strings in the arguments,
 * onCreateView parses them back into fresh objects and binds the two buttons, and onViewCreated
 * wires the clicks; the handlers read the parsed fields, so onCreateView must run first.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.RxViews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.OnlineOrderPayment;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.R;

import io.reactivex.functions.Consumer;

import app.json.JsonUtils;

public class PaymentConfirmDialog extends BaseDialogFragment {
	public static String RECEIPT_EXTRA_KEY = "EXTRA_RECEIPT";
	public static String PAYMENT_EXTRA_KEY = "EXTRA_PAYMENT";
	private PaymentConfirmListener listener;
	private ReceiptDto receipt;
	private OnlineOrderPayment payment;
	private Button cancelButton;
	private Button confirmButton;

	/**
	 * Both objects travel as JSON text because the arguments Bundle is kept when the system
	 * recreates the fragment, so a recreated dialog can parse them again.
	 */
	public static PaymentConfirmDialog newInstance(ReceiptDto receipt, OnlineOrderPayment payment) {
		PaymentConfirmDialog dialog = new PaymentConfirmDialog();
		Bundle args = new Bundle();
		args.putString(RECEIPT_EXTRA_KEY, JsonUtils.toJson(receipt));
		args.putString(PAYMENT_EXTRA_KEY, JsonUtils.toJson(payment));
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.dialog_payment_confirm, container, false);
		cancelButton = (Button) parent.findViewById(R.id.id2131296382);
		confirmButton = (Button) parent.findViewById(R.id.id2131296416);
		receipt = JsonUtils.fromJson(getArguments().getString(RECEIPT_EXTRA_KEY), ReceiptDto.class);
		payment = JsonUtils.fromJson(getArguments().getString(PAYMENT_EXTRA_KEY), OnlineOrderPayment.class);

		return parent;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host activity must implement PaymentConfirmListener, or this cast throws
		// ClassCastException.
		listener = (PaymentConfirmListener) getActivity();

		addDisposable(RxViews.clicks(confirmButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				// The listener is called before dismiss, with the receipt's id and the parsed
				// payment; the cancel button only dismisses and never notifies the listener.
				listener.onPaymentConfirmed(receipt.getId(), payment);
				dismiss();
			}
		}));

		addDisposable(RxViews.clicks(cancelButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				dismiss();
			}
		}));
	}

	public interface PaymentConfirmListener {
		void onPaymentConfirmed(Long receiptId, OnlineOrderPayment payment);
	}
}
