package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.SbpProvider;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IbankSbpSettings;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.CardPaySystemTable;
import app.db.SbpProviderDao;
import testutil.Forms;
import testutil.SignedIn;

/** Card pay systems (settings): an SBP system added through the list needs token, device and account. */
@RunWith(RobolectricTestRunner.class)
public class SbpSettingsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anSbpSystemNeedsItsTokenDeviceAndAccount() {
        SignedIn.cashier();
        // the banks that sign-in loads from the back office
        SbpProvider bank = new SbpProvider();
        bank.setId(1L);
        bank.setName("Банк");
        bank.setUrl("http://127.0.0.1:8092/");
        new SbpProviderDao().insert(bank);
        CpsListActivity activity = Robolectric.buildActivity(CpsListActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.addCardPaySystemButton).performClick();
        idle();
        Forms.pick(activity.findViewById(R.id.card_pay_system_input), activity.getString(R.string.cardPaySystemIbankSbp));
        activity.findViewById(R.id.next_button).performClick();
        idle();

        TextInputLayout token = activity.findViewById(R.id.id2131297484);
        TextInputLayout device = activity.findViewById(R.id.id2131297391);
        TextInputLayout account = activity.findViewById(R.id.id2131297358);
        device.getEditText().setText("dev1");
        activity.findViewById(R.id.id2131296422).performClick();
        assertNotNull(token.getError());
        assertNotNull(account.getError());
        assertTrue(new CardPaySystemTable().selectAll().isEmpty());

        token.getEditText().setText("token");
        account.getEditText().setText("40702810000000000001");
        Forms.pick(activity.findViewById(R.id.id2131297377), "Банк");
        activity.findViewById(R.id.id2131296422).performClick();
        idle();
        List<CardPaySystem> systems = new CardPaySystemTable().selectAll();
        assertEquals(1, systems.size());
        assertEquals(CardPaySystemType.IBANK_SBP, systems.get(0).getType());
        assertEquals("http://127.0.0.1:8092/", IbankSbpSettings.fromJson(systems.get(0).getSettings()).getBaseUrl());
    }
}
