/*
 * Tests the communal payment screens against the back office. Each test first adds there a client
 * of the organization given by Screens.organizationId, with a personal account, one service and an
 * amount. The first test goes through every step by the UI: the server address in
 * ConnectionSettingsActivity, the login, the organization list and a search by account. The other
 * tests set the server URL and run CommunalLoginTask through loggedInToCommunal, and two of them
 * set the organization and client objects by hand to open the client screen. Results between
 * screens are handed back with receiveResult.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.communal.Client;
import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.client.bean.communal.Organization;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.CodePrefs;

import java.math.BigDecimal;

import app.json.JsonUtils;
import app.task.CommunalLoginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Communal payments: the communal server's address set, after the communal login the cashier picks
 * the organization, lands on the clients (drawer "Абоненты"), finds a client by personal account
 * and sees the client's details, or finds clients by name; from a service of the client, a meter's
 * reading is typed (a wrong value refused) and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunalClientsTest {

    @Test
    public void clientFoundByPersonalAccountOpensWithItsDetails() {
        // The personal account added here is the one typed into the search below.
        Screens.office().addCommunalClient(Screens.organizationId(), "Сидоров Сидор Сидорович", "100200310",
                "г. Москва, ул. Ленина, д. 3, кв. 7", "Электроэнергия", new BigDecimal("1250.40"));
        Screens.signIn();

        CommunalLoginActivity login = Screens.open(CommunalLoginActivity.class);
        // the communal server's address, typed in the login's connection settings (empty refused)
        ((Toolbar) login.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_settings, 0);
        // The intent of the settings screen is kept, because receiveResult is given it to match
        // the request.
        Intent settingsIntent = Screens.next(login);
        ConnectionSettingsActivity settings = Screens.open(ConnectionSettingsActivity.class, settingsIntent);
        TextInputLayout server = settings.findViewById(R.id.server_url_input);
        // An empty address must be refused with a field error before a real one is saved.
        Screens.type(settings, R.id.server_url_input, "");
        settings.findViewById(R.id.save_button).performClick();
        assertEquals("Заполните поле", String.valueOf(server.getError()));
        // The communal server address is the back office URL with "jkh/" appended, the same form
        // that loggedInToCommunal stores.
        Screens.type(settings, R.id.server_url_input, Screens.office().url() + "jkh/");
        settings.findViewById(R.id.save_button).performClick();
        // Robolectric does not deliver the settings' result on its own, so the result code and
        // intent set by the settings are handed to the login here.
        Shadows.shadowOf(login).receiveResult(settingsIntent, Shadows.shadowOf(settings).getResultCode(),
                Shadows.shadowOf(settings).getResultIntent());
        Screens.back(login);
        // The success toast is read only after returning to the login.
        assertEquals("Настройки успешно изменены", Screens.toast());

        Screens.type(login, R.id.loginInput, Screens.LOGIN);
        Screens.type(login, R.id.passwordInput, Screens.PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        // After the login, the organizations list opens; its row is found by the organization's
        // name.
        CommunalOrganizationsActivity organizations = Screens.open(CommunalOrganizationsActivity.class, Screens.next(login));
        Screens.row(organizations.findViewById(R.id.rec_view), "Ромашка").performClick();
        // The clients screen is opened from the intent the organizations list started; the next
        // line checks that nothing else was started.
        CommunalClientsActivity clients = Screens.open(CommunalClientsActivity.class, Screens.next(organizations));
        // the first communal sign-in stays signed in (no reset back to the PIN)
        assertNull(Shadows.shadowOf(clients).getNextStartedActivity());

        // Search opens SearchClientsActivity, whose intent is kept for receiveResult.
        clients.findViewById(R.id.search_button).performClick();
        Intent searchIntent = Screens.next(clients);
        SearchClientsActivity search = Screens.open(SearchClientsActivity.class, searchIntent);
        Screens.type(search, R.id.search_clients_code_text_input_layout, "100200310");
        Screens.type(search, R.id.search_clients_inn_text_input_layout, "7701234567");
        search.findViewById(R.id.search_clients_button).performClick();
        // RESULT_OK is passed with the intent the search screen set when its button was pressed.
        Shadows.shadowOf(clients).receiveResult(searchIntent, Activity.RESULT_OK,
                Shadows.shadowOf(search).getResultIntent());
        Screens.back(clients);

        // The search by personal account leads the clients screen to start the client screen
        // itself; this asserts that.
        Intent next = Screens.next(clients);
        assertEquals(CommunalClientActivity.class.getName(), next.getComponent().getClassName());
        CommunalClientActivity client = Screens.open(CommunalClientActivity.class, next);
        // The client screen's toolbar shows the client's name.
        assertEquals("Сидоров Сидор Сидорович", ((Toolbar) client.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void clientsFoundByNameAreListed() {
        // This client is searched by only part of the name, so a list of matches is expected
        // rather than a direct open.
        Screens.office().addCommunalClient(Screens.organizationId(), "Орлова Мария Ивановна", "100200302",
                "г. Москва, ул. Тверская, д. 9, кв. 4", "Газ", new BigDecimal("120.00"));
        Screens.signIn();
        loggedInToCommunal();
        CommunalClientsActivity clients = Screens.open(CommunalClientsActivity.class);
        clients.findViewById(R.id.search_button).performClick();
        Intent searchIntent = Screens.next(clients);
        SearchClientsActivity search = Screens.open(SearchClientsActivity.class, searchIntent);
        Screens.type(search, R.id.search_clients_full_name_text_input_layout, "Орлова");
        Screens.type(search, R.id.search_clients_inn_text_input_layout, "7701234567");
        search.findViewById(R.id.search_clients_button).performClick();
        Shadows.shadowOf(clients).receiveResult(searchIntent, Activity.RESULT_OK,
                Shadows.shadowOf(search).getResultIntent());
        Screens.back(clients);
        // The matching row is found by the client's full name, and tapping it must start
        // CommunalClientActivity.
        Screens.row(clients.findViewById(R.id.client_list), "Орлова Мария Ивановна").performClick();
        assertEquals(CommunalClientActivity.class.getName(), Screens.nextScreen(clients));
    }

    @Test
    public void meterReadingIsCheckedAndSentFromTheClientsService() {
        // The id returned for the new client is used for the Client object and for the meter's row
        // label.
        long clientId = Screens.office().addCommunalClient(Screens.organizationId(), "Кузнецова Анна Петровна",
                "100200301", "г. Москва, ул. Ленина, д. 5, кв. 1", "Холодная вода", new BigDecimal("310.00"));
        Screens.signIn();
        loggedInToCommunal();
        // the organization picked after the communal login (CommunalOrganizationsActivity) and the
        // client found on CommunalClientsActivity
        Organization organization = new Organization();
        organization.setId(Long.valueOf(Screens.organizationId()));
        // The organization is stored on the App instance before the client screen opens.
        App.getInstance().setCommunalOrganization(organization);
        Client payer = new Client();
        payer.setId(clientId);
        payer.setName("Кузнецова Анна Петровна");

        CommunalClientActivity client = Screens.open(CommunalClientActivity.class,
                CommunalClientActivity.createIntent(RuntimeEnvironment.getApplication(), payer));
        Screens.row(client, R.id.list_client_services, "Холодная вода").performClick();
        CommunalClientContractActivity contract = Screens.open(CommunalClientContractActivity.class, Screens.next(client));
        ((TabLayout) contract.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab index 1 shows the meters; settle lets the list fill before a row is looked
        // up.
        Screens.settle();
        // The meter's row is named "M-" plus the client id, so client id 42 gives "M-42".
        Screens.row(contract, R.id.recycler_view, "M-" + clientId).performClick();
        CommunalClientIndicationsActivity meter = Screens.open(CommunalClientIndicationsActivity.class,
                Screens.next(contract));

        TextInputLayout value = meter.findViewById(R.id.indication_input_layout);
        // Saving with an empty field is refused with an error.
        meter.findViewById(R.id.indication_save_button).performClick();
        assertEquals("Неверное значение", String.valueOf(value.getError()));
        // The value is typed with a comma as the decimal separator; the result below must hold
        // 15.5.
        Screens.type(meter, R.id.indication_input_layout, "15,5");
        meter.findViewById(R.id.indication_save_button).performClick();
        // The save finishes the screen only after its reply, so up to ten settle rounds are given
        // before the assert.
        for (int i = 0; i < 10 && !meter.isFinishing(); i++) {
            Screens.settle();
        }
        assertTrue(meter.isFinishing());
        // The screen returns the client's details as JSON in its result extra; they are parsed
        // back into ClientDetails to read the new reading.
        ClientDetails details = JsonUtils.fromJson(Shadows.shadowOf(meter).getResultIntent()
                .getStringExtra(CommunalClientIndicationsActivity.extraClientDetails), ClientDetails.class);
        // compareTo is used because BigDecimal equals also compares scale, so 15.5 and 15.50 would
        // not be equal.
        assertEquals(0, new BigDecimal("15.5").compareTo(
                details.getServices().get(0).getMeters().get(0).getIndications().get(0).getValue()));
    }

    @Test
    public void servicesPaymentReceiptItemCarriesTheBalance() {
        long clientId = Screens.office().addCommunalClient(Screens.organizationId(), "Гусев Олег Павлович",
                "100200305", "г. Москва, ул. Ленина, д. 9, кв. 3", "Газ", new BigDecimal("275.50"));
        Screens.signIn();
        loggedInToCommunal();
        Organization organization = new Organization();
        organization.setId(Long.valueOf(Screens.organizationId()));
        App.getInstance().setCommunalOrganization(organization);
        Client payer = new Client();
        payer.setId(clientId);
        payer.setName("Гусев Олег Павлович");

        CommunalClientActivity client = Screens.open(CommunalClientActivity.class,
                CommunalClientActivity.createIntent(RuntimeEnvironment.getApplication(), payer));
        Screens.row(client, R.id.list_client_services, "Газ").performClick();
        CommunalClientContractActivity contract = Screens.open(CommunalClientContractActivity.class, Screens.next(client));
        // Pay must start CommunalPaymentActivity and leave a receipt item stored locally.
        contract.findViewById(R.id.pay_button).performClick();
        assertEquals(CommunalPaymentActivity.class.getName(), Screens.nextScreen(contract));
        // Exactly one local receipt item is expected, priced at the service's amount of 275.50.
        java.util.List<com.melrinia.cashdesk.client.bean.ReceiptItemDto> items = new app.db.ReceiptItemTable().selectAll();
        assertEquals(1, items.size());
        assertEquals(0, new BigDecimal("275.50").compareTo(items.get(0).getPrice()));
    }

    /** The communal server's address set and the communal login done (CommunalLoginActivity). */
    private static void loggedInToCommunal() {
        // Stores the SERVER_URL preference in the same form the settings screen saves, then runs
        // the login task with the test login and password.
        App.getInstance().setPreference(CodePrefs.SERVER_URL.name(), Screens.office().url() + "jkh/");
        new CommunalLoginTask(Screens.LOGIN, Screens.PASSWORD).execute();
    }
}
