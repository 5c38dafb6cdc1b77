/*
 * Receives a service, client details and client as JSON extras built by newIntent, parses them in
 * onCreate into fields that the two tab fragments read through the public getters, and routes the
 * fragments' callbacks to child activities under request code 2 for payment and 3 for a meter
 * indication. onActivityResult passes a child's success back to this activity's caller and closes
 * the screen; any other result goes to the base class and the screen stays open.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cashdesk.permissions.BaseActivity;
import app.json.JsonUtils;

import com.google.android.material.tabs.TabLayout;
import com.melrinia.cashdesk.client.bean.communal.Client;
import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.client.bean.communal.ClientService;
import com.melrinia.cashdesk.client.bean.communal.Meter;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.fragments.CommunalContractFragment;
import com.melrinia.cashdesk.mobile.views.fragments.MeterListFragment;

import java.util.List;

/**
 * One service (contract) of a communal client, opened from CommunalClientActivity: a tab to pay
 * it and a tab of its meters, where a tapped meter takes a new indication. Payment done gives
 * result 2 (the caller reloads the client); a new indication gives RESULT_OK with the reloaded
 * client details.
 */
public class CommunalClientContractActivity extends BaseActivity implements
        CommunalContractFragment.ReceiptCallback, MeterListFragment.MeterSelectListener {

    /**
     * These fields are set only in onCreate and are null before it, so the getters are meant for
     * the fragments after the activity is created.
     */
    private ClientService clientService;
    private ClientDetails clientDetails;
    /**
     * Treated as optional: the toolbar subtitle and the owner id passed to the indications screen
     * both fall back when it is null.
     */
    private Client client;

    /**
     * Each object travels as a JSON string, so the receiver works on a copy; the three extra keys
     * must match those read in onCreate.
     */
    public static Intent newIntent(Context context, ClientService service, ClientDetails details, Client client) {
        return new Intent(context, CommunalClientContractActivity.class)
                .putExtra("EXTRA_SERVICE", JsonUtils.toJson(service))
                .putExtra("EXTRA_DETAILS", JsonUtils.toJson(details))
                .putExtra("EXTRA_CLIENT", JsonUtils.toJson(client));
    }

    public ClientService getClientService() {
        return clientService;
    }

    public ClientDetails getClientDetails() {
        return clientDetails;
    }

    /**
     * Delegates to the service, so it throws if called before onCreate has set clientService.
     */
    public List<Meter> getMeters() {
        return clientService.getMeters();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communal_client_contract);
        // The extras are parsed before the adapter is set, so fragments created by getItem already
        // find the fields filled.
        clientService = JsonUtils.fromJson(getIntent().getStringExtra("EXTRA_SERVICE"), ClientService.class);
        clientDetails = JsonUtils.fromJson(getIntent().getStringExtra("EXTRA_DETAILS"), ClientDetails.class);
        client = JsonUtils.fromJson(getIntent().getStringExtra("EXTRA_CLIENT"), Client.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // clientService is used without a null check, so the service extra is required; only the
        // client may be absent.
        toolbar.setTitle(clientService.getName());
        toolbar.setSubtitle(client != null ? client.getName() : null);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        // The state pager may drop and recreate pages, so getItem builds a fresh fragment each
        // time; with this behavior only the page on screen is resumed.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the payment tab and every other position the meter list; with a
                // count of 2 that is only position 1.
                return position == 0 ? CommunalContractFragment.newInstance(clientService) : MeterListFragment.newInstance();
            }

            @Override
            public int getCount() {
                // Must agree with getItem and getPageTitle, which both treat any non-zero position
                // as the meters tab.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_payment : R.string.tab_meters);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public void onReceiptCreated(String newReceiptId) {
        // Request code 2 is what onActivityResult matches to treat the payment as finished.
        startActivityForResult(CommunalPaymentActivity.createIntent(this, newReceiptId), 2);
    }

    @Override
    public void onMeterSelected(Meter meter) {
        // The indications screen gets the client's id when a client was passed, otherwise the id
        // from the client details; request code 3 marks its result.
        startActivityForResult(CommunalClientIndicationsActivity.newIntent(this, meter,
                client != null ? client.getId() : clientDetails.getId()), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment screen may report success as RESULT_OK or as its own code 2; both are turned
        // into result 2 so the caller has one code to check.
        if (requestCode == 2 && (resultCode == RESULT_OK || resultCode == 2)) {
            setResult(2);
            finish();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The data intent is passed through untouched, so the caller reads the reloaded
            // details from the indications screen's own extras.
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Cancelled or unmatched results leave this screen open on the same tab.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
