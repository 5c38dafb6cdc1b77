/*
 * Wraps the platform DatePickerDialog in a fragment. Factory methods put an initial date and an
 * optional upper limit into the arguments. onCreateDialog opens the picker on the initial date,
 * clamped to that limit, and onDateSet turns the chosen day into a Calendar for the hosting
 * activity. Without a limit, dates after the current moment cannot be picked.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.DateUtils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	/**
	 * Argument keys for epoch milliseconds; both are read in onCreateDialog.
	 */
	public static String DEFAULT_DATE_KEY = "default_date";

	public static String MAX_DATE_KEY = "max_date";

	public interface DateSelectListener {
		void onDateSelected(Calendar date);
	}

	/**
	 * Both sides are cut to the start of their day, so the whole-day difference is zero only for
	 * the same calendar day. For example, 23:59 today becomes 00:00 today and the quotient is 0.
	 */
	private boolean isToday(Calendar calendar) {
		Calendar today = DateUtils.startOfDay(Calendar.getInstance());
		calendar = DateUtils.startOfDay(calendar);
		return Long.valueOf((today.getTimeInMillis() - calendar.getTimeInMillis()) / 86400000L).intValue() == 0;
	}

	public static DatePickerFragment newInstance() {
		return new DatePickerFragment();
	}

	public static DatePickerFragment newInstanceForDate(Calendar defaultDate) {
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(DEFAULT_DATE_KEY, defaultDate.getTimeInMillis());
		datePickerFragment.setArguments(bundle);
		return datePickerFragment;
	}

	public static DatePickerFragment newInstanceWithMaxDate(Calendar defaultDate, long maxDate) {
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(DEFAULT_DATE_KEY, defaultDate.getTimeInMillis());
		bundle.putLong(MAX_DATE_KEY, maxDate);
		datePickerFragment.setArguments(bundle);
		return datePickerFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final Calendar c = Calendar.getInstance();
		if (getArguments() != null && getArguments().containsKey(DEFAULT_DATE_KEY)) {
			c.setTimeInMillis(getArguments().getLong(DEFAULT_DATE_KEY));
		}
		
		Calendar vmax = null;
		if (getArguments() != null && getArguments().containsKey(MAX_DATE_KEY)) {
			long max = getArguments().getLong(MAX_DATE_KEY);
			vmax = Calendar.getInstance();
			vmax.setTimeInMillis(max);
		}

		final DatePickerDialog datePickerDialog;
		// An initial date beyond the limit would open the picker on a blocked day, so the picker
		// starts on the limit's day instead.
		if (vmax != null && c.after(vmax)) {
			datePickerDialog =
					new DatePickerDialog(getActivity(), this, vmax.get(Calendar.YEAR), vmax.get(Calendar.MONTH), vmax.get(Calendar.DAY_OF_MONTH));
		} else {
			datePickerDialog =
					new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
		if (vmax != null) {
			datePickerDialog.getDatePicker().setMaxDate(vmax.getTimeInMillis());
		} else {
			datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		return datePickerDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int presetYear, int presetMonth, int presetDay) {
		// Starts from the current moment and overwrites only year, month and day. A pick of today
		// therefore keeps the current time of day, while any other day is moved to its midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, presetYear);
		calendar.set(Calendar.MONTH, presetMonth);
		calendar.set(Calendar.DAY_OF_MONTH, presetDay);
		if (!isToday(calendar)) {
			calendar = DateUtils.startOfDay(calendar);
		}
		// Only the activity is notified, and only when it implements DateSelectListener.
		if (getTargetFragment() == null) {
			if (getActivity() instanceof DateSelectListener) {
				((DateSelectListener) getActivity()).onDateSelected(calendar);
			}
		} else {
			getTargetFragment();
		}
	}
}
