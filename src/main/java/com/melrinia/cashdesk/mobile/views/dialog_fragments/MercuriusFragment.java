/*
 * Edits the settings of a Mercurius card payment record: a login field, a password field and a
 * slip type picker. onCreateView nests the Mercurius layout inside the shared dialog layout,
 * onViewCreated binds the views, wires the submit button and fills the fields when a record is
 * known, and onViewStateRestored then puts back any saved login and password text. A submit
 * validates both fields and requires an installed handler for the emoney URI. It then writes the
 * settings as JSON into the record, stores the record in CardPaySystemTable, registers the
 * provider in the background and pops the back stack. The paySystem field is shared by every step,
 * and submit creates it when it is null.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.db.CardPaySystemTable;
import app.formatters.PrintSlipTypeDescriptionConverter;
import app.intervals.DropdownPicker;
import app.request.CardProviderRequest;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.MessageUtils;
import app.util.RxViews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.MercuriusSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

/**
 * Settings screen for the Mercurius card payment system. It creates a new record, or edits the one
 * passed to newInstanceWithSystem, and keeps login, password and the edited record's id across
 * recreation through the saved instance state.
 */
public class MercuriusFragment extends SearchBarFragment implements BluetoothPermissionDialog.ConfirmListener {
    private Toolbar toolbar8;

    private Button submitButton;
    private TextInputLayout loginLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout slipLayout;

    /**
     * Picker over every PrintSlipType value, built in setupSlipTypeSpinner; submit reads its
     * selection as the record's slip type.
     */
    private DropdownPicker slipTypeAdapter;
    /**
     * Record being edited, or null for a new one until submit creates it. newInstanceWithSystem
     * sets it before the fragment is attached, or onViewCreated reloads it by id after process
     * recreation.
     */
    private CardPaySystem paySystem;


    public static MercuriusFragment newInstance() {
        return new MercuriusFragment();
    }

    /**
     * The record is held only in a field, not in the arguments, so retaining the instance is what
     * carries it across configuration changes.
     */
    public static MercuriusFragment newInstanceWithSystem(CardPaySystem paySystem) {
        MercuriusFragment fragment = MercuriusFragment.newInstance();
        fragment.setPaySystem(paySystem);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Returns an empty string when findViewById2 finds no layout, so the settings then get empty
     * values.
     */
    private String getFieldText(int id) {
        TextInputLayout textInputLayout = (TextInputLayout) findViewById2(id);
        if (textInputLayout != null) {
            return textInputLayout.getEditText().getText().toString();
        }
        return "";
    }

    private boolean submit() {
        boolean error = false;
        // The |= form runs both validators, so each empty field gets its own error mark even when
        // the other has already failed.
        error |= InputValidator.validateRequired(loginLayout, getString(R.string.fieldRequired));
        error |= InputValidator.validateRequired(passwordLayout, getString(R.string.fieldRequired));
        // The settings can only be used when an app handling this URI is installed
        Intent emoneyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("prinetec://cashbox.emoney"));
        // This check runs after validation, so field errors are still shown. A missing handler
        // wins over a valid form: the method then shows an error and returns false even when both
        // fields are filled.
        if (emoneyIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            MessageUtils.showError(getActivity(), getString(R.string.emoneyAppNotFound));
        } else if (!error) {
            if (paySystem == null) {
                paySystem = new CardPaySystem();
            }
            paySystem.setType(CardPaySystemType.MERCURIUS);
            // The cast is valid because the picker holds only PrintSlipType values.
            paySystem.setSlipType((PrintSlipType) slipTypeAdapter.getSelectedItem());
            MercuriusSettings settings = new MercuriusSettings();
            settings.setLogin(getFieldText(R.id.editTextMercuriusLogin));
            settings.setPassword(getFieldText(R.id.editTextMercuriusPassword));
            // A fresh settings object is built each time, so the stored JSON holds only the login
            // and password typed now.
            paySystem.setSettings(settings.toJson());
            paySystem.setOrganizationId(App.getInstance().getOrganization().getId());
            // The record is saved before the provider is registered and before finishAndPop
            // notifies the table URI.
            savePaySystem();
            // Mercurius has no device, so an empty string is sent as the device number.
            registerProvider(CardProviderDtoType.MERCURIUS, "");
            finishAndPop();
            return true;
        }
        return false;
    }

    private void setPaySystem(CardPaySystem paySystem) {
        this.paySystem = paySystem;
    }

    private void finishAndPop() {
        // Notifies whatever watches the card pay system table URI, shows the saved message, then
        // leaves the screen.
        App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
        MessageUtils.showSuccess(getActivity(), getString(R.string.savedMessage));
        getActivityFragmentManager().popBackStack();
    }

    private void savePaySystem() {
        CardPaySystemTable cardPaySystemTable = new CardPaySystemTable();
        // A non-null id means the record is already in the table, so it is updated instead of
        // inserted.
        if (paySystem.getId() != null) {
            cardPaySystemTable.update(paySystem);
        } else {
            // A new record takes its id from the current time in milliseconds, narrowed to int.
            paySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            cardPaySystemTable.insert(paySystem);
            // After the insert, paySystem is replaced by whatever findDefaultByOrganization
            // returns for the current organization.
            paySystem = cardPaySystemTable.findDefaultByOrganization(
                    App.getInstance().getOrganization().getId());
        }
    }

    private void registerProvider(CardProviderDtoType type, String deviceNumber) {
        CardProviderInfoDto providerInfo = new CardProviderInfoDto();
        providerInfo.setType(type);
        providerInfo.setDeviceNumber(deviceNumber);
        providerInfo.setOrganizationId(App.getInstance().getOrganization().getId());
        // Sent with executeAsyncQuietly; the save and the back-stack pop do not wait for it.
        new CardProviderRequest(providerInfo).executeAsyncQuietly();
    }

    private void setFieldText(int id, String text) {
        TextInputLayout textInputLayout = (TextInputLayout) findViewById2(id);
        if (textInputLayout != null) {
            textInputLayout.getEditText().setText(text);
        }
    }

    /**
     * Clears any leftover validation errors first. It then copies the login, the password and a
     * non-null slip type from the record's JSON settings. With no record, only the errors are
     * cleared.
     */
    private void restoreFields() {
        loginLayout.setError(null);
        loginLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
        passwordLayout.setErrorEnabled(false);
        if (paySystem != null) {
            MercuriusSettings settings = MercuriusSettings.fromJson(paySystem.getSettings());
            setFieldText(R.id.editTextMercuriusLogin, settings.getLogin());
            setFieldText(R.id.editTextMercuriusPassword, settings.getPassword());
            if (paySystem.getSlipType() != null) {
                slipTypeAdapter.setSelectedItem(paySystem.getSlipType());
            }
        }
    }

    private void setupSlipTypeSpinner() {
        slipTypeAdapter = new DropdownPicker(PrintSlipType.values(), slipLayout, new PrintSlipTypeDescriptionConverter());
        // New records default to PrintSlipType.TWO. The restore path selects the stored slip type.
        slipTypeAdapter.setSelectedItem(PrintSlipType.TWO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared dialog layout supplies the toolbar and the submit button; the Mercurius
        // fields are inflated into its payContent container.
        View view = inflater.inflate(R.layout.dialog_layout, container, false);
        inflater.inflate(R.layout.mercurius_layout, (ViewGroup) view.findViewById(R.id.payContent));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar8 = view.findViewById(R.id.toolbar8);
        loginLayout = (TextInputLayout) findViewById2(R.id.editTextMercuriusLogin);
        passwordLayout = (TextInputLayout) findViewById2(R.id.editTextMercuriusPassword);
        slipLayout = view.findViewById(R.id.slipLayout);

        InputValidator.setupErrorClearing(loginLayout);
        InputValidator.setupErrorClearing(passwordLayout);

        submitButton = view.findViewById(R.id.fragmentPaySystemAcceptButton);
        // Every click runs submit; its boolean result is ignored here.
        addDisposable(RxViews.clicks(submitButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                submit();
            }
        }));

        toolbar8.setTitle(getString(CardPaySystemType.MERCURIUS.resId));

        // The picker must exist before restoreFields runs, because restoreFields selects the
        // stored slip type on it.
        setupSlipTypeSpinner();

        // A recreated process has no retained instance; the edited record is read back by its id.
        if (paySystem == null && savedInstanceState != null && savedInstanceState.containsKey("paySystemId")) {
            paySystem = (CardPaySystem) new CardPaySystemTable().findById(String.valueOf(savedInstanceState.getInt("paySystemId")));
        }
        if (paySystem != null) {
            restoreFields();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // This runs after onViewCreated, so text saved by onSaveInstanceState replaces the values
        // restoreFields loaded from the record.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            loginLayout.getEditText().setText(savedInstanceState.getString("textInputLogin"));
            passwordLayout.getEditText().setText(savedInstanceState.getString("textInputPassword"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("textInputLogin", loginLayout.getEditText().getText().toString());
        outState.putString("textInputPassword", passwordLayout.getEditText().getText().toString());
        // Only a stored record has an id. A new, unsaved record writes no key, so onViewCreated
        // has nothing to reload.
        if (paySystem != null && paySystem.getId() != null) {
            outState.putInt("paySystemId", paySystem.getId());
        }
    }

    @Override
    public void onConfirmed() {
        restoreFields();
    }
}
