/*
 * Lets the user pick a time range, either as a preset from a dropdown or as explicit start and end
 * dates, and reports it to the hosting activity as epoch milliseconds. onViewCreated binds the
 * views, applies TODAY as the default and then wires the click streams. Tapping a date field opens
 * a DatePickerFragment, and the host passes the picked date back through setSelectedDate.
 * pickingLayout tells that method which field the date is for. startDate and endDate are shared
 * state: the presets and the picker write them, and the OK click reads them.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BaseDialogFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Calendar;

import app.formatters.DateIntervalDescriptionConverter;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.util.DateUtils;
import app.util.RxViews;
import app.util.StringUtils2;

public class DateIntervalDialogFragment extends BaseDialogFragment {

    private DropdownPicker intervalDropdown;
    private TextInputLayout intervalLayout;
    private TextInputLayout startDateLayout;
    private TextInputLayout endDateLayout;
    /**
     * Null until initDefaults applies the TODAY preset; the presets and setSelectedDate store this
     * at midnight.
     */
    private Calendar startDate;
    /**
     * Either the current moment for open-ended presets, midnight for YESTERDAY, or the date as
     * picked.
     */
    private Calendar endDate;
    private View confirmButton;
    private View cancelButton;
    private PeriodSelectionListener listener;
    /**
     * The date field whose picker is open; the host hands the picked date back through
     * setSelectedDate.
     */
    private TextInputLayout pickingLayout;

    /**
     * The dropdown, cancel and OK handlers can only be wired after initDefaults has created
     * intervalDropdown.
     */
    private void subscribeClicks() {
        intervalDropdown.setSelectionListener(new DropdownPicker.SelectionListener() {
            @Override
            public void onSelected(Object item) {
                onIntervalSelected((DateIntervalType) item);
            }

            public void onIntervalSelected(DateIntervalType selectedItem) {
                applyInterval(selectedItem);
            }
        });
        addDisposable(RxViews.clicks(cancelButton).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                dismiss();
            }
        }));
        // OK dismisses the dialog first and then reports the current dates; with no listener it
        // just closes.
        addDisposable(RxViews.clicks(confirmButton).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                dismiss();
                if (listener != null) {
                    listener.onPeriodSelected(Long.valueOf(startDate.getTimeInMillis()), Long.valueOf(endDate.getTimeInMillis()));
                }
            }
        }));
    }

    /**
     * Presets set both dates and hide the date fields. SELECT_PERIOD shows the fields, filled with
     * the dates that are already set, and keeps those dates.
     */
    private void applyInterval(DateIntervalType it) {
        // Presets write the dates without touching the field texts, because the fields are hidden.
        // Example at 14:30 on the 15th: TODAY gives 15th 00:00 to now, YESTERDAY gives 14th 00:00
        // to 15th 00:00, and MONTH gives the 1st 00:00 to now.
        switch (it) {
            case SELECT_PERIOD:
                startDateLayout.getEditText().setText(DateUtils.format(startDate));
                endDateLayout.getEditText().setText(DateUtils.format(endDate));
                startDateLayout.setVisibility(View.VISIBLE);
                endDateLayout.setVisibility(View.VISIBLE);
                break;
            case TODAY:
                startDate = DateUtils.startOfDay(Calendar.getInstance());
                endDate = Calendar.getInstance();
                startDateLayout.setVisibility(View.GONE);
                endDateLayout.setVisibility(View.GONE);
                break;
            case YESTERDAY:
                Calendar yesterday = DateUtils.startOfDay(Calendar.getInstance());
                yesterday.add(Calendar.DATE, -1);
                startDate = yesterday;
                endDate = DateUtils.startOfDay(Calendar.getInstance());
                startDateLayout.setVisibility(View.GONE);
                endDateLayout.setVisibility(View.GONE);
                break;
            case WEEK:
                Calendar weekStart = DateUtils.startOfDay(Calendar.getInstance());
                // Moves back to the locale's first day of the current week, keeping midnight. A
                // Wednesday with Monday as the first day gives Monday 00:00 to now.
                weekStart.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().getFirstDayOfWeek());
                startDate = weekStart;
                endDate = Calendar.getInstance();
                startDateLayout.setVisibility(View.GONE);
                endDateLayout.setVisibility(View.GONE);
                break;
            case MONTH:
                Calendar monthStart = DateUtils.startOfDay(Calendar.getInstance());
                monthStart.set(Calendar.DATE, 1);
                startDate = monthStart;
                endDate = Calendar.getInstance();
                startDateLayout.setVisibility(View.GONE);
                endDateLayout.setVisibility(View.GONE);
                break;
            // Any other interval value leaves the dates and the field visibility unchanged.
            default:
                break;
        }
    }

    private void showDatePicker(TextInputLayout layout) {
        // Recorded before the picker opens, so the date that comes back through setSelectedDate
        // lands in this field.
        pickingLayout = layout;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // When the end field has text, the start picker is capped at the end date's millis, so the
        // start cannot be picked after the end.
        if (layout == startDateLayout && StringUtils2.isNotEmpty(endDateLayout.getEditText().getText().toString())) {
            DatePickerFragment.newInstanceWithMaxDate(startDate, endDate.getTimeInMillis()).show(fm, DatePickerFragment.class.getName());
        } else if (layout == startDateLayout) {
            DatePickerFragment.newInstanceForDate(startDate).show(fm, DatePickerFragment.class.getName());
        } else if (layout == endDateLayout) {
            // The end picker opens at the current end date with no bound taken from the start.
            DatePickerFragment.newInstanceForDate(endDate).show(fm, DatePickerFragment.class.getName());
        }
    }

    private void initDefaults() {
        // Lists every DateIntervalType value; needs intervalLayout, so bindViews must have run
        // first.
        intervalDropdown = new DropdownPicker(Arrays.asList(DateIntervalType.values()), intervalLayout, new DateIntervalDescriptionConverter());
        intervalDropdown.setSelectedItem(DateIntervalType.TODAY);
        applyInterval((DateIntervalType) intervalDropdown.getSelectedItem());
        // Fills both texts from the TODAY dates, so SELECT_PERIOD and the start-picker cap find
        // values even if no date was ever picked.
        startDateLayout.getEditText().setText(DateUtils.format(startDate));
        endDateLayout.getEditText().setText(DateUtils.format(endDate));
    }

    private void bindViews(View view) {
        intervalLayout = (TextInputLayout) view.findViewById(R.id.interval_input_layout);
        // Non-focusable edit texts cannot be typed into; their values come only from the dropdown
        // and the pickers.
        intervalLayout.getEditText().setFocusable(false);
        startDateLayout = (TextInputLayout) view.findViewById(R.id.start_date_layout);
        startDateLayout.getEditText().setFocusable(false);
        endDateLayout = (TextInputLayout) view.findViewById(R.id.end_date_layout);
        endDateLayout.getEditText().setFocusable(false);
        confirmButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_button);
    }

    private void bindDateClicks() {
        Consumer clickStart = new Consumer() {
            @Override
            public void accept(Object obj) {
                showDatePicker(DateIntervalDialogFragment.this.startDateLayout);
            }
        };

        Consumer clickEnd = new Consumer() {
            @Override
            public void accept(Object obj) {
                showDatePicker(DateIntervalDialogFragment.this.endDateLayout);
            }
        };

        // The layout and its inner edit text are subscribed separately with the same consumer, so
        // a tap on either opens the same picker.
        addDisposable(RxViews.clicks(startDateLayout).subscribe(clickStart));
        addDisposable(RxViews.clicks(startDateLayout.getEditText()).subscribe(clickStart));
        addDisposable(RxViews.clicks(endDateLayout).subscribe(clickEnd));
        addDisposable(RxViews.clicks(endDateLayout.getEditText()).subscribe(clickEnd));
    }

    public static DateIntervalDialogFragment newInstance() {
        return new DateIntervalDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_date_interval, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must implement PeriodSelectionListener, otherwise this cast throws
        // ClassCastException.
        listener = (PeriodSelectionListener) getActivity();
        bindViews(view);
        initDefaults();
        subscribeClicks();
        bindDateClicks();
    }

    /**
     * Called back by the host with the date picked for the field last tapped; the start is cut to
     * midnight, the end is kept as picked.
     */
    public void setSelectedDate(Calendar date) {
        if (pickingLayout == startDateLayout) {
            startDate = DateUtils.startOfDay(date);
        } else if (pickingLayout == endDateLayout) {
            endDate = date;
        } else {
            return;
        }
        pickingLayout.getEditText().setText(DateUtils.format(date));
    }

    public interface PeriodSelectionListener {
        /**
         * Receives the start and end as epoch milliseconds, in that order.
         */
        void onPeriodSelected(Long l, Long l2);
    }
}
