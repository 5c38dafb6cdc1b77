/*
 * Hosts OrganizationFragment or TradeObjectListFragment in a bare AppCompatActivity, saves the
 * activity's state, destroys it and builds a new Host from that Bundle. The fragment manager then
 * restores the fragment without the test passing its organization again. The restored fragment
 * reports back through the Host's listener methods, and the tests check that the organization, and
 * the trade object where one is chosen, carry the signed-in cashier's ids.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.db.OrganizationTable;

import testutil.SignedIn;

/**
 * The organization's screens (its form and its trade objects) keep their organization when the
 * process ends behind them and they come back from the saved state.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationScreensTest {

    @Test
    public void anEditedOrganizationIsSavedAsItselfAfterTheProcessIsRecreated() {
        SignedIn.cashier();
        // Loaded from the local table and changed only in its address, so its id stays the
        // signed-in organization's.
        OrganizationDto organization = (OrganizationDto) new OrganizationTable().findById(SignedIn.ORGANIZATION_ID);
        organization.setAddress("г. Москва, ул. Арбат, д. 1");
        // The organization reaches the fragment only through newInstance, before the recreation.
        Host host = recreatedWith(OrganizationFragment.newInstance(organization));

        host.findViewById(R.id.saveButton).performClick();
        // Only onOrganizationSubmit sets host.organization. If the submit never happens, getId on
        // null throws instead of failing the assertion.
        assertEquals(SignedIn.ORGANIZATION_ID, host.organization.getId());
    }

    @Test
    public void recreatedTradeObjectsAreTheOrganizations() throws Exception {
        SignedIn.cashier();
        OrganizationDto organization = (OrganizationDto) new OrganizationTable().findById(SignedIn.ORGANIZATION_ID);
        Host host = recreatedWith(TradeObjectListFragment.newInstance(organization));

        ListView list = host.findViewById(R.id.trade_objects_list);
        // The list fills in the background: up to 40 rounds of a 50 ms sleep plus a main-looper
        // idle, about two seconds, stopping once an item exists.
        for (int i = 0; i < 40 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clicks position 0 with id 0, using the adapter's own view for that row, as a tap on the
        // first row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(SignedIn.ORGANIZATION_ID, host.organization.getId());
        assertEquals(SignedIn.TRADE_OBJECT_ID, host.tradeObject.getId());
    }

    /** The fragment shown in a screen whose process then ends; the screen comes back. */
    private static Host recreatedWith(Fragment fragment) {
        ActivityController<Host> shown = Robolectric.buildActivity(Host.class).setup();
        // commitNow attaches the fragment at once. A plain commit could still be pending when the
        // state is saved, so the fragment would not be in the Bundle.
        shown.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Bundle saved = new Bundle();
        shown.saveInstanceState(saved).pause().stop().destroy();
        // Only the saved Bundle carries the fragment into the new Host; the idle lets work posted
        // during restoration run.
        Host host = Robolectric.buildActivity(Host.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The screen that shows the fragments and takes what they submit. */
    public static class Host extends AppCompatActivity implements OrganizationFragment.OrganizationListener,
            TradeObjectListFragment.TradeObjectSelectionListener {
        /**
         * Both stay null until a listener callback fills them.
         */
        OrganizationDto organization;
        TradeObjectDto tradeObject;

        @Override
        public void onOrganizationSubmit(OrganizationDto organization) {
            this.organization = organization;
        }

        /**
         * The INN callback is not exercised here, so it does nothing.
         */
        @Override
        public void onInnEntered(String inn) {
        }

        @Override
        public void onTradeObjectSelected(OrganizationDto organization, TradeObjectDto tradeObject) {
            this.organization = organization;
            this.tradeObject = tradeObject;
        }
    }
}
