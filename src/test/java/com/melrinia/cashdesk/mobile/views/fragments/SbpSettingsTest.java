package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.CardPaySystemTable;
import testutil.Forms;
import testutil.SignedIn;

/**
 * Card pay systems (settings): an SBP system needs its token, device and account before it is
 * stored (the saved system pays in pay-a's SbpCardPaymentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SbpSettingsTest {

    @Test
    public void anSbpSystemNeedsItsTokenDeviceAndAccount() {
        SignedIn.cashier();
        CpsListActivity activity = Robolectric.buildActivity(CpsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.addCardPaySystemButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Forms.pick(activity.findViewById(R.id.card_pay_system_input), activity.getString(R.string.cardPaySystemIbankSbp));
        activity.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((TextInputLayout) activity.findViewById(R.id.id2131297391)).getEditText().setText("dev1");
        activity.findViewById(R.id.id2131296422).performClick();
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.id2131297484)).getError());
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.id2131297358)).getError());
        assertNull(((TextInputLayout) activity.findViewById(R.id.id2131297391)).getError());
        assertTrue(new CardPaySystemTable().selectAll().isEmpty());
    }
}
