/*
 * Shows a communal-payment client's details as rows of label and value, one row per field.
 * onViewCreated first binds each row container and its value TextView. If the host
 * CommunalClientActivity already holds both a client and its details, it then passes those details
 * to bindDetails. bindDetails can also be called later from outside, and on every call it sets
 * each row's visibility again, so a new call hides rows whose field has become blank. The fragment
 * must be hosted by CommunalClientActivity, because getActivity() is cast to it without a type
 * check.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.mobile.views.CommunalClientActivity;

import java.math.BigDecimal;

import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

/**
 * Отображает подробную информацию об абоненте на экране приёма оплаты ЖКХ.
 */
public class CommunalDetailsFragment extends BaseToolbarFragment {

    /**
     * Row containers are made VISIBLE or GONE as a whole, so a field with no value takes no space
     * in the layout.
     */
    private LinearLayout accountRow;
    private LinearLayout nameRow;
    private LinearLayout phoneRow;
    private LinearLayout addressRow;
    private LinearLayout roomsRow;
    private LinearLayout livingSpaceRow;
    private LinearLayout substationRow;
    private LinearLayout feederRow;
    private LinearLayout transformerRow;

    /**
     * Value views paired with the rows above. bindDetails writes a value only when it makes the
     * matching row visible, so a hidden row keeps whatever text it had before.
     */
    private TextView accountValue;
    private TextView nameValue;
    private TextView phoneValue;
    private TextView addressValue;
    private TextView roomsValue;
    private TextView livingSpaceValue;
    private TextView substationValue;
    private TextView feederValue;
    private TextView transformerValue;

    public static CommunalDetailsFragment newInstance() {
        return new CommunalDetailsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_communal_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountRow = findViewById(R.id.container_account);
        nameRow = findViewById(R.id.container_name);
        phoneRow = findViewById(R.id.container_phone);
        addressRow = findViewById(R.id.container_address);
        roomsRow = findViewById(R.id.container_rooms);
        livingSpaceRow = findViewById(R.id.container_living_space);
        substationRow = findViewById(R.id.container_substation);
        feederRow = findViewById(R.id.container_feeder);
        transformerRow = findViewById(R.id.container_transformer);

        accountValue = findViewById(R.id.text_account);
        nameValue = findViewById(R.id.text_name);
        phoneValue = findViewById(R.id.text_phone);
        addressValue = findViewById(R.id.text_address);
        roomsValue = findViewById(R.id.text_rooms);
        livingSpaceValue = findViewById(R.id.text_living_space);
        substationValue = findViewById(R.id.text_substation);
        feederValue = findViewById(R.id.text_feeder);
        transformerValue = findViewById(R.id.text_transformer);

        // Details are bound here only when the activity is attached and has both a client and its
        // details. Otherwise every row keeps the visibility from the layout until bindDetails is
        // called.
        final CommunalClientActivity clientActivity = (CommunalClientActivity) getActivity();
        if (clientActivity != null && clientActivity.getClient() != null && clientActivity.getClientDetails() != null) {
            bindDetails(((CommunalClientActivity) getActivity()).getClientDetails());
        }
    }

    /**
     * Requires onViewCreated to have run, since the row and value fields are null before it, and
     * requires non-null details. Each field follows one rule: a non-blank value makes its row
     * VISIBLE and is copied into the value view, and a blank one sets the row to GONE.
     */
    public void bindDetails(final ClientDetails details) {
        if (!StringUtils2.isBlank(details.getPersonalAccount())) {
            accountRow.setVisibility(View.VISIBLE);
            accountValue.setText(details.getPersonalAccount());
        } else {
            accountRow.setVisibility(View.GONE);
        }

        if (!StringUtils2.isBlank(details.getName())) {
            nameRow.setVisibility(View.VISIBLE);
            nameValue.setText(details.getName());
        } else {
            nameRow.setVisibility(View.GONE);
        }

        if (!StringUtils2.isBlank(details.getPhoneNumber())) {
            phoneRow.setVisibility(View.VISIBLE);
            phoneValue.setText(details.getPhoneNumber());
        } else {
            phoneRow.setVisibility(View.GONE);
        }

        if (!StringUtils2.isBlank(details.getAddress())) {
            addressRow.setVisibility(View.VISIBLE);
            addressValue.setText(details.getAddress());
        } else {
            addressRow.setVisibility(View.GONE);
        }

        // Rooms and living space are BigDecimal values, and besides the isBlank check, a value
        // equal to zero also hides the row. compareTo ignores scale, so 0.00 counts as zero and is
        // hidden, while 2.5 is shown as the text 2.5 through String.valueOf.
        if (!StringUtils2.isBlank(details.getNumberOfRooms()) && (details.getNumberOfRooms().compareTo(BigDecimal.ZERO) != 0)) {
            roomsRow.setVisibility(View.VISIBLE);
            roomsValue.setText(String.valueOf(details.getNumberOfRooms()));
        } else {
            roomsRow.setVisibility(View.GONE);
        }

        if (!StringUtils2.isBlank(details.getLivingSpace()) && (details.getLivingSpace().compareTo(BigDecimal.ZERO) != 0)) {
            livingSpaceRow.setVisibility(View.VISIBLE);
            livingSpaceValue.setText(String.valueOf(details.getLivingSpace()));
        } else {
            livingSpaceRow.setVisibility(View.GONE);
        }

        if (!StringUtils2.isBlank(details.getSubstation())) {
            substationRow.setVisibility(View.VISIBLE);
            substationValue.setText(details.getSubstation());
        } else {
            substationRow.setVisibility(View.GONE);
        }

        if (!StringUtils2.isBlank(details.getFeeder())) {
            feederRow.setVisibility(View.VISIBLE);
            feederValue.setText(details.getFeeder());
        } else {
            feederRow.setVisibility(View.GONE);
        }

        if (!StringUtils2.isBlank(details.getTransformer())) {
            transformerRow.setVisibility(View.VISIBLE);
            transformerValue.setText(details.getTransformer());
        } else {
            transformerRow.setVisibility(View.GONE);
        }
    }
}
