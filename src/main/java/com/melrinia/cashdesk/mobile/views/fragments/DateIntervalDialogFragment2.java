/*
 * Dialog for picking the statistics date interval, either as a preset type from a dropdown or as
 * custom from and to dates chosen in DatePickerFragment. It reads the initial type and dates from
 * the host StatisticsActivity and keeps working copies in fromDate and toDate. Those copies are
 * written back to the activity only when Apply is pressed, and then the host is told through
 * PeriodSelectionListener. The host must be a StatisticsActivity that also implements
 * PeriodSelectionListener, because both casts happen in onViewCreated. setSelectedDate relies on
 * dateEditText, which showDatePicker records, to know which field a picked date belongs to.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import app.formatters.DateIntervalDescriptionConverter;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;
import app.util.DateUtils;
import app.util.RxViews;

import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.views.StatisticsActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BaseDialogFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Calendar;

public class DateIntervalDialogFragment2
        extends BaseDialogFragment {

    private PeriodSelectionListener periodListener;

    private TextInputLayout periodTypeLayout;
    private TextInputLayout fromDateLayout;
    private TextInputLayout toDateLayout;
    private DropdownPicker periodTypeSelector;

    private View applyButton;
    private View cancelButton;

    /**
     * Working copies that are changed by preset selection and picked dates, and handed to the
     * activity on Apply.
     */
    private Calendar fromDate;
    private Calendar toDate;

    /**
     * The field whose picker was opened last. It is null until showDatePicker runs, so
     * setSelectedDate needs a picker to have been opened first.
     */
    private EditText dateEditText;
    private StatisticsActivity statisticsActivity;

    public interface PeriodSelectionListener {
        void onPeriodApplied();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both casts fail at once if the host is not a StatisticsActivity implementing
        // PeriodSelectionListener.
        statisticsActivity = (StatisticsActivity) getActivity();
        periodListener = (PeriodSelectionListener) getActivity();
        initViews(view);
        // setupPeriodSelector needs the layouts from initViews, and bindListeners needs the
        // selector it creates.
        setupPeriodSelector();
        bindListeners();
        bindDateClicks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_interval_layout, container, false);
    }

    public static DateIntervalDialogFragment2 newInstance() {
        return new DateIntervalDialogFragment2();
    }

    private void initViews(View view) {
        periodTypeLayout = (TextInputLayout)view.findViewById(R.id.dateIntervalTypeInput);
        // All three fields are non-focusable so no keyboard opens; values come only from the
        // dropdown and the date pickers.
        periodTypeLayout.getEditText().setFocusable(false);
        fromDateLayout = (TextInputLayout)view.findViewById(R.id.dateFromInput);
        fromDateLayout.getEditText().setFocusable(false);
        toDateLayout = (TextInputLayout)view.findViewById(R.id.dateToInput);
        toDateLayout.getEditText().setFocusable(false);
        applyButton = view.findViewById(R.id.applyButton);
        cancelButton = view.findViewById(R.id.cancelButton);
    }

    /**
     * Presets compute a range that ends at the current moment and hide the custom fields.
     * YESTERDAY instead ends at today's start of day, so it covers exactly the previous day.
     * SELECT_PERIOD only shows the fields and keeps the current fromDate and toDate.
     */
    private void applyIntervalType(DateIntervalType type) {
        switch (type) {
            case TODAY:
                fromDate = DateUtils.startOfDay(Calendar.getInstance());
                toDate = Calendar.getInstance();
                fromDateLayout.setVisibility(View.GONE);
                toDateLayout.setVisibility(View.GONE);
                break;

            case YESTERDAY:
                Calendar yesterday = DateUtils.startOfDay(Calendar.getInstance());
                yesterday.add(Calendar.DATE, -1);
                fromDate = yesterday;
                toDate = DateUtils.startOfDay(Calendar.getInstance());
                fromDateLayout.setVisibility(View.GONE);
                toDateLayout.setVisibility(View.GONE);
                break;

            case WEEK:
                Calendar startOfWeek = DateUtils.startOfDay(Calendar.getInstance());
                // Moves to the locale's first weekday within the same week. For example, on a
                // Wednesday with Monday as the first day, the range starts that Monday.
                startOfWeek.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().getFirstDayOfWeek());
                fromDate = startOfWeek;
                toDate = Calendar.getInstance();
                fromDateLayout.setVisibility(View.GONE);
                toDateLayout.setVisibility(View.GONE);
                break;

            case MONTH:
                Calendar startOfMonth = DateUtils.startOfDay(Calendar.getInstance());
                startOfMonth.set(Calendar.DAY_OF_MONTH, 1);
                fromDate = startOfMonth;
                toDate = Calendar.getInstance();
                fromDateLayout.setVisibility(View.GONE);
                toDateLayout.setVisibility(View.GONE);
                break;

            case SELECT_PERIOD:
                fromDateLayout.setVisibility(View.VISIBLE);
                toDateLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Records the target field before showing the picker, so the result can be matched to it
     * later.
     */
    private void showDatePicker(TextInputLayout layout) {
        dateEditText = layout.getEditText();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // When a to date is already shown, the from picker is capped at toDate so the range cannot
        // be inverted. The to picker has no lower bound.
        if (layout == fromDateLayout && StringUtils2.isNotEmpty(toDateLayout.getEditText().getText().toString())) {
            DatePickerFragment.newInstanceWithMaxDate(fromDate, toDate.getTimeInMillis())
                    .show(fm, DatePickerFragment.class.getName());
        } else if (layout == fromDateLayout) {
            DatePickerFragment.newInstanceForDate(fromDate)
                    .show(fm, DatePickerFragment.class.getName());
        } else if (layout == toDateLayout) {
            DatePickerFragment.newInstanceForDate(toDate)
                    .show(fm, DatePickerFragment.class.getName());
        }
    }

    private void setupPeriodSelector() {
        periodTypeSelector = new DropdownPicker<>(Arrays.asList(DateIntervalType.values()),
                periodTypeLayout, new DateIntervalDescriptionConverter());
        periodTypeSelector.setSelectedItem(statisticsActivity.getIntervalType());
        // This call sets field visibility for the stored type. Its computed dates are then
        // replaced by the activity's stored dates, so a reopened dialog shows the previously
        // applied range rather than a freshly computed one.
        applyIntervalType(statisticsActivity.getIntervalType());
        fromDate = statisticsActivity.getDateFrom();
        toDate = statisticsActivity.getDateTo();
        fromDateLayout.getEditText().setText(DateUtils.formatDate(fromDate));
        toDateLayout.getEditText().setText(DateUtils.formatDate(toDate));
    }

    private void bindListeners() {
        periodTypeSelector.setSelectionListener(new DropdownPicker.SelectionListener<DateIntervalType>() {
            @Override
            public void onSelected(DateIntervalType item) {
                applyType(item);
            }

            public void applyType(DateIntervalType type) {
                // Unlike the initial setup, choosing a type recomputes the dates and refreshes
                // both text fields. For SELECT_PERIOD this just re-shows the unchanged dates.
                applyIntervalType(type);
                fromDateLayout.getEditText().setText(DateUtils.formatDate(fromDate));
                toDateLayout.getEditText().setText(DateUtils.formatDate(toDate));
            }
        });
        addDisposable(RxViews.clicks(cancelButton).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                dismiss();
            }
        }));
        addDisposable(RxViews.clicks(applyButton).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                dismiss();
                // The selected item is cast because the picker field is declared without a type
                // argument.
                statisticsActivity.setIntervalType((DateIntervalType) periodTypeSelector.getSelectedItem());
                statisticsActivity.setDateFrom(fromDate);
                statisticsActivity.setDateTo(toDate);
                if (periodListener != null) {
                    periodListener.onPeriodApplied();
                }
            }
        }));
    }

    private void bindDateClicks() {
        final Consumer fromDateClick = new Consumer() {
            @Override
            public void accept(Object o) {
                showDatePicker(fromDateLayout);
            }
        };
        final Consumer toDateClick = new Consumer() {
            @Override
            public void accept(Object o) {
                showDatePicker(toDateLayout);
            }
        };
        // Both the layout and its inner edit text are subscribed, so a tap on either one opens the
        // same picker.
        addDisposable(RxViews.clicks(fromDateLayout).subscribe(fromDateClick));
        addDisposable(RxViews.clicks(fromDateLayout.getEditText()).subscribe(fromDateClick));
        addDisposable(RxViews.clicks(toDateLayout).subscribe(toDateClick));
        addDisposable(RxViews.clicks(toDateLayout.getEditText()).subscribe(toDateClick));
    }

    /**
     * Fills the recorded field and updates the matching working date. A from date is cut to the
     * start of its day, while a to date is stored as given.
     */
    public void setSelectedDate(Calendar date) {
        dateEditText.setText(DateUtils.formatDate(date));
        if (dateEditText == fromDateLayout.getEditText()) {
            fromDate = DateUtils.startOfDay(date);
        } else if (dateEditText == toDateLayout.getEditText()) {
            toDate =  date;
        }
    }

}
