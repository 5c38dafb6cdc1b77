package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.CodePrefs;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Communal payments: after the communal login the cashier picks the organization, lands on the
 * clients (drawer "Абоненты"), finds a client by personal account and sees the client's details.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunalClientsTest {

    @Test
    public void clientFoundByPersonalAccountOpensWithItsDetails() {
        Screens.office().addCommunalClient(Screens.organizationId(), "Сидоров Сидор Сидорович", "100200300",
                "г. Москва, ул. Ленина, д. 3, кв. 7", "Электроэнергия", new BigDecimal("1250.40"));
        Screens.signIn();
        // the communal server's address, as ConnectionSettingsActivity stores it
        App.getInstance().setPreference(CodePrefs.SERVER_URL.name(), Screens.office().url() + "jkh/");
        // the communal session of an earlier sign-in still open (with none stored, CommunalRequest
        // resets the app at the first request)
        App.getInstance().setCommunalSessionExpireTime(System.currentTimeMillis() + 3600_000L);

        CommunalLoginActivity login = Screens.open(CommunalLoginActivity.class);
        Screens.type(login, R.id.loginInput, Screens.LOGIN);
        Screens.type(login, R.id.passwordInput, Screens.PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        CommunalOrganizationsActivity organizations = Screens.open(CommunalOrganizationsActivity.class, Screens.next(login));
        Screens.row(organizations.findViewById(R.id.rec_view), "Ромашка").performClick();
        CommunalClientsActivity clients = Screens.open(CommunalClientsActivity.class, Screens.next(organizations));

        clients.findViewById(R.id.search_button).performClick();
        Intent searchIntent = Screens.next(clients);
        SearchClientsActivity search = Screens.open(SearchClientsActivity.class, searchIntent);
        Screens.type(search, R.id.search_clients_code_text_input_layout, "100200300");
        Screens.type(search, R.id.search_clients_inn_text_input_layout, "7701234567");
        search.findViewById(R.id.search_clients_button).performClick();
        Shadows.shadowOf(clients).receiveResult(searchIntent, Activity.RESULT_OK,
                Shadows.shadowOf(search).getResultIntent());
        Screens.back(clients);

        Intent next = Screens.next(clients);
        assertEquals(CommunalClientActivity.class.getName(), next.getComponent().getClassName());
        CommunalClientActivity client = Screens.open(CommunalClientActivity.class, next);
        assertEquals("Сидоров Сидор Сидорович", ((Toolbar) client.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
