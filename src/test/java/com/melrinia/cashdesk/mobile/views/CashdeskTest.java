package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import com.melrinia.cashdesk.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The cashdesk screen (drawer "Касса"): reports on the register after the cashier confirms. */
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
}
