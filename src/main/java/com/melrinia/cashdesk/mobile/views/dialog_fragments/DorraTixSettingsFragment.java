/*
 * Edits and saves the host, port and print-slip type of a card payment system, then registers a
 * card provider with the server. On confirm, buildSettings validates the inputs and writes the
 * type, slip type, organization id and settings JSON into the shared cardPaySystem field.
 * submitSettings then stores that object as an update or an insert, sends an asynchronous provider
 * registration and pops the back stack. The object is either passed in by newInstanceFor, whose
 * values prefill the form, or created on the first valid confirm.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.db.BaseTable;
import app.db.CardPaySystemTable;
import app.formatters.PrintSlipTypeDescriptionConverter;
import app.intervals.DropdownPicker;
import app.request.CardProviderRequest;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.RxViews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.DorraTixSettings;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

public class DorraTixSettingsFragment extends SearchBarFragment {

    private TextInputLayout hostInput;
    private TextInputLayout portInput;
    private DropdownPicker slipTypeSpinner;
    private TextInputLayout slipTypeInput;
    private Button confirmButton;
    /**
     * Object being edited. It stays null after newInstance until buildSettings creates it, and
     * saveCardPaySystem depends on buildSettings having set it.
     */
    private CardPaySystem cardPaySystem;

    /**
     * Returns null when host or port is empty or the port is not an int, with errors shown on the
     * fields. Otherwise it has already filled cardPaySystem with the AZUR type, selected slip
     * type, organization id and settings JSON, so a non-null result means the object is ready to
     * save.
     */
    private DorraTixSettings buildSettings() {
        // Non-short-circuit so both fields get validated
        if (InputValidator.isInvalid(hostInput, getString(R.string.validation_host_empty)) |
                InputValidator .isInvalid(portInput, getString(R.string.validation_port_empty))) {
            return null;
        }

        // Non-numeric or int-overflowing text is reported on the port field instead of saving.
        int port;
        try {
            port = Integer.parseInt(portInput.getEditText().getText().toString());
        } catch (NumberFormatException e) {
            portInput.setError(getString(R.string.validation_port_empty));
            return null;
        }

        // Reuses a passed-in object so an existing row keeps its id and is updated rather than
        // inserted.
        if (cardPaySystem == null) cardPaySystem = new CardPaySystem();

        cardPaySystem.setType(CardPaySystemType.AZUR);
        cardPaySystem.setSlipType((PrintSlipType) slipTypeSpinner.getSelectedItem());

        DorraTixSettings settings = new DorraTixSettings();
        settings.setPort(port);
        settings.setHost(hostInput.getEditText().getText().toString());

        cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());
        cardPaySystem.setSettings(settings.toJson());

        return settings;
    }

    private void fillFieldsFromSettings() {
        // If there is no object, or its stored JSON yields no settings, the fields stay empty and
        // the slip type stays at its default.
        DorraTixSettings settings = cardPaySystem != null ?
                DorraTixSettings.fromJson(cardPaySystem.getSettings()) : null;

        if (settings != null) {
            hostInput.getEditText().setText(settings.getHost());
            portInput.getEditText().setText(Integer.toString(settings.getPort()));

            slipTypeSpinner.setSelectedItem(cardPaySystem.getSlipType());
        }
    }

    private void initSlipTypeSpinner() {
        slipTypeSpinner = new DropdownPicker(PrintSlipType.values(), slipTypeInput,
                new PrintSlipTypeDescriptionConverter());
        // Default slip type for a new system; fillFieldsFromSettings overrides it afterwards for
        // an existing one.
        slipTypeSpinner.setSelectedItem(PrintSlipType.TWO);
    }

    public static DorraTixSettingsFragment newInstance() {
        return new DorraTixSettingsFragment();
    }

    public static DorraTixSettingsFragment newInstanceFor(CardPaySystem cardPaySystem) {
        DorraTixSettingsFragment fragment = new DorraTixSettingsFragment();
        fragment.setCardPaySystem(cardPaySystem);
        // The object is held in a field rather than in the arguments, so the instance is retained
        // to keep it across activity recreation.
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void submitSettings() {
        DorraTixSettings settings = buildSettings();
        if (settings == null) return;

        saveCardPaySystem();

        CardProviderDtoType type = CardProviderDtoType.AZUR;
        // The provider type's name, here "AZUR", is sent as the device number. The request runs
        // asynchronously and the screen closes without waiting for it.
        registerCardProvider(type, type.name());
        finishAndReturn();
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    private void finishAndReturn() {
        // Notifying the table's URI lets observers of card pay systems reload before the screen is
        // popped.
        App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
        getActivityFragmentManager().popBackStack();
    }

    private void saveCardPaySystem() {
        BaseTable table = new CardPaySystemTable();
        if (cardPaySystem.getId() != null) {
            table.update(cardPaySystem);
        } else {
            // A new row gets its id from the current time in milliseconds narrowed to int, which
            // keeps only the low 32 bits.
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            table.insert(cardPaySystem);
        }
    }

    private void registerCardProvider(CardProviderDtoType type, String deviceNumber) {
        CardProviderInfoDto providerInfo = new CardProviderInfoDto();
        providerInfo.setType(type);
        providerInfo.setOrganizationId(App.getInstance().getOrganization().getId());
        providerInfo.setDeviceNumber(deviceNumber);

        new CardProviderRequest(providerInfo).executeAsyncQuietly();
    }

    private void bindConfirmButton() {
        addDisposable(RxViews.clicks(confirmButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                submitSettings();
            }
        }));
    }

    private void bindViews(View view) {
        hostInput = view.findViewById(R.id.azur_host);
        portInput = view.findViewById(R.id.azur_port);
        slipTypeInput = view.findViewById(R.id.slip_type);
        confirmButton = view.findViewById(R.id.btn_confirm);
    }

    @Override
    protected String getTitle() {
        return getString(CardPaySystemType.AZUR.resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_azur_pos_terminal_settings,
                container, false);

        // Adds the info bar layout inside the layout's main_toolbar container.
        inflater.inflate(R.layout.base_info_bar, (ViewGroup) view.findViewById(R.id.main_toolbar));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindConfirmButton();
        // The spinner must exist before fillFieldsFromSettings sets its selection. bindViews must
        // run first because the spinner wraps slipTypeInput.
        initSlipTypeSpinner();
        fillFieldsFromSettings();
    }
}
