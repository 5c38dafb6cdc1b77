package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;

import com.melrinia.cashdesk.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The cashdesk screen (drawer "Касса"): reports on the register after the cashier confirms; the
 * register's operations report of the day, refused while it has no receipts.
 */
@RunWith(RobolectricTestRunner.class)
public class CashdeskTest {

    @Test
    public void xReportIsTakenOnTheRegisterAfterConfirming() {
        Screens.signInAtPortRegister();
        ReportsActivity cashdesk = Screens.open(ReportsActivity.class);
        cashdesk.findViewById(R.id.xReport).performClick();
        Screens.confirm();
        assertEquals("Отчёт готов", Screens.toast());
    }

    @Test
    public void operationsReportIsPrintedOnceTheRegisterHasReceipts() {
        Screens.signInAtPortRegister();
        ReportsActivity cashdesk = Screens.open(ReportsActivity.class);
        cashdesk.findViewById(R.id.kktOperations).performClick();
        KktOperationsReportActivity report = Screens.open(KktOperationsReportActivity.class, Screens.next(cashdesk));
        report.findViewById(R.id.make_report).performClick();
        assertEquals("Отчёт пуст", Screens.toast());

        ShadowToast.reset();
        CashActivity cash = Screens.open(CashActivity.class,
                new Intent().putExtra(CashActivity.EXTRA_RECEIPT_TYPE, ReceiptDtoType.ENTRY_CASH));
        cash.findViewById(R.id.cashButton500).performClick();
        cash.findViewById(R.id.submitButton).performClick();
        assertEquals("Операция выполнена", Screens.toast());
        ShadowToast.reset();
        Screens.back(cashdesk);
        cashdesk.findViewById(R.id.kktOperations).performClick();
        report = Screens.open(KktOperationsReportActivity.class, Screens.next(cashdesk));
        report.findViewById(R.id.make_report).performClick();
        assertEquals("Отчёт напечатан", Screens.toast());
    }
}
