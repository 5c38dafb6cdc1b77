/*
 * Covers the report screens over a local receipt store that twoSalesToday fills with two closed
 * cash sales stamped now. The tests check the statistics for today and for yesterday, also after a
 * recreation, the goods sold, the cash entry report, and the receipts history's totals and type
 * filter. Screens load in the background, so each step is followed by idleAWhile, a fixed wait of
 * about one second. The period is switched the same way in three tests: the date menu item opens
 * DateIntervalDialogFragment2, found by its class-name tag, where YESTERDAY is picked and applied.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.views.EntryPayReportActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity;
import com.melrinia.cashdesk.mobile.views.StatisticsActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptListDialogFragment;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.db.ReceiptRepository;
import app.util.DateUtils;
import app.util.MoneyFormatter;
import testutil.Forms;
import testutil.SignedIn;

/** Reports: the statistics of a period, the totals of the receipts history list and its filter, the cash entry report. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Twenty rounds of a 50 ms sleep and a main-looper idle, about one second, for background
     * loads to post their results; an interrupt fails the test.
     */
    private static void idleAWhile() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The sale is paid fully in cash, with total and cash equal, and stamped with the current time
     * so it falls in today's period.
     */
    private static void closedSale(String total) {
        ReceiptRepository receipts = new ReceiptRepository();
        ReceiptDto receipt = receipts.createEmptyReceipt(ReceiptDtoType.SALE);
        receipt.setTotalAmount(new BigDecimal(total));
        receipt.setCashAmount(new BigDecimal(total));
        receipt.setStatus(ReceiptDtoStatus.CLOSED);
        receipt.setStatusTime(System.currentTimeMillis());
        receipts.saveReceipt(receipt);
    }

    /**
     * Runs before each test: it signs in, then adds sales of 100.00 and 50.50.
     */
    @Before
    public void twoSalesToday() {
        SignedIn.cashier();
        closedSale("100.00");
        closedSale("50.50");
    }

    @Test
    public void statisticsShowTodaysSalesAndNoneForYesterday() {
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        idleAWhile();
        // The statistics fragment is picked from the activity's fragments by its type.
        ReceiptStatisticsFragment documents = (ReceiptStatisticsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReceiptStatisticsFragment).findFirst().get();
        // The two sales added before the test are both today's.
        assertEquals(2, documents.getReceipts().size());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_date));
        idleAWhile();
        Forms.pick(activity.getSupportFragmentManager().findFragmentByTag(DateIntervalDialogFragment2.class.getName())
                .getView().findViewById(R.id.dateIntervalTypeInput), DateIntervalType.YESTERDAY.getDescription());
        activity.getSupportFragmentManager().findFragmentByTag(DateIntervalDialogFragment2.class.getName())
                .getView().findViewById(R.id.applyButton).performClick();
        idleAWhile();
        // The same fragment instance is reloaded for yesterday, and both sales fall outside that
        // period.
        assertEquals(0, documents.getReceipts().size());
    }

    @Test
    public void statisticsRecreatedStillTakeTheAppliedPeriod() {
        // recreate() right after setup checks that the rebuilt screen still applies a newly chosen
        // period. Its fragment is taken from the pager's adapter at position 0.
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().recreate().get();
        idleAWhile();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ReceiptStatisticsFragment documents = (ReceiptStatisticsFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(2, documents.getReceipts().size());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_date));
        idleAWhile();
        Forms.pick(activity.getSupportFragmentManager().findFragmentByTag(DateIntervalDialogFragment2.class.getName())
                .getView().findViewById(R.id.dateIntervalTypeInput), DateIntervalType.YESTERDAY.getDescription());
        activity.getSupportFragmentManager().findFragmentByTag(DateIntervalDialogFragment2.class.getName())
                .getView().findViewById(R.id.applyButton).performClick();
        idleAWhile();
        assertEquals(0, documents.getReceipts().size());
    }

    @Test
    public void goodsSoldTodayAreNotListedForYesterday() {
        SignedIn.good(1, "Хлеб", "45.50", false);
        ReceiptRepository receipts = new ReceiptRepository();
        ReceiptDto sale = receipts.createEmptyReceipt(ReceiptDtoType.SALE);
        // Two units of good 1 at 45.50 give the 91.00 total and cash set next.
        new app.db.ReceiptItemTable().addOrIncrement(String.valueOf(sale.getId()),
                (com.melrinia.cashdesk.client.bean.NomenclatureDto) new app.db.NomenclatureDao().findById("1"), new BigDecimal(2), null);
        sale.setTotalAmount(new BigDecimal("91.00"));
        sale.setCashAmount(new BigDecimal("91.00"));
        sale.setStatus(ReceiptDtoStatus.CLOSED);
        sale.setStatusTime(System.currentTimeMillis());
        receipts.saveReceipt(sale);

        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        idleAWhile();
        androidx.recyclerview.widget.RecyclerView goods = activity.findViewById(R.id.SALE_ITEMS_LIST);
        // The two sales from setup have no items, so only this good is listed.
        assertEquals(1, goods.getAdapter().getItemCount());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_date));
        idleAWhile();
        Forms.pick(activity.getSupportFragmentManager().findFragmentByTag(DateIntervalDialogFragment2.class.getName())
                .getView().findViewById(R.id.dateIntervalTypeInput), DateIntervalType.YESTERDAY.getDescription());
        activity.getSupportFragmentManager().findFragmentByTag(DateIntervalDialogFragment2.class.getName())
                .getView().findViewById(R.id.applyButton).performClick();
        idleAWhile();
        assertEquals(0, goods.getAdapter().getItemCount());
    }

    @Test
    public void cashEntryReportFindsTodaysEntry() {
        ReceiptRepository receipts = new ReceiptRepository();
        // A cash entry is stored with only its cash amount, 500.00, and no total.
        ReceiptDto entry = receipts.createEmptyReceipt(ReceiptDtoType.ENTRY_CASH);
        entry.setCashAmount(new BigDecimal("500.00"));
        entry.setStatus(ReceiptDtoStatus.CLOSED);
        entry.setStatusTime(System.currentTimeMillis());
        receipts.saveReceipt(entry);

        EntryPayReportActivity activity = Robolectric.buildActivity(EntryPayReportActivity.class).setup().get();
        activity.findViewById(R.id.show_report_button).performClick();
        idleAWhile();
        // The latest alert dialog's message must equal the report's completion text from the
        // string resource.
        assertEquals(activity.getString(R.string.k2_real_days_turnover__finish_report_message),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // From the start of today to just past now, the repository must find exactly this one
        // closed entry.
        assertEquals(1, receipts.findClosedTradeObjectReceipts(DateUtils.startOfDay(Calendar.getInstance()).getTimeInMillis(),
                System.currentTimeMillis() + 1, ReceiptDtoType.ENTRY_CASH).size());
    }

    @Test
    public void receiptsHistoryTotalsTheListedReceipts() {
        ReceiptsHistoryActivity activity = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup().get();
        idleAWhile();
        ReceiptListFragment list = (ReceiptListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ReceiptListFragment.class.getName());
        // The menu item opens the totals dialog of the receipts now listed.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.receiptListDialogItem));
        idleAWhile();
        AlertDialog totals = (AlertDialog) ((ReceiptListDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ReceiptListDialogFragment.class.getName())).getDialog();
        String text = ((android.widget.TextView) totals.findViewById(android.R.id.message)).getText().toString();
        // Two sales, 100.00 + 50.50 = 150.50, with the sum formatted by MoneyFormatter and put
        // into the summary line resource.
        assertEquals(activity.getString(R.string.receipt_list_summary_line, ReceiptDtoType.SALE.description, 2,
                MoneyFormatter.formatMoney(new BigDecimal("150.50"))), text);
    }

    @Test
    public void receiptsHistoryFilterGoesToTheList() {
        ReceiptsHistoryActivity activity = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup().get();
        idleAWhile();
        ReceiptListFragment list = (ReceiptListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ReceiptListFragment.class.getName());
        // Sale returns start inside the list's type filter.
        assertTrue(list.getTypeFilter().contains(ReceiptDtoType.SALE_RETURN));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.filterItem));
        idleAWhile();
        // One click on the sale-return checkbox in the filter fragment has to reach the list
        // fragment's filter.
        activity.getSupportFragmentManager().findFragmentByTag(ReceiptFilterFragment.class.getName())
                .getView().findViewById(R.id.saleReturnCheckBox).performClick();
        idleAWhile();
        assertFalse(list.getTypeFilter().contains(ReceiptDtoType.SALE_RETURN));
    }
}
