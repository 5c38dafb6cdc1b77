/*
 * Drives ReportsActivity as the cashier signed in at the port register. One test takes the X
 * report once the confirmation is given. The other finds the operations report empty, then records
 * a cash entry of 1250.50 and a payout of 200 through PayEntryCashActivity and CashActivity. It
 * checks both in the lines this report adds to the register's tape and in the receipt list read
 * from the back office. The private cash helper runs the same amount flow for each operation.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;

import com.melrinia.cashdesk.mobile.R;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import receipt.request.ReceiptListTask;


/**
 * The cashdesk screen (drawer "Касса"): reports on the register after the cashier confirms; its
 * cash entry and payout; the register's operations report of the day, refused while it has no
 * receipts.
 */
@RunWith(RobolectricTestRunner.class)
public class CashdeskTest {

    @Test
    public void xReportIsTakenOnTheRegisterAfterConfirming() {
        Screens.signInAtPortRegister();
        ReportsActivity cashdesk = Screens.open(ReportsActivity.class);
        cashdesk.findViewById(R.id.xReport).performClick();
        // The report is taken only after the confirmation is accepted; the success toast is
        // asserted after it.
        Screens.confirm();
        assertEquals("Отчёт готов", Screens.toast());
    }

    @Test
    public void cashEntryAndPayoutFromTheCashdeskAreInTheOperationsReport() {
        Screens.signInAtPortRegister();
        ReportsActivity cashdesk = Screens.open(ReportsActivity.class);
        cashdesk.findViewById(R.id.kktOperations).performClick();
        KktOperationsReportActivity report = Screens.open(KktOperationsReportActivity.class, Screens.next(cashdesk));
        report.findViewById(R.id.make_report).performClick();
        // While the register has no operations, the report is refused with a toast rather than
        // printed.
        assertEquals("Отчёт пуст", Screens.toast());

        Screens.back(cashdesk);
        cashdesk.findViewById(R.id.entryCashButton).performClick();
        Intent next = Screens.next(cashdesk);
        assertEquals(PayEntryCashActivity.class.getName(), next.getComponent().getClassName());
        PayEntryCashActivity operations = Screens.open(PayEntryCashActivity.class, next);
        cash(operations, R.id.entryCash, "1250.50");
        cash(operations, R.id.payCash, "200");

        // Clears the last toast of the cash helper, so the next toast read is the one from
        // printing the report.
        ShadowToast.reset();
        Screens.back(cashdesk);
        cashdesk.findViewById(R.id.kktOperations).performClick();
        report = Screens.open(KktOperationsReportActivity.class, Screens.next(cashdesk));
        // The count of lines already printed marks where this report starts, so the check below
        // reads only the lines it adds.
        int printed = Screens.portRegister().printed().size();
        report.findViewById(R.id.make_report).performClick();
        assertEquals("Отчёт напечатан", Screens.toast());
        List<String> lines = Screens.portRegister().printed();
        String tape = String.join("\n", lines.subList(printed, lines.size()));
        // Each pattern looks for one tape row between bars: a time hh:mm:ss, the operation code,
        // the OK status and the amount padded with spaces. The whole tape is the failure message.
        assertTrue(tape, Pattern.compile("\\|\\d\\d:\\d\\d:\\d\\d\\|Вн \\|  OK  \\| *1250.50 *\\|").matcher(tape).find());
        assertTrue(tape, Pattern.compile("\\|\\d\\d:\\d\\d:\\d\\d\\|Вп \\|  OK  \\| *200 *\\|").matcher(tape).find());

        // Receipts from time 0 up to now are each reduced to their type and total joined by a
        // space, for example the entry as ENTRY_CASH followed by " 1250.50". Both sides are built
        // the same way, so the check is on type-and-amount pairs.
        List<ReceiptDto> office = new ReceiptListTask(false, 0L, System.currentTimeMillis()).execute();
        assertTrue(office.stream().map(r -> r.getReceiptType() + " " + r.getTotalAmount()).collect(Collectors.toList())
                .containsAll(List.of(ReceiptDtoType.ENTRY_CASH + " 1250.50", ReceiptDtoType.PAY_CASH + " 200")));
    }

    /** Opens the operation, is refused an empty amount, enters the amount on the register. */
    private static void cash(PayEntryCashActivity operations, int button, String amount) {
        // Resetting the toast first makes the toast asserted at the end belong to this operation.
        ShadowToast.reset();
        operations.findViewById(button).performClick();
        CashActivity cash = Screens.open(CashActivity.class, Screens.next(operations));
        cash.findViewById(R.id.submitButton).performClick();
        assertEquals("Введите сумму", String.valueOf(((TextInputLayout) cash.findViewById(R.id.sumLayout)).getError()));
        Screens.type(cash, R.id.sumLayout, amount);
        cash.findViewById(R.id.submitButton).performClick();
        assertEquals("Операция выполнена", Screens.toast());
        // Going back to the operations screen lets the caller press the next operation's button on
        // it.
        Screens.back(operations);
    }
}
