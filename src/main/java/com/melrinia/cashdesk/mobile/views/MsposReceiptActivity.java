/*
 * Builds a sale receipt from a list of items and prints it. The settings fragment shows the list
 * and calls back to remove items, add items or submit. Adding opens the item fragment, whose
 * finished item is appended before the list is pushed back to the settings fragment. Submit checks
 * the tendered amount against the item total, fills the shared ReceiptDto and starts a
 * ReceiptPrintTask3. The printed-result event then resets both the receipt and the item list.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.task.ReceiptPrintTask3;
import app.util.DecimalUtils;
import app.util.MessageUtils;

import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.views.fragments.MsposCreateReceiptItemFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptSettingsFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsposReceiptActivity extends BaseActivity implements ReceiptSettingsFragment.ReceiptSettingsActions, MsposCreateReceiptItemFragment.ReceiptItemListener {

    private ReceiptDto receipt;
    private List<ReceiptItemDto> receiptItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receiptActivityLayout);

        // The settings fragment is later found again by its class name as tag, so removeItem and
        // the other list updates depend on that lookup succeeding.
        replaceFragment(ReceiptSettingsFragment.newInstance(), R.id.contentContainer);

        receipt = new ReceiptDto();
        receiptItems = new ArrayList<>();
    }

    private ReceiptSettingsFragment getReceiptItemsFragment() {
        return (ReceiptSettingsFragment) getSupportFragmentManager().findFragmentByTag(ReceiptSettingsFragment.class.getName());
    }

    @Override
    public void removeItem(int index) {
        // The index comes from the settings fragment and refers to the same list it was last
        // given.
        receiptItems.remove(index);
        getReceiptItemsFragment().setItems(receiptItems);
    }

    @Override
    public void onAddItemRequested() {
        addFragment(MsposCreateReceiptItemFragment.newInstance(), R.id.contentContainer);
    }

    @Override
    public void submitReceipt(ReceiptDtoType type, TaxSystemCodeDto taxSystem, final PaymentType paymentType, final BigDecimal amount) {
        if (receiptItems.isEmpty()) {
            MessageUtils.showMessage(this, getString(R.string.emptyReceiptMessage));
            return;
        }

        receipt.setReceiptType(type);
        receipt.setTaxSystem(taxSystem);

        // The total is the sum of each item's discounted full price. For example, items of 30.00
        // and 20.50 give 50.50.
        BigDecimal accountAmount = BigDecimal.ZERO;
        for (ReceiptItemDto receiptItem : receiptItems) {
            accountAmount = DecimalUtils.sum(accountAmount, receiptItem.getPriceForAllDiscounted());
        }

        // A tendered amount below the total stops the submit. With a total of 50.50, tendering
        // 50.00 is refused, while 50.50 passes with no change.
        if (amount.compareTo(accountAmount) < 0) {
            MessageUtils.showMessage(this, getString(R.string.amountTooSmallMessage));
            return;
        }

        receipt.setTotalAmount(accountAmount);
        // Change is set only when positive. For example, 100.00 against 50.50 gives 49.50; an
        // exact payment leaves the receipt's change untouched.
        BigDecimal change = amount.subtract(accountAmount);
        if (change.compareTo(BigDecimal.ZERO) > 0) {
            receipt.setChange(change);
        }

        Map<String, BigDecimal> paymentAmountsInfo = new HashMap<>();
        // The payment map records the receipt total, not the tendered amount, under the payment
        // type's description.
        paymentAmountsInfo.put(paymentType.getDescription(), accountAmount);
        receipt.setPaymentAmountsInfo(paymentAmountsInfo);

        // The tendered amount goes to the cash or card field. Other payment types set neither
        // field.
        if (paymentType == PaymentType.CASH) {
            receipt.setCashAmount(amount);
        } else if (paymentType == PaymentType.CARD) {
            receipt.setCardAmount(amount);
        }

        new ReceiptPrintTask3(receipt, receiptItems).executeAsync();
    }

    @Override
    public void onReceiptItemReady(ReceiptItemDto item) {
        // The item fragment is popped before the list is updated, so the settings fragment is back
        // on screen when it receives the new items.
        getSupportFragmentManager().popBackStack();
        receiptItems.add(item);
        getReceiptItemsFragment().setItems(receiptItems);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptPrinted(ReceiptPrintTask3.ReceiptPrintResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Fresh objects replace the printed receipt and its items, so the next receipt starts
        // empty, without the old type, totals or change.
        receipt = new ReceiptDto();
        receiptItems = new ArrayList<>();

        getReceiptItemsFragment().setItems(receiptItems);
    }
}
