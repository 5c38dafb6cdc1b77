/*
 * Creates or edits a trade object that belongs to an organization, with a name, an address and a
 * set of tax systems. newInstance stores the organization and the optional existing object
 * directly in fields and retains the instance. onViewCreated then binds the views, fills them and
 * wires the save click, in that order. A null trade object means creation: the name is prefilled
 * with the organization's name and every tax system is offered. Save builds or updates the DTO and
 * hands it to a TradeObjectCreator listener.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.cashdesk.permissions.PermissionUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.TaxMultiSelectionSpinner;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Arrays;

public class TradeObjectEditFragment extends BaseDisposableFragment {
    private TextInputLayout nameLayout;
    private TaxMultiSelectionSpinner taxSpinner;
    private TextInputLayout addressLayout;
    private Button saveButton;

    private OrganizationDto organization;
    private TradeObjectDto tradeObject;

    private void save() {
        InputValidator.clearErrorOnInput(nameLayout);
        InputValidator.clearErrorOnInput(addressLayout);
        String errorMessage = getString(R.string.error_required_field);
        // Only the name is required; an empty address is saved as an empty string.
        boolean errors = InputValidator.setErrorIfEmpty(nameLayout, errorMessage);
        if (!errors) {
            // In edit mode the same TradeObjectDto passed to newInstance is mutated, so that
            // object carries the new values. A new DTO is created only in creation mode.
            if (tradeObject == null) tradeObject = new TradeObjectDto();
            tradeObject.setName(nameLayout.getEditText().getText().toString());
            tradeObject.setAddress(addressLayout.getEditText().getText().toString());
            tradeObject.setTaxSystemList(taxSpinner.getSelected());
            tradeObject.setOrganizationId(organization.getId());
            ((TradeObjectCreator) listener).createTradeObject(tradeObject);
        }
    }

    /**
     * In edit mode only the name is taken from saved state; the address and tax systems are
     * reloaded from the object each time.
     */
    private void fillFields(Bundle savedInstanceState) {
        if (tradeObject != null) {
            nameLayout.getEditText().setText(savedInstanceState == null ? tradeObject.getName() : savedInstanceState.getString(STATE_NAME));
            addressLayout.getEditText().setText(tradeObject.getAddress());
            taxSpinner.setItems(tradeObject.getTaxSystemList());
            saveButton.setText(R.string.save_changes);
        } else {
            nameLayout.getEditText().setText(organization.getName());
            taxSpinner.setItems(Arrays.asList(TaxSystemCodeDto.values()));
        }
        // The permission check uses the current user's id and the organization id. Without
        // TO_EDIT, the save button is removed from the layout and the name and address fields stop
        // taking focus.
        if (!PermissionUtils.hasMemberPermission(App.getInstance().getCurrentUser().getId(), organization.getId(), Permission.TO_EDIT)) {
            saveButton.setVisibility(View.GONE);
            nameLayout.getEditText().setFocusable(false);
            addressLayout.getEditText().setFocusable(false);
        }
    }

    /**
     * The organization and object live only in fields, not in arguments, so retaining the instance
     * is what keeps them across configuration changes.
     */
    public static TradeObjectEditFragment newInstance(OrganizationDto organization, TradeObjectDto object) {
        TradeObjectEditFragment fragment = new TradeObjectEditFragment();
        fragment.organization = organization;
        fragment.tradeObject = object;
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void bindSave() {
        addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object view) throws Exception {
                save();
            }
        }));
    }

    private void bindViews() {
        nameLayout = (TextInputLayout) findViewById2(R.id.trade_object_name_layout);
        taxSpinner = (TaxMultiSelectionSpinner) findViewById2(R.id.tax_systems_spinner);
        addressLayout = (TextInputLayout) findViewById2(R.id.trade_object_address_layout);
        saveButton = (Button) findViewById2(R.id.trade_object_save_button);
    }

    @Override
    protected String getSubtitle() {
        // The subtitle is empty when no organization is set.
        return organization != null ? organization.getName() : "";
    }

    @Override
    protected String getTitle() {
        return tradeObject != null ? tradeObject.getName() :
                getString(R.string.new_trade_object);
    }

    @Override
    public int getNavigationIcon() {
        return R.drawable.ic_trade_object_navigation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trade_object_edit, container, false);
    }

    /**
     * Bundle key under which the typed name is saved here and read back by fillFields.
     */
    private static final String STATE_NAME = "key_name";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_NAME, nameLayout.getEditText().getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        fillFields(savedInstanceState);
        bindSave();
    }

    public interface TradeObjectCreator {
        void createTradeObject(TradeObjectDto tradeObject);
    }
}
