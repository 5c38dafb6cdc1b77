/*
 * Shows a drawer screen with two tabs, receipt documents and sale items, over a shared date
 * interval. The interval (dateFrom, dateTo, intervalType) lives here and is exposed through
 * getters and setters. The toolbar menu opens the interval dialog or starts printing the current
 * receipts. When the dialog calls onPeriodApplied, both tabs reload, and the interval is saved as
 * an interval code plus two millisecond timestamps and rebuilt in onCreate.
 */
package com.melrinia.cashdesk.mobile.views;

import app.adapters.TabsPagerAdapter;
import com.melrinia.cashdesk.mobile.R;
import app.task.ReceiptPrintTask;
import app.util.DateUtils;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DateIntervalDialogFragment2;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptStatisticsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SaleItemsFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

public class StatisticsActivity extends AbstractActivityWithDrawer
        implements DatePickerFragment.DateSelectListener, DateIntervalDialogFragment2.PeriodSelectionListener {

    /**
     * Bundle keys under which onSaveInstanceState stores the interval and onCreate reads it back.
     */
    private static String dateFromKey = "date_from";
    private static String dateToKey = "date_to";
    private static String filterTypeKey = "sales_filter_type";

    private ViewPager viewPager;
    private Toolbar toolbar4;
    private TabLayout tabLayout;

    /**
     * Created on first use by getDateDialog and then reused.
     */
    private DateIntervalDialogFragment2 dateDialog;

    private ReceiptStatisticsFragment documentsFragment;
    private SaleItemsFragment salesFragment;

    private Calendar dateFrom;
    private Calendar dateTo;
    private DateIntervalType intervalType;

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.REPORTS;
    }

    private void initDefaults() {
        intervalType = DateIntervalType.TODAY;
        // The default interval is "today", from the start of the current day to the moment of
        // creation.
        dateFrom = DateUtils.startOfDay(Calendar.getInstance());
        dateTo = Calendar.getInstance();

    }

    private DateIntervalDialogFragment2 getDateDialog() {
        if (dateDialog == null) {

            dateDialog = DateIntervalDialogFragment2.newInstance();
        }
        return dateDialog;
    }

    private void setupViews() {
        toolbar4 = (Toolbar) findViewById(R.id.toolbar);
        toolbar4.setNavigationIcon(R.mipmap.ic_menu_24dp);
        toolbar4.setTitle("Статистика");
        toolbar4.inflateMenu(R.menu.statistics_menu);
        // Toolbar clicks are routed to onOptionsItemSelected, so both paths share one handler.
        toolbar4.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return StatisticsActivity.this.onOptionsItemSelected(item);
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupPager(ViewPager viewPager) {
        // Fresh fragments are created first and then swapped for any the fragment manager has
        // already restored.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());

        documentsFragment = ReceiptStatisticsFragment.newInstance();

        salesFragment = SaleItemsFragment.newInstance();

        // After recreation the pager shows the tabs the fragment manager restored, not new ones.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReceiptStatisticsFragment) {
                documentsFragment = (ReceiptStatisticsFragment) fragment;
            } else if (fragment instanceof SaleItemsFragment) {
                salesFragment = (SaleItemsFragment) fragment;
            }
        }

        // Tab order is fixed: documents first, sales second.
        adapter.addFragment(documentsFragment, "ДОКУМЕНТЫ");
        adapter.addFragment(salesFragment, "ПРОДАЖИ");

        viewPager.setAdapter(adapter);
    }

    public Calendar getDateFrom() {
        return dateFrom;
    }

    public DateIntervalType getIntervalType() {
        return intervalType;
    }

    public Calendar getDateTo() {
        return dateTo;
    }

    public void setDateFrom(Calendar dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setIntervalType(DateIntervalType type) {
        this.intervalType = type;
    }

    public void setDateTo(Calendar dateTo) {
        this.dateTo = dateTo;
    }

    @Override
    public void onDateSelected(Calendar date) {

        // The dialog is found by the class-name tag that onOptionsItemSelected uses when showing
        // it. The date is forwarded only if that fragment is currently in the manager.
        Fragment dialog = getSupportFragmentManager()
                .findFragmentByTag(DateIntervalDialogFragment2.class.getName());
        if (dialog instanceof DateIntervalDialogFragment2) {
            ((DateIntervalDialogFragment2) dialog).setSelectedDate(date);
        }
    }

    @Override
    public void onPeriodApplied() {
        // Both tabs reload after a new period is applied, through whichever fragment instances
        // setupPager kept.
        documentsFragment.refresh();
        salesFragment.loadSaleItems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        getLayoutInflater().inflate(R.layout.activity_statistics, (ViewGroup) findViewById(R.id.content_frame));
        // Views, pager and drawer are built before the interval is set below, so the date fields
        // are still null while these run.
        setupViews();

        setupDrawer(toolbar4, savedInstanceState);

        if (savedInstanceState == null) {

            initDefaults();
        } else {
            // The interval type is rebuilt from its code, and each date is rebuilt as a new
            // Calendar in the default time zone from its saved milliseconds.
            intervalType = DateIntervalType.fromCode(savedInstanceState.getInt(filterTypeKey));
            dateFrom = Calendar.getInstance();
            dateFrom.setTimeInMillis(savedInstanceState.getLong(dateFromKey));
            dateTo = Calendar.getInstance();
            dateTo.setTimeInMillis(savedInstanceState.getLong(dateToKey));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_date) {

            // The tag matches the lookup in onDateSelected.
            getDateDialog().show(getSupportFragmentManager(), DateIntervalDialogFragment2.class.getName());

            return true;
        } else if (itemId == R.id.menu_print) {

            // Printing uses the current interval bounds together with the receipts, receipt ids
            // and net total held by the documents fragment.
            new ReceiptPrintTask(dateFrom.getTime(), dateTo.getTime(),
                    documentsFragment.getReceipts(),
                    documentsFragment.getReceiptIds(),
                    documentsFragment.getNetTotal()).executeAsync();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Assumes intervalType, dateFrom and dateTo are non-null, as onCreate sets them on both
        // its branches.
        outState.putInt(filterTypeKey, intervalType.getCode());
        outState.putLong(dateFromKey, dateFrom.getTimeInMillis());
        outState.putLong(dateToKey, dateTo.getTimeInMillis());
    }
}
