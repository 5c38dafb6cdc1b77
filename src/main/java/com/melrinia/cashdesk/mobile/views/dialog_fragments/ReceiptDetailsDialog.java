/*
 * Shows a read-only summary of a receipt and its payment, then lets the user confirm it or close.
 * As in the payment confirmation dialog, newInstance carries both objects as JSON in the
 * arguments, and onCreateView parses them and binds the four text views and two buttons.
 * onViewCreated then fills the texts from the parsed objects and wires the buttons, so it relies
 * on onCreateView having run first.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.MoneyFormatter;
import app.util.RxViews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.OnlineOrderPayment;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.R;

import io.reactivex.functions.Consumer;

import app.json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceiptDetailsDialog extends BaseDialogFragment {
	public static String RECEIPT_EXTRA_KEY = "EXTRA_RECEIPT";
	public static String PAYMENT_EXTRA_KEY = "EXTRA_PAYMENT";
	private ReceiptDetailsListener listener;
	private OnlineOrderPayment payment;
	private ReceiptDto receipt;
	private TextView receiptNumberText;
	private TextView dateText;
	private TextView methodText;
	private TextView totalText;
	private Button cancelButton;
	private Button confirmButton;

	public static ReceiptDetailsDialog newInstance(ReceiptDto receipt, OnlineOrderPayment payment) {
		ReceiptDetailsDialog dialog = new ReceiptDetailsDialog();
		Bundle args = new Bundle();
		args.putString(RECEIPT_EXTRA_KEY, JsonUtils.toJson(receipt));
		args.putString(PAYMENT_EXTRA_KEY, JsonUtils.toJson(payment));
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.dialog_receipt_details, container, false);
		receiptNumberText = (TextView) parent.findViewById(R.id.id2131297569);
		dateText = (TextView) parent.findViewById(R.id.id2131297566);
		methodText = (TextView) parent.findViewById(R.id.id2131297257);
		totalText = (TextView) parent.findViewById(R.id.id2131297557);
		cancelButton = (Button) parent.findViewById(R.id.id2131296382);
		confirmButton = (Button) parent.findViewById(R.id.id2131296416);
		receipt = JsonUtils.fromJson(getArguments().getString(RECEIPT_EXTRA_KEY), ReceiptDto.class);
		payment = JsonUtils.fromJson(getArguments().getString(PAYMENT_EXTRA_KEY), OnlineOrderPayment.class);
		return parent;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Throws ClassCastException unless the host activity implements ReceiptDetailsListener.
		listener = (ReceiptDetailsListener) getActivity();
		// The number shown after the fixed prefix is the fiscal document number, not the receipt's
		// own id.
		String receiptNumber = "КАССОВЫЙ ЧЕК №" + receipt.getFiscalDocumentNumber();
		receiptNumberText.setText(receiptNumber);
		// The receipt time is given to Date as epoch milliseconds and rendered as day.month.year
		// with 24-hour hours and minutes, in the device's default time zone.
		dateText.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(receipt.getFiscalReceiptTime())));
		// The payment must carry a calculation method, or this line throws NullPointerException.
		methodText.setText(payment.getCalculationMethod().getDescription());
		// The total is formatted by MoneyFormatter from the payment, not from the receipt.
		totalText.setText(MoneyFormatter.format(payment.getTotal()));

		addDisposable(RxViews.clicks(confirmButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				// Here the dialog is dismissed before the listener is notified, the reverse of the
				// payment confirmation dialog; the listener receives the receipt's id under the
				// parameter name localId.
				dismiss();
				listener.onReceiptConfirmed(receipt.getId(), payment);
			}
		}));

		addDisposable(RxViews.clicks(cancelButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				dismiss();
			}
		}));
	}

	public interface ReceiptDetailsListener {
		void onReceiptConfirmed(Long localId, OnlineOrderPayment payment);
	}

}
