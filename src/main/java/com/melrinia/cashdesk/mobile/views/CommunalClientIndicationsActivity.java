/*
 * Shows the stored indications of one meter, passed in as JSON, and sends a newly typed value to
 * the server through ClientDetailsTask. newIntent packs the meter and the client id. onCreate
 * unpacks the meter, fills the toolbar and the list, and wires the save button. save parses the
 * input and starts the task, and the sticky ClientDetailsResult then ends the screen with the
 * reloaded details as its result. The meter is read once in onCreate and is shared by the toolbar,
 * the list and save.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MeterIndicationAdapter;
import app.cashdesk.permissions.BaseActivity;
import app.json.JsonUtils;
import app.task.ClientDetailsTask;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.communal.Meter;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The indications of one meter and the input of a new one (a tapped meter of
 * CommunalClientContractActivity). The new indication goes to the server and the client details,
 * reloaded with it, go back under extraClientDetails.
 */
public class CommunalClientIndicationsActivity extends BaseActivity {

    public static final String extraClientDetails = "EXTRA_CLIENT_DETAILS";

    private Meter meter;
    private TextInputLayout valueLayout;

    /**
     * The meter travels as JSON under EXTRA_METER and must be read back through JsonUtils.fromJson
     * in onCreate; EXTRA_CLIENT_ID is read only when saving.
     */
    public static Intent newIntent(Context context, Meter meter, String clientId) {
        return new Intent(context, CommunalClientIndicationsActivity.class)
                .putExtra("EXTRA_METER", JsonUtils.toJson(meter))
                .putExtra("EXTRA_CLIENT_ID", clientId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communal_client_indications);
        meter = JsonUtils.fromJson(getIntent().getStringExtra("EXTRA_METER"), Meter.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.meter_title, meter.getNumber()));
        toolbar.setSubtitle(meter.getType());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView list = findViewById(R.id.indication_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        MeterIndicationAdapter adapter = new MeterIndicationAdapter();
        adapter.setItems(meter.getIndications());
        list.setAdapter(adapter);

        valueLayout = findViewById(R.id.indication_input_layout);
        findViewById(R.id.indication_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // A comma is accepted as the decimal separator: " 12,5 " is trimmed to "12,5" and becomes
        // "12.5", which gives 12.5. An empty field or text such as "abc" makes the BigDecimal
        // constructor throw, and the error is shown on the field without any request.
        String text = valueLayout.getEditText().getText().toString().trim().replace(',', '.');
        BigDecimal value;
        try {
            value = new BigDecimal(text);
        } catch (NumberFormatException e) {
            valueLayout.setError(getString(R.string.message_wrong_input));
            return;
        }
        // A valid value clears any earlier error before the request starts.
        valueLayout.setError(null);
        // Under the IS_RTC preference the same value is passed a second time as the last argument;
        // otherwise that argument is null.
        new ClientDetailsTask(true, getIntent().getStringExtra("EXTRA_CLIENT_ID"), meter.getId(), value,
                AppPreferences.getBoolPref(BoolPref.IS_RTC) ? value : null).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onIndicationAdded(ClientDetailsTask.ClientDetailsResult result) {
        // The sticky event is removed so that it is not delivered again when a subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(result);
        // The caller gets RESULT_OK with the details as JSON under extraClientDetails.
        setResult(RESULT_OK, new Intent().putExtra(extraClientDetails, JsonUtils.toJson(result.getDetails())));
        finish();
    }
}
