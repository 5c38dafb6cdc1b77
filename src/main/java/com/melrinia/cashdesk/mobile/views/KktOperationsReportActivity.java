/*
 * Collects a date range and requests an operations report for it. The range is kept in dateFrom
 * and dateTo. Preset interval types from the dropdown set these directly, while SELECT_PERIOD
 * shows two date fields whose pickers write back through onDateSelected. The report button passes
 * both values as epoch millis to ReceiptReportTask2, and a sticky KktTask.Result2 then triggers
 * the printed message. Order matters in onCreate: views are found first, setupIntervalType builds
 * the dropdown controller before setupListeners attaches to it, and the date click streams come
 * last.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import app.formatters.DateIntervalDescriptionConverter;
import com.melrinia.cashdesk.mobile.R;
import app.task.ReceiptReportTask2;
import app.task.KktTask;
import app.util.StringUtils2;
import app.util.DateUtils;
import app.util.MessageUtils;
import app.util.RxViews;
import app.intervals.DropdownPicker;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KktOperationsReportActivity extends BaseActivity implements DatePickerFragment.DateSelectListener {
    private TextInputLayout intervalTypeLayout;
    private DropdownPicker<DateIntervalType> intervalTypeController;
    private TextInputLayout dateFromLayout;
    private TextInputLayout dateToLayout;
    /**
     * Edit text of the field whose picker is open; onDateSelected compares against it by identity
     * to know which bound to update.
     */
    private EditText selectedEditText;
    private Button reportButton;
    /**
     * Start of the range; every assignment in this class sets it to the start of a day.
     */
    private Calendar dateFrom;
    /**
     * End of the range: the presets use the end of today, except YESTERDAY, which ends at the
     * start of today; the picker stores the chosen date as returned.
     */
    private Calendar dateTo;

    private void onDateToClick(Object o) {
        showDatePicker(dateToLayout);
    }

    private void setupListeners() {
        intervalTypeController.setSelectionListener(type -> applyIntervalType(type));
        reportButton.setOnClickListener(view -> onReportClick(view));
    }

    private void findViews() {
        intervalTypeLayout = (TextInputLayout) findViewById(R.id.interval_type);
        dateFromLayout = (TextInputLayout) findViewById(R.id.date_from);
        dateToLayout = (TextInputLayout) findViewById(R.id.date_to);
        reportButton = (Button) findViewById(R.id.make_report);
    }

    private void applyIntervalType(DateIntervalType type) {
        // SELECT_PERIOD keeps the current bounds and only reveals the fields; each preset
        // recomputes both bounds from now and hides the fields.
        switch (type) {
            case SELECT_PERIOD:
                dateFromLayout.setVisibility(View.VISIBLE);
                dateToLayout.setVisibility(View.VISIBLE);
                break;
            case TODAY:
                dateFrom = DateUtils.startOfDay(Calendar.getInstance());
                dateTo = DateUtils.endOfDay();
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            case YESTERDAY: {
                // Start of yesterday up to the start of today: run on a Wednesday, the range is
                // Tuesday 00:00 to Wednesday 00:00.
                Calendar calendar = DateUtils.startOfDay(Calendar.getInstance());
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                dateFrom = calendar;
                dateTo = DateUtils.startOfDay(Calendar.getInstance());
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            }
            case WEEK: {
                Calendar calendar = DateUtils.startOfDay(Calendar.getInstance());
                // Sets the day within the current week to its first day for the default locale: on
                // a Thursday with Monday-first weeks, dateFrom becomes Monday 00:00.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().getFirstDayOfWeek());
                dateFrom = calendar;
                dateTo = DateUtils.endOfDay();
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            }
            case MONTH: {
                Calendar calendar = DateUtils.startOfDay(Calendar.getInstance());
                // First day of the current month at 00:00.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                dateFrom = calendar;
                dateTo = DateUtils.endOfDay();
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        // Both fields are refreshed even when hidden, so switching to SELECT_PERIOD starts from
        // the last preset range.
        dateFromLayout.getEditText().setText(DateUtils.format(dateFrom));
        dateToLayout.getEditText().setText(DateUtils.format(dateTo));
    }

    private void showDatePicker(TextInputLayout layout) {
        selectedEditText = layout.getEditText();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // the start date may not be later than an already chosen end date
        if (layout == dateFromLayout && StringUtils2.isNotEmpty(dateToLayout.getEditText().getText().toString())) {
            DatePickerFragment.newInstanceWithMaxDate(dateFrom, dateTo.getTimeInMillis())
                    .show(supportFragmentManager, DatePickerFragment.class.getName());
        } else if (layout == dateFromLayout) {
            DatePickerFragment.newInstanceForDate(dateFrom).show(supportFragmentManager, DatePickerFragment.class.getName());
        } else if (layout == dateToLayout) {
            DatePickerFragment.newInstanceForDate(dateTo).show(supportFragmentManager, DatePickerFragment.class.getName());
        }
    }

    private void setupIntervalType() {
        intervalTypeController = new DropdownPicker<>(Arrays.asList(DateIntervalType.values()), intervalTypeLayout,
                new DateIntervalDescriptionConverter());
        intervalTypeController.setSelectedItem(DateIntervalType.TODAY);
        dateFrom = DateUtils.startOfDay(Calendar.getInstance());
        // The starting range runs from the start of today to the moment of setup, and is set here
        // directly rather than through applyIntervalType.
        dateTo = Calendar.getInstance();
        dateFromLayout.setVisibility(View.GONE);
        dateToLayout.setVisibility(View.GONE);
    }

    private void setupDatePickers() {
        Consumer<Object> dateFromClick = o -> onDateFromClick(o);
        Consumer<Object> dateToClick = o -> onDateToClick(o);
        // Both the layout and its edit text are subscribed, so a tap on either one opens the same
        // picker.
        addDisposable(RxViews.clicks(dateFromLayout).subscribe(dateFromClick));
        addDisposable(RxViews.clicks(dateFromLayout.getEditText()).subscribe(dateFromClick));
        addDisposable(RxViews.clicks(dateToLayout).subscribe(dateToClick));
        addDisposable(RxViews.clicks(dateToLayout.getEditText()).subscribe(dateToClick));
    }

    private void onReportClick(View view) {
        // Sends the bounds as epoch millis, exactly as last set by a preset or a picker.
        new ReceiptReportTask2(dateFrom.getTimeInMillis(), dateTo.getTimeInMillis()).executeAsync();
    }

    private void onDateFromClick(Object o) {
        showDatePicker(dateFromLayout);
    }

    @Override
    public void onDateSelected(Calendar date) {
        selectedEditText.setText(DateUtils.format(date));
        if (selectedEditText == dateFromLayout.getEditText()) {
            // A picked start is moved to midnight; a picked end is stored as the picker returns
            // it.
            dateFrom = DateUtils.startOfDay(date);
        } else if (selectedEditText == dateToLayout.getEditText()) {
            dateTo = date;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_kkt_operations_report);
        setupToolbarWithSubtitle(getString(R.string.operations_report_title), getString(R.string.operations_report_subtitle), true);
        findViews();
        setupIntervalType();
        setupListeners();
        setupDatePickers();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportResult(KktTask.Result2 result) {
        // Removes the sticky result so it is not shown again; any Result2 counts as a printed
        // report here.
        EventBus.getDefault().removeStickyEvent(result);
        MessageUtils.showMessage(this, getString(R.string.report_printed));
    }
}
