/*
 * Checks cash entry on CashActivity, opened directly with the ENTRY_CASH receipt type. Submitting
 * with no amount sets an error on the amount field and shows no toast. The 500 quick button then
 * fills the field, and the submission succeeds.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Cash entry into the register (the cashdesk's "Внесение наличных"). */
@RunWith(RobolectricTestRunner.class)
public class CashEntryTest {

    @Test
    public void emptyAmountIsRefusedAndAnAmountIsEnteredOnTheRegister() {
        Screens.signInAtPortRegister();
        CashActivity cash = Screens.open(CashActivity.class,
                new Intent().putExtra(CashActivity.EXTRA_RECEIPT_TYPE, ReceiptDtoType.ENTRY_CASH));
        TextInputLayout amount = cash.findViewById(R.id.sumLayout);

        // The submit comes before anything is typed, so the field is still blank; settle lets any
        // posted work run before the error and the toast are read.
        cash.findViewById(R.id.submitButton).performClick();
        Screens.settle();
        assertEquals("Введите сумму", String.valueOf(amount.getError()));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The quick button writes its amount with two decimals, so the field holds "500.00" and
        // not "500".
        cash.findViewById(R.id.cashButton500).performClick();
        assertEquals("500.00", amount.getEditText().getText().toString());
        cash.findViewById(R.id.submitButton).performClick();
        assertEquals("Операция выполнена", Screens.toast());
    }
}
