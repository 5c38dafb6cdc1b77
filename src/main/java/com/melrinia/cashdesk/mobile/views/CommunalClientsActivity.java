/*
 * Lists communal clients found by a search and opens the tapped one. The search button opens
 * SearchClientsActivity with the last search's extras under request code 1. onActivityResult keeps
 * the returned extras and starts either a details call by personal account or a search by name.
 * The results come back as sticky events: a List fills the adapter, a single ClientDetails is
 * turned into a Client and opened at once, and a ThrowableFailureEvent is shown as a message.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClientAdapter;
import app.callback.ClientCallback;
import app.util.MessageUtils;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.communal.Client;
import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import java.util.List;

import communal.requests.ClientDetailsCall;
import communal.requests.ClientsSearchCall;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

/**
 * Communal clients (drawer "Абоненты", and the screen after the communal login): the search form
 * of SearchClientsActivity finds clients on the server, a tapped client opens
 * CommunalClientActivity. A personal account (always so under RTC) finds that one client.
 */
public class CommunalClientsActivity extends AbstractActivityWithDrawer implements ClientCallback {

    public static final String extraLic = "EXTRA_LIC";
    public static final String extraName = "EXTRA_NAME";
    public static final String extraCity = "EXTRA_CITY";
    public static final String extraStreet = "EXTRA_STREET";
    public static final String extraHouse = "EXTRA_HOUSE";
    public static final String extraBuilding = "EXTRA_BUILDING";
    public static final String extraApartment = "EXTRA_APARTMENT";

    private ClientAdapter adapter;
    private TextView emptyView;
    /** The last search, handed back to the search form so that it opens filled. */
    private Bundle lastSearch = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communal_clients);
        Toolbar toolbar = setupToolbar(getString(R.string.menu_communal_clients));
        setupDrawer(toolbar, savedInstanceState);

        emptyView = findViewById(R.id.empty_view);
        RecyclerView list = findViewById(R.id.client_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClientAdapter();
        // The adapter reports a tapped client through onClient.
        adapter.setListener(this);
        list.setAdapter(adapter);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the only one onActivityResult handles; lastSearch opens the
                // form already filled.
                startActivityForResult(SearchClientsActivity.createIntent(CommunalClientsActivity.this)
                        .putExtras(lastSearch), 1);
            }
        });
    }

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.COMMUNAL_CLIENTS;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // All the form's returned extras are kept so the next search opens with them; a result
            // without extras resets lastSearch to an empty Bundle.
            lastSearch = data.getExtras() != null ? data.getExtras() : new Bundle();
            String lic = data.getStringExtra(extraLic);
            // Under IS_RTC the details call is made even when lic is empty; otherwise a non-empty
            // lic picks the details call over the name search.
            if (AppPreferences.getBoolPref(BoolPref.IS_RTC) || !StringUtils2.isEmpty(lic)) {
                new ClientDetailsCall(true, lic, App.getInstance().getOrganization().getId()).executeAsync();
            } else {
                // The form's other extras carry the INN, phone and e-mail, which the search has no
                // filter for: the client is looked for by the full name.
                new ClientsSearchCall(true, null, data.getStringExtra(extraName), null, null,
                        null, null, null).executeAsync();
            }
        } else {
            // Other request codes, cancelled results and null data go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetClients(List clients) {
        // Removed so the same list is not delivered again when a subscriber registers later.
        EventBus.getDefault().removeStickyEvent(clients);
        adapter.setItems(clients);
        adapter.notifyDataSetChanged();
        // The empty view shows only for an empty result, such as a search that matched no client.
        emptyView.setVisibility(clients.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClientDetailsForRtcSearch(ClientDetails details) {
        EventBus.getDefault().removeStickyEvent(details);
        // The details are copied into a Client with id, name, personal account and address, so
        // that the single found client opens the same way as one tapped in the list.
        Client client = new Client();
        client.setId(Long.valueOf(details.getId()));
        client.setName(details.getName());
        client.setPersonalAccount(details.getPersonalAccount());
        client.setAddress(details.getAddress());
        onClient(client);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        // The throwable's message is shown as it is.
        MessageUtils.showMessage(this, event.getThrowable().getMessage());
    }

    @Override
    public void onClient(Client client) {
        startActivity(CommunalClientActivity.createIntent(this, client));
    }
}
