/*
 * Asks for a date range and requests a report on the closed entry-cash receipts in it. A dropdown
 * of DateIntervalType values sets fromCalendar and toCalendar for the fixed periods, or shows two
 * date fields whose picker results overwrite them. The show button counts the matching receipts on
 * a background thread and shows a confirm dialog whose text depends on the count. On confirm it
 * starts ReceiptReportTask with the same range, and the task's sticky result shows a message that
 * the request was sent.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import app.db.ReceiptRepository;
import app.formatters.DateIntervalDescriptionConverter;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.task.KktTask;
import app.task.ReceiptReportTask;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EntryPayReportActivity extends BaseActivity implements DatePickerFragment.DateSelectListener{

    /**
     * Interval picker over every DateIntervalType value; its selection drives applyInterval.
     */
    private DropdownPicker intervalSpinner;

    /**
     * Range bounds in local time, read as milliseconds when the count and the report run;
     * setupIntervalSelector makes both non-null.
     */
    private Calendar fromCalendar;
    private Calendar toCalendar;

    private TextInputLayout intervalLayout;
    private TextInputLayout fromDateLayout;
    private TextInputLayout toDateLayout;
    private Button showReportButton;

    /**
     * Edit text whose picker is open; onDateSelected compares it by identity to decide which bound
     * to change.
     */
    private EditText activeDateEditText;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.entry_pay_report_layout);
        setupToolbarWithSubtitle(getString(R.string.k2_real_days_turnover_title), getString(R.string.k2_real_days_turnover_title__hint), true);
        bindViews();

        // setupIntervalSelector has to run before setupListeners, which uses the picker it
        // creates. It also sets the TODAY range, so the button works before any selection.
        setupIntervalSelector();
        setupListeners();

        subscribeDateClicks();
    }

    private void setupListeners() {
        intervalSpinner.setSelectionListener(new DropdownPicker.SelectionListener<DateIntervalType>() {
            @Override
            public void onSelected(DateIntervalType item) {
                applyInterval(item);
            }
        });
        showReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current bounds are passed as milliseconds, with the start first and the end
                // second.
                new ReceiptCountTask().execute(fromCalendar.getTimeInMillis(), toCalendar.getTimeInMillis());
            }
        });
    }

    /**
     * Counts closed ENTRY_CASH trade-object receipts between the two times off the main thread,
     * then asks for confirmation on the main thread.
     */
    private class ReceiptCountTask extends AsyncTask<Long, Void, Integer> {

        @Override
        protected Integer doInBackground(Long... params) {
            return countReceipts(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            showCountDialog(integer);
        }

        protected Integer countReceipts(Long... params) {
            // params[0] is the start and params[1] is the end; only the size of the list is used.
            return new ReceiptRepository().findClosedTradeObjectReceipts(params[0], params[1], ReceiptDtoType.ENTRY_CASH).size();
        }

        protected void showCountDialog(Integer integer) {
            super.onPostExecute(integer);
            String message;
            // More than 100 receipts selects the message that takes the count: 150 gives that
            // message with "150", while 100 or fewer gives the plain message.
            if (integer > 100) {
                message = String.format(getString(R.string.k2_real_days_turnover__finish_report_message_invalid_time), String.valueOf(integer));
            } else {
                message = getString(R.string.k2_real_days_turnover__finish_report_message);
            }

            DialogHelper.showConfirmDialog( EntryPayReportActivity.this, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The report reads fromCalendar and toCalendar at confirm time, so a range
                    // changed while the dialog is open is the one that gets sent.
                    new ReceiptReportTask(fromCalendar.getTimeInMillis(), toCalendar.getTimeInMillis()).executeAsync();
                }
            });
        }
    }

    private void bindViews() {
        intervalLayout = (TextInputLayout) findViewById(R.id.interval_layout);
        fromDateLayout = (TextInputLayout) findViewById(R.id.from_date_layout);
        toDateLayout = (TextInputLayout) findViewById(R.id.to_date_layout);
        showReportButton = (Button) findViewById(R.id.show_report_button);
    }

    /**
     * Each fixed period sets from to a start of day and hides the date fields. MONTH starts on day
     * 1 of this month, WEEK on this week's first day for the locale, TODAY at today's midnight,
     * and all three end now. YESTERDAY runs from yesterday's midnight to today's midnight.
     * SELECT_PERIOD keeps the current bounds and shows the fields.
     */
    private void applyInterval(DateIntervalType dateIntervalType) {
        Calendar currentCal;
        Calendar weekBegin, monthBegin, yesterdayBegin;
        switch (dateIntervalType) {
            case MONTH:
                monthBegin = DateUtils.startOfDay(Calendar.getInstance());
                monthBegin.set(Calendar.DAY_OF_MONTH, 1);
                fromCalendar = monthBegin;
                toCalendar = Calendar.getInstance();
                fromDateLayout.setVisibility(View.GONE);
                toDateLayout.setVisibility(View.GONE);
                break;
            case WEEK:
                weekBegin = DateUtils.startOfDay(Calendar.getInstance());
                // Setting DAY_OF_WEEK moves within the current week: on a Wednesday with Monday as
                // the first day, from becomes Monday 00:00.
                weekBegin.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().getFirstDayOfWeek());
                fromCalendar = weekBegin;
                currentCal = Calendar.getInstance();
                toCalendar = currentCal;
                fromDateLayout.setVisibility(View.GONE);
                toDateLayout.setVisibility(View.GONE);
                break;
            case YESTERDAY:
                yesterdayBegin = DateUtils.startOfDay(Calendar.getInstance());
                yesterdayBegin.add(Calendar.DAY_OF_MONTH, -1);
                fromCalendar = yesterdayBegin;
                currentCal = DateUtils.startOfDay(Calendar.getInstance());
                toCalendar = currentCal;
                fromDateLayout.setVisibility(View.GONE);
                toDateLayout.setVisibility(View.GONE);
                break;
            case TODAY:
                currentCal = DateUtils.startOfDay(Calendar.getInstance());
                fromCalendar = currentCal;
                toCalendar = Calendar.getInstance();
                fromDateLayout.setVisibility(View.GONE);
                toDateLayout.setVisibility(View.GONE);
                break;
            case SELECT_PERIOD:
                fromDateLayout.setVisibility(View.VISIBLE);
                toDateLayout.setVisibility(View.VISIBLE);
                break;
        }
        // The fields are refreshed for SELECT_PERIOD too, so they open showing the last range in
        // use.
        fromDateLayout.getEditText().setText(DateUtils.format(fromCalendar));
        toDateLayout.getEditText().setText(DateUtils.format(toCalendar));
    }

    private void showDatePicker(TextInputLayout layout) {
        activeDateEditText = layout.getEditText();
        FragmentManager fm = getSupportFragmentManager();
        // When the to field has text, the from picker is capped at the to time so the start cannot
        // pass it; the to picker gets no lower bound.
        if (layout == fromDateLayout && StringUtils2.isNotEmpty(toDateLayout.getEditText().getText().toString())) {
            DatePickerFragment.newInstanceWithMaxDate(fromCalendar, toCalendar.getTimeInMillis()).show(fm, DatePickerFragment.class.getName());
        } else if (layout == fromDateLayout) {
            DatePickerFragment.newInstanceForDate(fromCalendar).show(fm, DatePickerFragment.class.getName());
        } else if (layout == toDateLayout) {
            DatePickerFragment.newInstanceForDate(toCalendar).show(fm, DatePickerFragment.class.getName());
        }
    }

    private void setupIntervalSelector() {
        intervalSpinner = new DropdownPicker<>(
                Arrays.asList(DateIntervalType.values()),
                intervalLayout,
                new DateIntervalDescriptionConverter());
        // The selection listener is set only later, so this TODAY selection does not call
        // applyInterval. The range is set here instead, and the date field texts stay unset until
        // an interval is picked.
        intervalSpinner.setSelectedItem(DateIntervalType.TODAY);
        Calendar currentCal = DateUtils.startOfDay(Calendar.getInstance());
        fromCalendar = currentCal;
        toCalendar = Calendar.getInstance();
        fromDateLayout.setVisibility(View.GONE);
        toDateLayout.setVisibility(View.GONE);
    }

    private void subscribeDateClicks() {
        Consumer<Object> showFromDatePickerConsumer = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
                showDatePicker(fromDateLayout);
            }
        };

        Consumer<Object> showToDatePickerConsumer = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
                showDatePicker(toDateLayout);
            }
        };

        // Both the layout and its edit text are subscribed, so a tap on either one opens the same
        // picker.
        addDisposable(RxViews.clicks(fromDateLayout).subscribe(showFromDatePickerConsumer));
        addDisposable(RxViews.clicks(fromDateLayout.getEditText()).subscribe(showFromDatePickerConsumer));
        addDisposable(RxViews.clicks(toDateLayout).subscribe(showToDatePickerConsumer));
        addDisposable(RxViews.clicks(toDateLayout.getEditText()).subscribe(showToDatePickerConsumer));
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        // A from date is cut to the start of its day; a to date keeps the time of the calendar the
        // picker returns.
        activeDateEditText.setText(DateUtils.format(calendar));
        if (activeDateEditText == fromDateLayout.getEditText()) {
            fromCalendar = DateUtils.startOfDay(calendar);
        } else if (activeDateEditText == toDateLayout.getEditText()) {
            toCalendar = calendar;
        }
    }

    /**
     * Sticky main-thread result of the report task; it is removed first so the message shows only
     * once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportResult(KktTask.Result2 result) {
        EventBus.getDefault().removeStickyEvent(result);
        MessageUtils.showMessage(this, getString(R.string.k2_real_days_turnover_send_request_message));
    }
}
