/*
 * Shows a no-title dialog asking the user to confirm adult age, with the latest birth date that
 * still counts as adult in the app's date format. Close only dismisses the dialog. Confirm
 * dismisses it and then calls the hosting activity's AgeConfirmListener, which is captured in
 * onCreateDialog only when the activity implements that interface.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import com.melrinia.cashdesk.mobile.R;
import app.util.DateFormats;
import app.util.RxViews;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.util.Calendar;

public class AdultAgeDialog extends BaseDialogFragment {

	private TextView dateText;
	private View confirmButton;
	private View closeButton;
	private AgeConfirmListener listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// For any other host the listener stays null, so confirm then only closes the dialog.
		if (getActivity() instanceof AgeConfirmListener) {
			listener = (AgeConfirmListener) getActivity();
		}
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_adult_age_confirm, container, false);
		dateText = view.findViewById(R.id.AdultAgeDialog_date_text);
		confirmButton = view.findViewById(R.id.btn_confirm);
		closeButton = view.findViewById(R.id.btn_close);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Calendar calendar = Calendar.getInstance();
		// The date goes eighteen years back and then one more day: on the 10th of a month the text
		// shows the 9th of that month eighteen years earlier.
		calendar.add(Calendar.YEAR, -18);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		final DateFormat dateFormat = DateFormats.getDateFormat();
		dateText.setText(dateFormat.format(calendar.getTime()));
		// Both click subscriptions are handed to the base fragment through addDisposable rather
		// than kept in fields here.
		addDisposable(RxViews.clicks(closeButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				dismiss();
			}
		}));
		addDisposable(RxViews.clicks(confirmButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				dismiss();
				if (listener != null) listener.onAgeConfirmed();
			}
		}));
	}

	public interface AgeConfirmListener {
		void onAgeConfirmed();
	}
}
