/*
 * Drives the card pay system screens of CpsListActivity under Robolectric for a signed-in cashier,
 * and checks what the settings forms refuse and what they write to CardPaySystemTable. Each test
 * either adds a system through the add button, the type picker and the next button, or inserts a
 * row with id 1 and opens it from the list. recreatedWhileEditing adds a saved-state round trip
 * between opening a row and saving it. Work that clicks post to the main looper runs only when the
 * test idles the looper, so clicks that change screens are followed by an idle. The list and the
 * back office are polled because their results arrive later.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.DorraTixSettings;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.models.IbankSbpSettings;
import com.melrinia.cashdesk.mobile.models.MercuriusSettings;
import com.melrinia.cashdesk.mobile.models.PayMeSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.db.CardPaySystemTable;
import app.db.OrganizationTable;
import app.task.LoginTask;
import standin.BackOfficeServer;
import testutil.Forms;
import testutil.SignedIn;

/**
 * Card pay systems (settings): an SBP system needs its token, device and account before it is
 * stored (the saved system pays in pay-a's SbpCardPaymentTest) and is registered with the back
 * office under its device id; an Azur terminal needs its host; a Mercurius, SBP, Galtatra or PayMe
 * system edited when the process is recreated is updated, not stored twice.
 */
@RunWith(RobolectricTestRunner.class)
public class SbpSettingsTest {

    /**
     * Only one of the three layouts is filled before the save button is clicked: the two left
     * blank must each show an error, the filled one none, and no row may reach the table.
     */
    @Test
    public void anSbpSystemNeedsItsTokenDeviceAndAccount() {
        SignedIn.cashier();
        // setup() takes the activity through create, start and resume, so its views can be found
        // at once; the idle then runs what those steps posted to the main looper.
        CpsListActivity activity = Robolectric.buildActivity(CpsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.addCardPaySystemButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The type is chosen by its displayed label, taken from the same string resource the
        // screen uses; next then opens that type's settings form.
        Forms.pick(activity.findViewById(R.id.card_pay_system_input), activity.getString(R.string.cardPaySystemIbankSbp));
        activity.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((TextInputLayout) activity.findViewById(R.id.id2131297391)).getEditText().setText("dev1");
        // The checks below follow this click with no idle, so they read the state that the click
        // itself left.
        activity.findViewById(R.id.id2131296422).performClick();
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.id2131297484)).getError());
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.id2131297358)).getError());
        assertNull(((TextInputLayout) activity.findViewById(R.id.id2131297391)).getError());
        // Any row here would mean the form stored a system while two of its layouts still showed
        // errors.
        assertTrue(new CardPaySystemTable().selectAll().isEmpty());
    }

    /**
     * Against a back office running locally, a completed form is saved and reported as a card
     * provider whose deviceNumber is the value typed into the second layout.
     */
    @Test
    public void anSbpSystemIsRegisteredUnderItsDeviceId() throws Exception {
        // Unlike the other tests, the session here comes from a real login against the local back
        // office set up below.
        SignedIn.newProcess();
        BackOfficeServer office = BackOfficeServer.startLocal();
        office.addUser("79994000021", "1234");
        // addOrganization returns the id that is then looked up in OrganizationTable after the
        // login and made the app's current organization.
        String organization = office.addOrganization("79994000021", "ООО \"СБП\"", "7700000021");
        new LoginTask("79994000021", "1234", false).execute();
        App.getInstance().setOrganization((OrganizationDto) new OrganizationTable().findById(organization));
        CpsListActivity activity = Robolectric.buildActivity(CpsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.addCardPaySystemButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Forms.pick(activity.findViewById(R.id.card_pay_system_input), activity.getString(R.string.cardPaySystemIbankSbp));
        activity.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((TextInputLayout) activity.findViewById(R.id.id2131297484)).getEditText().setText("token-1");
        ((TextInputLayout) activity.findViewById(R.id.id2131297391)).getEditText().setText("dev1");
        ((TextInputLayout) activity.findViewById(R.id.id2131297358)).getEditText().setText("40702810900000000001");
        // The count before saving is the index the new provider will have: with 2 providers
        // already, the one this save adds is read at index 2.
        int registered = office.cardProviders().size();
        activity.findViewById(R.id.id2131296422).performClick();
        // Registration reaches the office later, so the test waits up to 40 rounds of 50 ms, 2
        // seconds in all, idling the looper each round and stopping as soon as the count grows.
        for (int i = 0; i < 40 && office.cardProviders().size() == registered; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the wait ran out, the list has no entry at this index and List.get throws, so the
        // test fails here.
        assertEquals("dev1", office.cardProviders().get(registered).get("deviceNumber").getAsString());
    }

    /**
     * Opens an existing Azur row from the list, clears its host and expects the empty-host
     * message, then saves a valid host and reads it back from the table.
     */
    @Test
    public void anAzurTerminalNeedsItsHostAndSavesAnAddress() throws Exception {
        SignedIn.cashier();
        // the organization's Azur terminal (this build adds no new ones), opened from the list
        DorraTixSettings settings = new DorraTixSettings();
        settings.setHost("10.0.0.5");
        settings.setPort(8888);
        CardPaySystem azur = new CardPaySystem();
        azur.setId(1);
        azur.setOrganizationId(SignedIn.ORGANIZATION_ID);
        azur.setType(CardPaySystemType.AZUR);
        azur.setSettings(settings.toJson());
        azur.setSlipType(PrintSlipType.NONE);
        // The row goes in with id 1, so the saved version can later be read back with
        // findById("1").
        new CardPaySystemTable().insert(azur);
        CpsListActivity activity = Robolectric.buildActivity(CpsListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.cardPaySystemsList);
        // The list can still be empty right after setup, so the test waits up to 40 × 50 ms for
        // the adapter to hold the row before clicking it.
        for (int i = 0; i < 40 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getView(0, null, list) builds a view for the row to click; position 0 and id 0 pick the
        // only row, which opens its settings form.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout host = activity.findViewById(R.id.azur_host);
        host.getEditText().setText("");
        activity.findViewById(R.id.btn_confirm).performClick();
        // getError returns a CharSequence, so it is turned into a String to compare with the
        // message resource; a missing error becomes "null" and fails the comparison.
        assertEquals(activity.getString(R.string.validation_host_empty), String.valueOf(host.getError()));
        host.getEditText().setText("127.0.0.1");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Read straight from the table after the second confirm; the row still has id 1, so the
        // valid host replaced the inserted one.
        CardPaySystem saved = (CardPaySystem) new CardPaySystemTable().findById("1");
        assertEquals("127.0.0.1", DorraTixSettings.fromJson(saved.getSettings()).getHost());
    }

    /**
     * With the Mercurius payment app resolvable, the system is edited across a saved-state round
     * trip; saving must change the one stored row, not add a second.
     */
    @Test
    public void anEditedMercuriusSystemIsUpdatedAfterTheProcessIsRecreated() throws Exception {
        SignedIn.cashier();
        MercuriusSettings settings = new MercuriusSettings();
        settings.setLogin("kassa1");
        settings.setPassword("1111");
        // the payment app that the Mercurius settings ask for is installed
        ResolveInfo emoneyApp = new ResolveInfo();
        emoneyApp.activityInfo = new ActivityInfo();
        emoneyApp.activityInfo.packageName = "ru.prinetec.emoney";
        emoneyApp.activityInfo.name = "ru.prinetec.emoney.MainActivity";
        // addResolveInfoForIntent makes the package manager answer queries for this view intent
        // with the activity built above.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("prinetec://cashbox.emoney")), emoneyApp);
        CpsListActivity activity = recreatedWhileEditing(CardPaySystemType.MERCURIUS, settings.toJson());

        ((TextInputLayout) activity.findViewById(R.id.editTextMercuriusLogin)).getEditText().setText("kassa2");
        activity.findViewById(R.id.fragmentPaySystemAcceptButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<?> stored = new CardPaySystemTable().selectAll();
        // One row means the restored editor still treated the system as id 1; an insert would
        // leave the old row beside a new one.
        assertEquals(1, stored.size());
        assertEquals("kassa2", MercuriusSettings.fromJson(((CardPaySystem) stored.get(0)).getSettings()).getLogin());
    }

    /**
     * The same round trip for the SBP system: the layout that held "dev1" gets "dev2", and the
     * save must overwrite the row.
     */
    @Test
    public void anEditedSbpSystemIsUpdatedAfterTheProcessIsRecreated() throws Exception {
        SignedIn.cashier();
        IbankSbpSettings settings = new IbankSbpSettings();
        settings.setToken("token-1");
        settings.setDeviceId("dev1");
        settings.setAccount("40702810900000000001");
        CpsListActivity activity = recreatedWhileEditing(CardPaySystemType.IBANK_SBP, settings.toJson());

        ((TextInputLayout) activity.findViewById(R.id.id2131297391)).getEditText().setText("dev2");
        activity.findViewById(R.id.id2131296422).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<?> stored = new CardPaySystemTable().selectAll();
        assertEquals(1, stored.size());
        // deviceId read back as dev2 from the only row shows that the new settings JSON replaced
        // the old one.
        assertEquals("dev2", IbankSbpSettings.fromJson(((CardPaySystem) stored.get(0)).getSettings()).getDeviceId());
    }

    /**
     * A USB terminal is saved unchanged after the round trip; its terminal id must survive in the
     * single stored row.
     */
    @Test
    public void anEditedGaltatraTerminalIsUpdatedAfterTheProcessIsRecreated() throws Exception {
        SignedIn.cashier();
        GaltatraSettings settings = new GaltatraSettings();
        settings.setConnectionType(GaltatraSettings.ConnectionType.USB);
        settings.setTerminalId("10000001");
        // The network and Bluetooth fields are set to empty strings rather than left unset before
        // the settings are turned into JSON.
        settings.setIp("");
        settings.setPort("");
        settings.setBluetoothName("");
        CpsListActivity activity = recreatedWhileEditing(CardPaySystemType.GALTATRA, settings.toJson());

        activity.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<?> stored = new CardPaySystemTable().selectAll();
        assertEquals(1, stored.size());
        assertEquals("10000001", GaltatraSettings.fromJson(((CardPaySystem) stored.get(0)).getSettings()).getTerminalId());
    }

    /**
     * The same round trip for PayMe, changing the login from kassa01 to kassa02 before accepting.
     */
    @Test
    public void anEditedPayMeSystemIsUpdatedAfterTheProcessIsRecreated() throws Exception {
        SignedIn.cashier();
        PayMeSettings settings = new PayMeSettings();
        settings.setLogin("kassa01");
        settings.setPassword("1111");
        settings.setDevice("PayMe-0001");
        CpsListActivity activity = recreatedWhileEditing(CardPaySystemType.PAY_ME, settings.toJson());

        ((TextInputLayout) activity.findViewById(R.id.editTextPayMeLogin)).getEditText().setText("kassa02");
        activity.findViewById(R.id.fragmentPaySystemAcceptButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<?> stored = new CardPaySystemTable().selectAll();
        assertEquals(1, stored.size());
        assertEquals("kassa02", PayMeSettings.fromJson(((CardPaySystem) stored.get(0)).getSettings()).getLogin());
    }

    /**
     * A port that is not a number is refused on confirm, and the stored row keeps its old port.
     */
    @Test
    public void anAzurTerminalPortMustBeANumber() throws Exception {
        SignedIn.cashier();
        DorraTixSettings settings = new DorraTixSettings();
        settings.setHost("10.0.0.5");
        settings.setPort(8888);
        CardPaySystem azur = new CardPaySystem();
        azur.setId(1);
        azur.setOrganizationId(SignedIn.ORGANIZATION_ID);
        azur.setType(CardPaySystemType.AZUR);
        azur.setSettings(settings.toJson());
        azur.setSlipType(PrintSlipType.NONE);
        new CardPaySystemTable().insert(azur);
        CpsListActivity activity = Robolectric.buildActivity(CpsListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.cardPaySystemsList);
        for (int i = 0; i < 40 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout port = activity.findViewById(R.id.azur_port);
        // The third character is a capital letter O, so the text looks like 8808 but is not a
        // number.
        port.getEditText().setText("88O8");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The message checked is the validation_port_empty string, compared as text through
        // String.valueOf.
        assertEquals(activity.getString(R.string.validation_port_empty), String.valueOf(port.getError()));
        CardPaySystem stored = (CardPaySystem) new CardPaySystemTable().findById("1");
        // The stored port is still 8888, so the refused value never reached the table.
        assertEquals(8888, DorraTixSettings.fromJson(stored.getSettings()).getPort());
    }

    /**
     * The organization's system of this type, opened from the list; the process then ends while it
     * is edited, and the list screen comes back from its saved state.
     */
    private static CpsListActivity recreatedWhileEditing(CardPaySystemType type, String settings) throws Exception {
        // The row gets id 1 and slip type TWO; callers then expect each save to leave exactly this
        // one row.
        CardPaySystem system = new CardPaySystem();
        system.setId(1);
        system.setOrganizationId(SignedIn.ORGANIZATION_ID);
        system.setType(type);
        system.setSettings(settings);
        system.setSlipType(PrintSlipType.TWO);
        new CardPaySystemTable().insert(system);
        // The controller is kept, not just its activity, so its state can be saved and its
        // lifecycle ended below.
        ActivityController<CpsListActivity> controller = Robolectric.buildActivity(CpsListActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.cardPaySystemsList);
        // The list may fill after setup; up to 40 × 50 ms is spent waiting for the row before it
        // is clicked.
        for (int i = 0; i < 40 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The bundle is filled while the editor is open, then pause, stop and destroy end the old
        // activity; only the bundle carries the editing state to the new one.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        // setup(saved) creates the new activity from that bundle, so the editor is rebuilt from
        // saved state rather than from a list click, and the idle lets it finish attaching.
        CpsListActivity activity = Robolectric.buildActivity(CpsListActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
