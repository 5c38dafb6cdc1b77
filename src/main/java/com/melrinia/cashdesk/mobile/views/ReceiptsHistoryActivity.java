package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.List;


import app.receipt.print.PrintReceiptTask;
import app.task.ReceiptCopyTask;
import app.task.ReceiptRefundTask;
import app.task.ReceiptSearchTask;
import app.task.ReceiptSyncTask;
import app.util.MessageUtils;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptDetailFragment2;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptFilterFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DateIntervalDialogFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receipts history (drawer "История чеков"): the list of stored receipts with its filters; a
 * tapped receipt shows its details, from where it is refunded, cancelled, recreated (a rejected
 * one) or printed again. A refund or a recreated receipt goes to the payment screen.
 */
public class ReceiptsHistoryActivity extends AbstractActivityWithDrawer implements
        ReceiptListFragment.ReceiptListListener, ReceiptDetailFragment2.ReceiptActions,
        DateIntervalDialogFragment.PeriodSelectionListener, DatePickerFragment.DateSelectListener,
        ReceiptFilterFragment.ReceiptFilterListener {

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.RECEIPTS_HISTORY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list fragment has the toolbar and sets the drawer up with it.
        setContentView(R.layout.activity_receipts_history);
        // Only on first creation; after recreation the restored fragments are kept.
        if (savedInstanceState == null) {
            replaceFragment(ReceiptListFragment.newInstance(), R.id.content_frame);
        }
    }

    @Override
    public void onReceiptSelected(ReceiptDto receiptDto) {
        // The details are added over the list rather than replacing it. onReceiptClosed pops them
        // off again.
        addFragment(ReceiptDetailFragment2.newInstance(String.valueOf(receiptDto.getId())), R.id.content_frame);
    }

    @Override
    public void onCreateReceipt() {
        startActivity(new Intent(this, ReceiptsActivity.class));
    }

    @Override
    public void onSyncRequested() {
        new ReceiptSyncTask(this, true).executeAsync();
    }

    @Override
    public void refund(String receiptId) {
        // Refund and cancel both end in onReceiptRevertResult, which opens the payment screen with
        // the new receipt.
        new ReceiptRefundTask(receiptId).executeAsync();
    }

    @Override
    public void cancel(String receiptId) {
        // A cancellation is a refund of the whole receipt.
        new ReceiptRefundTask(receiptId).executeAsync();
    }

    @Override
    public void recreate(String receiptId) {
        // The copy's id arrives at onReceiptRecreateResult and opens on the payment screen.
        new ReceiptCopyTask(receiptId).executeAsync();
    }

    @Override
    public void printFiscal(String receiptId) {
        new PrintReceiptTask(receiptId).executeAsync();
    }

    /** The period of the list's "Период" dialog: the receipts of the back office in it. */
    @Override
    public void onPeriodSelected(Long from, Long to) {
        new ReceiptSearchTask(false, "", from, to).executeAsync();
    }

    /** A date picked for the period dialog goes back to it. */
    @Override
    public void onDateSelected(Calendar date) {
        // The dialog is found by its class name as tag. If no such dialog is shown, the picked
        // date is dropped.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(DateIntervalDialogFragment.class.getName());
        if (dialog instanceof DateIntervalDialogFragment) {
            ((DateIntervalDialogFragment) dialog).setSelectedDate(date);
        }
    }

    /** The list's "Фильтр" opens the filter over it, with the list's filters. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.filterItem) {
            // The list is looked up by its class name as tag. Without a fragment under that tag,
            // list is null here and in onFiltersChanged.
            ReceiptListFragment list = receiptList();
            addFragment(ReceiptFilterFragment.newInstance(list.getStatusFilter(), list.getSyncStatusFilter(),
                    list.getTypeFilter()), R.id.content_frame);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFiltersChanged(List receiptStatuses, List syncStatuses, List receiptTypes) {
        ReceiptListFragment list = receiptList();
        list.setStatusFilter(receiptStatuses);
        list.setSyncStatusFilter(syncStatuses);
        list.setTypeFilter(receiptTypes);
    }

    private ReceiptListFragment receiptList() {
        return (ReceiptListFragment) getSupportFragmentManager().findFragmentByTag(ReceiptListFragment.class.getName());
    }

    /** Called by the card payment fragments when the receipt is closed. */
    public void onReceiptClosed(String receiptId) {
        // Pops the top back stack entry, then reports the closed receipt.
        getSupportFragmentManager().popBackStack();
        MessageUtils.showToast(this, getString(R.string.receipt_closed));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptRevertResult(ReceiptRefundTask.ReceiptRefundResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // Sticky results are removed on receipt so the payment screen is not opened twice for one
        // result.
        startActivity(CommunalPaymentActivity.createIntent(this, result.getNewReceiptId()));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptRecreateResult(ReceiptCopyTask.ReceiptCopyResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        startActivity(CommunalPaymentActivity.createIntent(this, result.getNewReceiptId()));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncResponse(ReceiptSyncTask.ReceiptSyncResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // Success shows a fixed text; a failure shows the task's own error message.
        MessageUtils.showMessage(this, result.success ? getString(R.string.receipts_synced) : result.errorMessage);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConnectionStart(DefaultKkmConnectTask.KkmConnectStartEvent event) {
        // The connect start event is only consumed: removed so it is not redelivered, with nothing
        // else done.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
