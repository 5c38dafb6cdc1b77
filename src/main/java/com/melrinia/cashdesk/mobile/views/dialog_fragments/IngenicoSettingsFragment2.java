/*
 * Lets the user pick an Ingenico connection type and slip type and confirm them. onViewCreated
 * binds the views, subscribes the confirm button, builds both pickers and then restores any stored
 * system, in that order, because the pickers need the layouts and restoring selects picker items.
 * On confirm, buildSettings writes the choice into the shared cardPaySystem, and for the ARCUS
 * type it opens IngenicoSettingsFragment in the right container. Only for AAR does this fragment
 * save the system, register a provider and close. Selecting AAR also requests the payment
 * permission at runtime.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.InputValidator;
import app.util.RxViews;

import com.melrinia.cashdesk.mobile.R;

import app.intervals.DropdownPicker;

import app.formatters.PrintSlipTypeDescriptionConverter;

import app.cashdesk.permissions.BaseActivity;

import app.db.BaseTable;
import app.db.CardPaySystemTable;

import app.request.CardProviderRequest;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

/**
 * Settings form for Ingenico terminals, which either saves AAR systems itself or forwards ARCUS
 * systems to IngenicoSettingsFragment.
 */
public class IngenicoSettingsFragment2 extends SearchBarFragment {

    private Button confirmButton;
    private TextInputLayout connectionTypeLayout;
    private TextInputLayout terminalNameLayout;
    private DropdownPicker connectionTypeSpinner;
    private DropdownPicker slipTypeSpinner;
    /**
     * Null for a new system until buildSettings creates it; shared by the build, save and restore
     * steps.
     */
    private CardPaySystem cardPaySystem;

    public IngenicoSettingsFragment2() {
    }

    /**
     * The title comes from the string resource of the INGENICO system type.
     */
    @Override
    protected String getTitle() {
        return getString(CardPaySystemType.INGENICO.resId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Ingenico form is inflated into the actions container of the shared bar layout.
        View view = inflater.inflate(R.layout.search_actions_bar_layout, container, false);
        inflater.inflate(R.layout.ingenico_settings, (ViewGroup) view.findViewById(R.id.actions));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        subscribeToConfirm();
        setupSpinners();
        restoreSettings();
    }

    private void subscribeToConfirm() {
        addDisposable(RxViews.clicks(confirmButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        onConfirm();
                    }
                }));
    }

    private void bindViews(View view) {
        connectionTypeLayout = (TextInputLayout) view.findViewById(R.id.spinner_layout);
        terminalNameLayout = view.findViewById(R.id.edit_terminal_name_layout);
        confirmButton = view.findViewById(R.id.confirm_button);
    }

    /**
     * Returns null without side effects when no connection type is chosen; for ARCUS it opens the
     * other fragment and still goes on to fill cardPaySystem.
     */
    private IngenicoSettings buildSettings() {
        if (InputValidator.validateRequired(connectionTypeLayout, this.getString(R.string.connection_type_required))) {
            return null;
        } else {
            if(connectionTypeSpinner.getSelectedItem() == IngenicoConnectionType.ARCUS && this.getActivity() != null) {
                ((BaseActivity) this.getActivity()).addFragment(IngenicoSettingsFragment.newInstance(this.cardPaySystem), R.id.right_container);
            }
        }
        if (cardPaySystem == null) {
            cardPaySystem = new CardPaySystem();
        }
        cardPaySystem.setType(CardPaySystemType.INGENICO);
        cardPaySystem.setSlipType((PrintSlipType) slipTypeSpinner.getSelectedItem());
        IngenicoSettings settings = new IngenicoSettings();
        settings.setConnectionType((IngenicoConnectionType) connectionTypeSpinner.getSelectedItem());
        // AAR gets a fixed terminal name, which onConfirm later sends as the device number.
        if (connectionTypeSpinner.getSelectedItem() == IngenicoConnectionType.AAR)
            settings.setTerminalName("Платёжное ядро");
        cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());

        cardPaySystem.setSettings(settings.toJson());
        return settings;
    }

    /**
     * Does nothing for a new system; a stored system with ARCUS or no type is forwarded to
     * IngenicoSettingsFragment right away.
     */
    private void restoreSettings() {
        CardPaySystem system = cardPaySystem;
        IngenicoSettings settings = system != null ? IngenicoSettings.fromJson(system.getSettings()) : null;
        if (settings != null) {
            connectionTypeSpinner.setSelectedItem(settings.getConnectionType());
            slipTypeSpinner.setSelectedItem(cardPaySystem.getSlipType());
            if ((settings.getConnectionType() == null || settings.getConnectionType() == IngenicoConnectionType.ARCUS) && this.getActivity() != null) {
                ((BaseActivity) this.getActivity()).addFragment(IngenicoSettingsFragment.newInstance(this.cardPaySystem), R.id.right_container);
            }
            // Shows the layout that holds the slip picker.
            terminalNameLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupSpinners() {
        connectionTypeSpinner = new DropdownPicker(IngenicoConnectionType.values(), connectionTypeLayout);
        // Changing the type relabels the confirm button; ARCUS hides the terminal name layout, and
        // AAR shows it and asks for the payment permission when it is not yet granted.
        connectionTypeSpinner.setSelectionListener(new DropdownPicker.SelectionListener() {
            @Override
            public void onSelected(Object item) {
                handleConnectionType((IngenicoConnectionType) item);
            }

            public void handleConnectionType(IngenicoConnectionType type) {
                if (type == IngenicoConnectionType.ARCUS) {
                    confirmButton.setText(R.string.arcus_button_text);
                    terminalNameLayout.setVisibility(View.GONE);
                } else if (type == IngenicoConnectionType.AAR) {
                    confirmButton.setText(R.string.register_terminal_btn);
                    terminalNameLayout.setVisibility(View.VISIBLE);
                    if (ContextCompat.checkSelfPermission(getActivity(), "com.alnolix.payment.permission.MAKE_PAYMENT")
                            != PackageManager.PERMISSION_GRANTED) {
                        // The request uses code 1, and onRequestPermissionsResult only passes the
                        // result on to the superclass.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{"com.alnolix.payment.permission.MAKE_PAYMENT"}, 1);
                    }
                }
            }
        });
        // The slip picker is bound to the terminal name layout, so hiding that layout for ARCUS
        // also hides the slip type, and it defaults to TWO until restore selects the stored value.
        slipTypeSpinner = new DropdownPicker(PrintSlipType.values(), terminalNameLayout, new PrintSlipTypeDescriptionConverter());
        slipTypeSpinner.setSelectedItem(PrintSlipType.TWO);
    }

    public static IngenicoSettingsFragment2 newInstance() {
        return new IngenicoSettingsFragment2();
    }

    public static IngenicoSettingsFragment2 newInstance(CardPaySystem cardPaySystem) {
        // The retained instance keeps cardPaySystem across configuration changes.
        final IngenicoSettingsFragment2 fragment = new IngenicoSettingsFragment2();
        fragment.setCardPaySystem(cardPaySystem);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * An ARCUS choice was already forwarded inside buildSettings, so only AAR is saved, registered
     * under its fixed terminal name and closed here.
     */
    private void onConfirm() {
        final IngenicoSettings settings = buildSettings();
        if (settings == null) {
            return;
        }
        if (settings.getConnectionType() == IngenicoConnectionType.AAR) {
            saveCardPaySystem();
            registerProvider(CardProviderDtoType.INGENICO, settings.getTerminalName());
            closeDialog();
        }
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    private void closeDialog() {
        // Notifying the table URI lets observers of the card system list reload before the
        // back-stack pop.
        App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
        getActivityFragmentManager().popBackStack();
    }

    private void saveCardPaySystem() {
        BaseTable table = new CardPaySystemTable();
        // An id means the row already exists and is updated; otherwise the row is inserted, and
        // the field keeps its new id without being reloaded.
        if (cardPaySystem.getId() != null) {
            table.update(cardPaySystem);
        } else {
            // new systems get an id derived from the current time
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            table.insert(cardPaySystem);
        }
    }

    private void registerProvider(CardProviderDtoType providerDtoType, String deviceNumber) {
        CardProviderInfoDto provider = new CardProviderInfoDto();
        provider.setType(providerDtoType);
        provider.setOrganizationId(App.getInstance().getOrganization().getId());
        provider.setDeviceNumber(deviceNumber);
        // The request runs through executeAsyncQuietly after the local save.
        new CardProviderRequest(provider).executeAsyncQuietly();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
