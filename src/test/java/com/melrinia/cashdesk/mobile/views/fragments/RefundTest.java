/*
 * Builds a closed one-line sale directly in the receipt store, opens the receipts history and
 * clicks its first row to get the details fragment, then picks refund from that fragment's menu.
 * It then waits for the refund receipt, which is made in the background, and for the payment
 * screen started for it. The payment intent carries the refund's id, so the test reads the refund
 * back from the store to check its type and lines. It then starts the payment screen from that
 * same intent and checks the text of its complete button. Every wait goes through idleAWhile.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.CommunalPaymentActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import testutil.SignedIn;

/** A refund: a sale picked in the receipts history is refunded through its details, and the refund goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    /**
     * Sleeps and then drains the main looper, twenty times, so about a second of wall time in all.
     * The sleep gives background threads time to post their results, and idle() runs those posts
     * on the main thread. An interrupt becomes an AssertionError, so the test fails instead of
     * going on half-waited.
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

    @Test
    public void aSaleFromTheHistoryIsRefundedOnThePaymentScreen() {
        SignedIn.cashier();
        SignedIn.good(1, "Хлеб", "45.50", false);
        ReceiptRepository receipts = new ReceiptRepository();
        ReceiptDto sale = receipts.createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.RECEIPTS);
        String saleId = String.valueOf(sale.getId());
        new ReceiptItemTable().addOrIncrement(saleId, (NomenclatureDto) new NomenclatureDao().findById("1"), BigDecimal.ONE, null);
        // Reads the receipt again after the line is added, so the fields set next go onto the
        // stored copy rather than onto the object from before the line existed.
        sale = receipts.findById(saleId);
        sale.setTotalAmount(new BigDecimal("45.50"));
        sale.setCashAmount(new BigDecimal("45.50"));
        sale.setTaxSystem(TaxSystemCodeDto.SIMPLIFIED);
        sale.setStatus(ReceiptDtoStatus.CLOSED);
        sale.setStatusTime(System.currentTimeMillis());
        receipts.saveReceipt(sale);

        ReceiptsHistoryActivity history = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup().get();
        idleAWhile();
        ListView list = history.findViewById(R.id.receiptListView);
        // Clicks position 0 with the row view and the item id that the same adapter gives, which
        // are the arguments a tap on the first receipt would pass.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        idleAWhile();
        ReceiptDetailFragment2 details = (ReceiptDetailFragment2) history.getSupportFragmentManager()
                .findFragmentByTag(ReceiptDetailFragment2.class.getName());
        assertNotNull(details);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.menuRefundReceipt));
        Intent payment = null;
        // the refund receipt is made in the background
        for (int i = 0; i < 10 && payment == null; i++) {
            idleAWhile();
            payment = shadowOf(history).getNextStartedActivity();
        }
        assertEquals(CommunalPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The refund's id comes back as a string extra, the same form used to look up the sale
        // above.
        String refundId = payment.getStringExtra("EXTRA_RECEIPT_ID");
        ReceiptDto refund = receipts.findById(refundId);
        assertEquals(ReceiptDtoType.SALE_RETURN, refund.getReceiptType());
        // One open line on the refund matches the single bread line of the sale.
        assertEquals(1, new ReceiptItemTable().listOpen(refundId).size());

        // Builds the screen from the intent the details fragment sent, so it sees exactly those
        // extras.
        CommunalPaymentActivity screen = Robolectric.buildActivity(CommunalPaymentActivity.class, payment).setup().get();
        idleAWhile();
        assertEquals(screen.getString(R.string.saleReturnButtonText), ((Button) screen.findViewById(R.id.completeButton)).getText().toString());
    }
}
