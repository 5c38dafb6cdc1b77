package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.CommunalPaymentActivity;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import testutil.SignedIn;

/** The payment screen: cash short of the total is refused; enough cash prints the receipt on the register. */
@RunWith(RobolectricTestRunner.class)
public class CashPaymentTest {
    private String receiptId;
    private CommunalPaymentActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ReceiptDto receipt() {
        return new ReceiptRepository().findById(receiptId);
    }

    @Before
    public void openPaymentOfAReceipt() {
        SignedIn.cashier();
        AppPreferences.setStringPref(StringPref.TAX_SYSTEM_TYPE, String.valueOf(TaxSystemCodeDto.SIMPLIFIED.getCode()));
        SignedIn.good(1, "Хлеб", "45.50", false);
        receiptId = String.valueOf(new ReceiptRepository().createReceiptWithAction(ReceiptDtoType.SALE, InspectorAction.RECEIPTS).getId());
        new ReceiptItemTable().addOrIncrement(receiptId, (NomenclatureDto) new NomenclatureDao().findById("1"), new BigDecimal(2), null);
        activity = Robolectric.buildActivity(CommunalPaymentActivity.class,
                CommunalPaymentActivity.createIntent(RuntimeEnvironment.getApplication(), receiptId)).setup().get();
        idle();
    }

    @Test
    public void cashShortOfTheTotalIsRefusedAndEnoughCashPrintsTheReceipt() throws InterruptedException {
        TextInputLayout cash = activity.findViewById(R.id.cashLayout);
        cash.getEditText().setText("90");
        activity.findViewById(R.id.completeButton).performClick();
        idle();
        assertEquals(activity.getString(R.string.insufficientAmountError), ShadowToast.getTextOfLatestToast());
        assertEquals(ReceiptDtoStatus.OPEN, receipt().getStatus());

        cash.getEditText().setText("100");
        activity.findViewById(R.id.completeButton).performClick();
        // the register prints in the background
        for (int i = 0; i < 100 && receipt().getStatus() != ReceiptDtoStatus.CLOSED; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(ReceiptDtoStatus.CLOSED, receipt().getStatus());
        assertEquals(0, new BigDecimal(100).compareTo(receipt().getCashAmount()));
        idle();
        assertTrue(activity.isFinishing());
    }
}
