package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.views.NomenclaturesActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.NomenclatureDao;
import app.db.OrganizationTable;
import app.task.LoginTask;
import standin.BackOfficeServer;
import testutil.SignedIn;

/**
 * A good for an unknown barcode (as the selling screen offers it): the form needs a name, then the
 * good is registered in the back office (stand-in) and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class NomenclatureEditTest {

    /**
     * Forty rounds of 50 ms, about two seconds in all, each followed by running whatever the main
     * looper has queued by then.
     */
    private static void idleAWhile() {
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aGoodNeedsAName() {
        // Drops the state the app keeps for the process, as Screens.newProcess also does, so that
        // earlier sign-ins do not carry over.
        SignedIn.newProcess();
        BackOfficeServer office = BackOfficeServer.startLocal();
        office.addUser("79994000001", "1234");
        String organization = office.addOrganization("79994000001", "ООО \"Касса\"", "7700000006");
        new LoginTask("79994000001", "1234", false).execute();
        App.getInstance().setOrganization((OrganizationDto) new OrganizationTable().findById(organization));

        NomenclaturesActivity activity = Robolectric.buildActivity(NomenclaturesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NomenclaturesActivity.class)
                        .putExtra("EXTRA_BARCODE", "4600000000099")).setup().get();
        // Runs the work that setup posted to the main looper before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextInputLayout name = activity.findViewById(R.id.nomenclature_name_layout);
        TextInputLayout barcode = activity.findViewById(R.id.nomenclature_barcode_layout);
        assertEquals("4600000000099", barcode.getEditText().getText().toString());

        activity.findViewById(R.id.save_button).performClick();
        // The name error is already set when the click returns, so no idling is needed before this
        // check.
        assertNotNull(name.getError());

        name.getEditText().setText("Сыр");
        ((TextInputLayout) activity.findViewById(R.id.nomenclature_price_layout)).getEditText().setText("350");
        activity.findViewById(R.id.save_button).performClick();
        // The good is registered in the back office and stored in the background, so the lookup
        // must wait for both.
        idleAWhile();
        List<NomenclatureDto> found = new NomenclatureDao().findByBarcode("4600000000099");
        // Exactly one good carries the barcode, so a double save would show up here.
        assertEquals(1, found.size());
        // as the selling screen looks it up (unmarked goods only)
        NomenclatureDto stored = (NomenclatureDto) new NomenclatureDao().findById(String.valueOf(found.get(0).getId()));
        // Looking the good up by id as well confirms that the row found by barcode is the stored
        // good with the typed name.
        assertEquals("Сыр", stored.getName());
    }
}
