/*
 * Lets the user choose a report period, either a preset relative to now or two picked dates, and
 * starts GoodsReportTask with the interval as epoch milliseconds. fromDate and toDate are the
 * shared state: initPeriodSpinner sets today's defaults, applyDateInterval overwrites them for
 * each preset, and onDateSelected updates whichever field the last date picker was opened for.
 * onCreate binds views before the spinner, listeners and click subscriptions because they all read
 * the layout fields. A sticky KktTask.Result2 signals completion and shows a printed message.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import app.cashdesk.permissions.BaseActivity;
import app.formatters.DateIntervalDescriptionConverter;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.task.GoodsReportTask;
import app.task.KktTask;
import app.util.DateUtils;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsReportActivity extends BaseActivity implements DatePickerFragment.DateSelectListener {

    private DropdownPicker periodSpinner;
    private TextInputLayout periodLayout;
    private TextInputLayout toLayout;
    private TextInputLayout fromLayout;
    private Calendar fromDate;
    private Calendar toDate;
    private Button reportButton;
    /**
     * Remembers the field whose date picker is open, so onDateSelected knows which date the picked
     * value belongs to.
     */
    private EditText activeEditText;

    private void setupListeners() {
        periodSpinner.setSelectionListener(new DropdownPicker.SelectionListener<DateIntervalType>() {
            @Override
            public void onSelected(DateIntervalType item) {
                applyInterval(item);
            }

            public void applyInterval(DateIntervalType interval) {
                applyDateInterval(interval);
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads both dates at click time, so the task gets whatever interval was applied
                // or picked last.
                new GoodsReportTask(GoodsReportActivity.this.fromDate.getTimeInMillis(),
                        GoodsReportActivity.this.toDate.getTimeInMillis()).executeAsync();
            }
        });
    }

    private void bindViews() {
        periodLayout = findViewById(R.id.periodLayout);
        fromLayout = findViewById(R.id.from);
        toLayout = findViewById(R.id.to);
        reportButton = findViewById(R.id.print);
    }

    /**
     * Presets build the interval from the current time. At 14:30 on the 15th, MONTH gives 00:00 on
     * the 1st to 14:30 on the 15th, and YESTERDAY gives 00:00 yesterday to 00:00 today.
     */
    private void applyDateInterval(final DateIntervalType selectedPeriod) {
        switch (selectedPeriod) {
            case TODAY:
                fromDate = DateUtils.startOfDay(Calendar.getInstance());
                toDate = Calendar.getInstance();
                fromLayout.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
                break;
            case YESTERDAY:
                fromDate = DateUtils.startOfDay(Calendar.getInstance());
                fromDate.add(Calendar.DAY_OF_MONTH, -1);
                toDate = DateUtils.startOfDay(Calendar.getInstance());
                fromLayout.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
                break;
            case WEEK:
                fromDate = DateUtils.startOfDay(Calendar.getInstance());
                // Moves back to the locale's first day of the current week while keeping the
                // midnight time; with Monday as the first day, a Thursday goes back three days.
                fromDate.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().getFirstDayOfWeek());
                toDate = Calendar.getInstance();
                fromLayout.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
                break;
            case MONTH:
                fromDate = DateUtils.startOfDay(Calendar.getInstance());
                fromDate.set(Calendar.DAY_OF_MONTH, 1);
                toDate = Calendar.getInstance();
                fromLayout.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
                break;
            // Leaves fromDate and toDate as they were and only reveals the fields, so they start
            // out showing the previous interval.
            case SELECT_PERIOD:
                fromLayout.setVisibility(View.VISIBLE);
                toLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Runs for every case, so the text of hidden fields always matches the stored dates.
        fromLayout.getEditText().setText(DateUtils.format(fromDate));
        toLayout.getEditText().setText(DateUtils.format(toDate));
    }

    private void showDatePicker(TextInputLayout layout) {
        activeEditText = layout.getEditText();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The more specific check must come first: when the end field holds a valid date, the
        // start picker is capped at toDate so the start cannot be picked after the end.
        if (layout == fromLayout && StringUtils2.isValidDate(toLayout.getEditText().getText().toString())) {
            DatePickerFragment.newInstanceWithMaxDate(fromDate, toDate.getTimeInMillis()).show(fragmentManager, DatePickerFragment.class.getName());
        } else if (layout == fromLayout) {
            DatePickerFragment.newInstanceForDate(fromDate).show(fragmentManager, DatePickerFragment.class.getName());
        } else if (layout == toLayout) {
            DatePickerFragment.newInstanceForDate(toDate).show(fragmentManager, DatePickerFragment.class.getName());
        }
    }

    private void initPeriodSpinner() {
        // TODAY is preselected and its dates and hidden fields are set here by hand, because the
        // selection listener is only attached later in setupListeners.
        periodSpinner = new DropdownPicker<>(Arrays.asList(DateIntervalType.values()), periodLayout, new DateIntervalDescriptionConverter());
        periodSpinner.setSelectedItem(DateIntervalType.TODAY);
        fromDate = DateUtils.startOfDay(Calendar.getInstance());
        toDate = Calendar.getInstance();
        fromLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.GONE);
    }

    private void subscribeFieldClicks() {
        Consumer fromConsumer = new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showDatePicker(GoodsReportActivity.this.fromLayout);
            }
        };

        Consumer toConsumer = new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showDatePicker(GoodsReportActivity.this.toLayout);
            }
        };

        // Both the layout and its inner edit text are subscribed, so a tap on either one opens the
        // same picker.
        addDisposable(RxViews.clicks(fromLayout).subscribe(fromConsumer));
        addDisposable(RxViews.clicks(fromLayout.getEditText()).subscribe(fromConsumer));
        addDisposable(RxViews.clicks(toLayout).subscribe(toConsumer));
        addDisposable(RxViews.clicks(toLayout.getEditText()).subscribe(toConsumer));
    }

    @Override
    public void onDateSelected(Calendar date) {
        // The text is set before the identity check, so the field that was tapped always shows the
        // picked date.
        activeEditText.setText(DateUtils.format(date));
        if (activeEditText == fromLayout.getEditText()) {
            // The start is normalised to midnight, while the end keeps the time the picker
            // returned.
            fromDate = DateUtils.startOfDay(date);
        } else if (activeEditText == toLayout.getEditText()) {
            toDate = date;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.fragment_daily_report_print);

        setupToolbarWithSubtitle(getString(R.string.reports),
                getString(R.string.commodity_report), true);

        bindViews();
        initPeriodSpinner();
        setupListeners();
        subscribeFieldClicks();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportResult(KktTask.Result2 result) {
        EventBus.getDefault().removeStickyEvent(result);
        // The message is shown without reading the result's value.
        MessageUtils.show(this, getString(R.string.msg_report_printed));
    }
}
