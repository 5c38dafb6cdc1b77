/*
 * Exercises the payment screen of a sale receipt. Before each test the cashier is signed in, the
 * simplified tax system is set, good 1 is created at 45.50 and a sale receipt is opened with two
 * of it, giving a total of 91.00. The payment screen is then opened on that receipt. Tests type
 * cash or card amounts and tap complete, then waitClosed polls the stored receipt until printing
 * on the register has closed it. Results are read from ReceiptRepository and, in one test, from
 * the back office through ReceiptDetailsTask.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptContainer;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.CommunalPaymentActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptQrDialog;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.db.CardPaySystemTable;
import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import receipt.request.ReceiptDetailsTask;
import testutil.SignedIn;

/**
 * The payment screen: cash short of the total is refused; enough cash prints the receipt on the
 * emulator register, the change shown and kept, and offers its QR code; a card part goes through
 * the card pay system's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreenTest {
    /**
     * The string form of the id of the receipt created before each test, used both for the
     * repository and for the payment screen's intent.
     */
    private String receiptId;
    private CommunalPaymentActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the receipt anew on each call, so changes saved by background work are seen.
     */
    private ReceiptDto receipt() {
        return new ReceiptRepository().findById(receiptId);
    }

    /**
     * Up to 100 polls of 50 ms, about five seconds, idling the main looper after each sleep; the
     * final assert fails if the receipt is still not CLOSED.
     */
    private void waitClosed() {
        // the register prints in the background
        for (int i = 0; i < 100 && receipt().getStatus() != ReceiptDtoStatus.CLOSED; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(ReceiptDtoStatus.CLOSED, receipt().getStatus());
    }

    @Before
    public void openPaymentOfAReceipt() {
        SignedIn.cashier();
        // The tax system is kept as a string preference holding the enum's numeric code.
        AppPreferences.setStringPref(StringPref.TAX_SYSTEM_TYPE, String.valueOf(TaxSystemCodeDto.SIMPLIFIED.getCode()));
        SignedIn.good(1, "Хлеб", "45.50", false);
        receiptId = String.valueOf(new ReceiptRepository().createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.RECEIPTS).getId());
        // Two of good 1 at 45.50 make the 91.00 total that every amount below is derived from.
        new ReceiptItemTable().addOrIncrement(receiptId, (NomenclatureDto) new NomenclatureDao().findById("1"), new BigDecimal(2), null);
        activity = Robolectric.buildActivity(CommunalPaymentActivity.class,
                CommunalPaymentActivity.createIntent(RuntimeEnvironment.getApplication(), receiptId)).setup().get();
        idle();
    }

    @Test
    public void cashShortOfTheTotalIsRefusedAndEnoughCashPrintsTheReceipt() {
        TextInputLayout cash = activity.findViewById(R.id.cashLayout);
        // 90 is short of the 91.00 total.
        cash.getEditText().setText("90");
        activity.findViewById(R.id.completeButton).performClick();
        idle();
        assertEquals(activity.getString(R.string.insufficientAmountError), ShadowToast.getTextOfLatestToast());
        // The refusal must leave the receipt OPEN, so nothing was printed or closed.
        assertEquals(ReceiptDtoStatus.OPEN, receipt().getStatus());

        cash.getEditText().setText("100");
        // The change label follows the typed cash before any tap: 100 − 91.00 = 9.00; commas
        // become dots because the label may use a comma as the decimal separator.
        assertEquals("Сдача: 9.00", ((TextView) activity.findViewById(R.id.changeLabel)).getText().toString().replace(',', '.'));
        activity.findViewById(R.id.completeButton).performClick();
        waitClosed();
        // compareTo rather than equals, because BigDecimal.equals also compares scale (100 against
        // 100.00).
        assertEquals(0, new BigDecimal(100).compareTo(receipt().getCashAmount()));
        idle();
        // online, the closed receipt's QR code is offered
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ReceiptQrDialog.class.getName()));
        // stored and uploaded with the sum of its lines as its total, the rest of the cash as change
        ReceiptDto uploaded = new ReceiptDetailsTask(false, Long.valueOf(receipt().getExternalId())).<ReceiptContainer>execute().getReceipt();
        for (ReceiptDto sale : new ReceiptDto[]{receipt(), uploaded}) {
            // The total is 2 × 45.50 = 91.00, and the change is 100 − 91.00 = 9.00, both locally
            // and in the back office.
            assertEquals(0, new BigDecimal("91.00").compareTo(sale.getTotalAmount()));
            assertEquals(0, new BigDecimal("9.00").compareTo(sale.getChange()));
        }
    }

    @Test
    public void theBuyersEmailStaysOnThePaidReceipt() {
        // the buyer's email typed on the receipt's contacts form before payment
        ReceiptDto withEmail = receipt();
        // The address is saved on the open receipt before payment, so the check after closing
        // shows that payment keeps it rather than overwriting it.
        withEmail.setEmailNotificationAddress("buyer@example.com");
        new ReceiptRepository().updateReceipt(withEmail);

        ((TextInputLayout) activity.findViewById(R.id.cashLayout)).getEditText().setText("100");
        activity.findViewById(R.id.completeButton).performClick();
        waitClosed();
        assertEquals("buyer@example.com", receipt().getEmailNotificationAddress());
    }

    @Test
    public void theCardPartGoesThroughTheCardScreenBeforePrinting() {
        // a card pay system with no terminal confirms the card part by hand
        CardPaySystem manual = new CardPaySystem();
        // The pay system belongs to the signed-in organization and is marked default, so the
        // payment screen uses it for the card part.
        manual.setId(1);
        manual.setOrganizationId(SignedIn.ORGANIZATION_ID);
        manual.setType(CardPaySystemType.NONE);
        manual.setSlipType(PrintSlipType.NONE);
        manual.setDefault(true);
        new CardPaySystemTable().insert(manual);

        ((TextInputLayout) activity.findViewById(R.id.cashLayout)).getEditText().setText("50");
        // a tap on the card field puts the rest there
        TextInputLayout card = activity.findViewById(R.id.cardLayout);
        // With 50 in cash, the tap fills the card field with the rest: 91.00 − 50 = 41.00.
        card.getEditText().performClick();
        assertEquals("41.00", card.getEditText().getText().toString().replace(',', '.'));
        activity.findViewById(R.id.completeButton).performClick();
        idle();
        // The confirm fragment is looked up by its class name tag, and printing waits until its
        // next button is tapped.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ReceiptConfirmFragment.class.getName()));

        activity.findViewById(R.id.nextButton).performClick();
        waitClosed();
        // The stored card part is the 41 the tap put in the field.
        assertEquals(0, new BigDecimal("41").compareTo(receipt().getCardAmount()));
    }
}
