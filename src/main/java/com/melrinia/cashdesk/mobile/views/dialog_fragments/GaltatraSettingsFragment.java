/*
 * Edits and stores the settings of a Galtatra card terminal and runs a test payment with them.
 * onViewCreated binds the layouts, wires the save and pay clicks and restores text from saved
 * state, then calls setupViews, which clears errors, builds the pickers and fills the form from
 * the stored CardPaySystem. Both buttons go through validateSettings and then buildSettings, which
 * writes the form into the shared cardPaySystem field as JSON. Save then persists it and registers
 * a provider, while pay starts a payment process that is kept until onDestroy. Choosing Bluetooth
 * opens a permission dialog whose confirmation scans bonded devices into the name picker, going
 * through the enable-Bluetooth activity and onActivityResult first when the adapter is off.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.InputValidator;
import app.util.MessageUtils;
import app.util.RxViews;

import com.melrinia.cashdesk.mobile.R;

import app.intervals.DropdownPicker;

import app.formatters.GaltatraConnectionTypeConverter;
import app.formatters.PrintSlipTypeDescriptionConverter;

import app.dialog.ProgressFragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraCardPay;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraSdkCardPay;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import app.request.CardProviderRequest;
import app.db.CardPaySystemTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen for an Galtatra terminal over Wi‑Fi, Bluetooth, USB or RPC. It also offers a test
 * payment using the entered settings.
 */
public class GaltatraSettingsFragment extends SearchBarFragment implements BluetoothPermissionDialog.ConfirmListener {

    private DropdownPicker connectionTypeSpinner;
    private DropdownPicker slipTypeSpinner;
    private DropdownPicker bluetoothDeviceAdapter;
    private Button payButton;
    private Button saveButton;
    private TextInputLayout connectionTypeLayout;
    private TextInputLayout bluetoothNameLayout;
    private TextInputLayout ipLayout;
    private TextInputLayout portLayout;
    private TextInputLayout terminalIdLayout;
    /**
     * Maps each bonded device name to its hardware address and is refilled on every scan, so two
     * devices with the same name keep only the address of the later one.
     */
    private Map bluetoothAddresses;
    /**
     * The system being edited: null for a new terminal until buildSettings creates it, and
     * replaced after the first insert by the row reloaded in saveCardPaySystem.
     */
    private CardPaySystem cardPaySystem;
    private Toolbar toolbar7;
    private View contentLayout;
    /**
     * Payment started by the pay button, replaced on each press and released only in onDestroy.
     */
    private CardPaymentBase paymentProcess;
    private TextInputLayout slipTypeLayout;

    public GaltatraSettingsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Galtatra form is inflated into the actions container of the shared bar layout, so
        // every form field lives inside that container.
        View view = inflater.inflate(R.layout.search_actions_bar_layout, container, false);
        inflater.inflate(R.layout.galtatra_settings, (ViewGroup) view.findViewById(R.id.actions));
        return view;
    }

    /**
     * Posts the same sticky singleton that onDestroy posts, the counterpart of the MessageHolder
     * posted when a payment starts; the message is skipped once the fragment has no activity.
     */
    private void showPaymentResult(boolean result) {
        EventBus.getDefault().postSticky(ProgressFragment.Singleton.INSTANCE);
        if (getActivity() != null) {
            String message = getString(result ? R.string.payment_result_success : R.string.payment_result_error);
            MessageUtils.showMessage(getActivity(), message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a payment that was actually started needs its progress event posted and its process
        // released.
        if (paymentProcess != null) {
            EventBus.getDefault().postSticky(ProgressFragment.Singleton.INSTANCE);
            paymentProcess.release();
        }
    }

    /**
     * Any earlier Bluetooth error is cleared first; with exactly one bonded device it is
     * preselected, with more the user must pick.
     */
    private void setBluetoothDevices(List data) {
        bluetoothNameLayout.setErrorEnabled(false);
        bluetoothDeviceAdapter.setItems(data);
        if (data.size() == 1) {
            bluetoothDeviceAdapter.setSelectedItem((String) data.get(0));
        }
    }

    /**
     * Every Bluetooth failure (no adapter, adapter refused, no bonded devices) is shown on the
     * device name field.
     */
    private void showError(int errorMessageResourceId) {
        bluetoothNameLayout.setErrorEnabled(true);
        bluetoothNameLayout.setError(getString(errorMessageResourceId));
    }

    /**
     * Copies the form into cardPaySystem as a side effect, creating it if absent, and sets its
     * type, slip type, organization and the JSON of the returned settings; the pay path reads that
     * JSON back, so both must stay in step.
     */
    private GaltatraSettings buildSettings() {
        if (cardPaySystem == null) {
            cardPaySystem = new CardPaySystem();
        }
        cardPaySystem.setType(CardPaySystemType.GALTATRA);
        cardPaySystem.setSlipType((PrintSlipType) (slipTypeSpinner.getSelectedItem()));
        GaltatraSettings settings = new GaltatraSettings();
        settings.setIp(readText(R.id.edit_ip));
        settings.setPort(readText(R.id.edit_port));
        settings.setTerminalId(readText(R.id.edit_terminal_id));
        settings.setBluetoothName(readText(R.id.edit_bluetooth_name));
        settings.setConnectionType((GaltatraSettings.ConnectionType) connectionTypeSpinner.getSelectedItem());
        cardPaySystem.setSettings(settings.toJson());
        cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());
        return settings;
    }

    /**
     * InputValidator.validateRequired returns true when it flags an error, so errors are ORed
     * together and the method returns true only when the form is valid; without a connection type
     * nothing else is checked.
     */
    private boolean validateSettings() {
        boolean hasErrors = InputValidator.validateRequired(connectionTypeLayout, this.getString(R.string.this_field_is_required));

        if (!hasErrors) {
            GaltatraSettings.ConnectionType connectionType = (GaltatraSettings.ConnectionType) this.connectionTypeSpinner.getSelectedItem();
            switch (connectionType) {
                case WI_FI:
                    hasErrors = InputValidator.validateRequired(ipLayout, this.getString(R.string.this_field_is_required));
                    // The range check runs only when a port was entered, so an empty port shows
                    // just the required message, while "70000" passes the first check and fails
                    // the 1 to 65535 range.
                    if (InputValidator.validateRequired(portLayout, this.getString(R.string.this_field_is_required))) {
                        hasErrors = true;
                    } else {
                        hasErrors |= InputValidator.validateRange(portLayout, this.getString(R.string.port_validation_message, 1, 65_535), 1, 65_535);
                    }
                    // A Wi‑Fi setup drops any Bluetooth name so that buildSettings does not store
                    // a stale one.
                    bluetoothNameLayout.getEditText().setText(null);
                    hasErrors |= InputValidator.validateRequired(terminalIdLayout, this.getString(R.string.this_field_is_required));
                    break;
                case BLUETOOTH:
                    hasErrors = InputValidator.validateRequired(bluetoothNameLayout, this.getString(R.string.this_field_is_required));
                    hasErrors |= InputValidator.validateRequired(terminalIdLayout, this.getString(R.string.this_field_is_required));
                    break;
                case USB:
                    hasErrors = InputValidator.validateRequired(terminalIdLayout, this.getString(R.string.this_field_is_required));
                    break;
                // RPC lands here and needs nothing beyond the connection type.
                default:

            }
        }
        return !hasErrors;
    }

    /**
     * Runs last in onViewCreated: resets all errors, recreates the slip picker with TWO as its
     * default and then overlays any stored settings.
     */
    private void setupViews() {
        contentLayout.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);

        connectionTypeLayout.setError(null);
        connectionTypeLayout.setErrorEnabled(false);

        bluetoothNameLayout.setError(null);
        bluetoothNameLayout.setErrorEnabled(false);

        ipLayout.setError(null);
        ipLayout.setErrorEnabled(false);

        portLayout.setError(null);
        portLayout.setErrorEnabled(false);

        terminalIdLayout.setError(null);
        terminalIdLayout.setErrorEnabled(false);

        slipTypeSpinner = new DropdownPicker(PrintSlipType.values(), slipTypeLayout, new PrintSlipTypeDescriptionConverter());
        slipTypeSpinner.setSelectedItem(PrintSlipType.TWO);
        // Every change first hides the optional fields and then shows those of the chosen type;
        // for Bluetooth the name field appears only after scanBluetoothDevices finds bonded
        // devices.
        connectionTypeSpinner.setSelectionListener(new DropdownPicker.SelectionListener() {
            @Override
            public void onSelected(Object item) {
                handleConnectionType((GaltatraSettings.ConnectionType) item);
            }

            public void handleConnectionType(GaltatraSettings.ConnectionType connectionType) {
                bluetoothNameLayout.setVisibility(View.GONE);
                portLayout.setVisibility(View.GONE);
                ipLayout.setVisibility(View.GONE);
                switch (connectionType) {
                    case WI_FI:
                        portLayout.setVisibility(View.VISIBLE);
                        ipLayout.setVisibility(View.VISIBLE);
                        terminalIdLayout.setVisibility(View.VISIBLE);
                        break;
                    case BLUETOOTH:
                        terminalIdLayout.setVisibility(View.VISIBLE);
                        showBluetoothPicker();
                        break;
                    case USB:
                        terminalIdLayout.setVisibility(View.VISIBLE);
                        break;
                    case RPC:
                        terminalIdLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Starts empty; only a successful scan fills it.
        bluetoothDeviceAdapter = new DropdownPicker(new ArrayList(), bluetoothNameLayout);

        CardPaySystem system = cardPaySystem;
        // Only an GALTATRA system is restored here. Because this runs after the saved-state restore
        // in onViewCreated, stored settings replace the restored text.
        if (system != null && system.getType() == CardPaySystemType.GALTATRA) {
            GaltatraSettings settings = GaltatraSettings.fromJson(cardPaySystem.getSettings());
            slipTypeSpinner.setSelectedItem(cardPaySystem.getSlipType());
            fillText(R.id.edit_ip, settings.getIp());
            fillText(R.id.edit_port, settings.getPort());
            fillText(R.id.edit_terminal_id, settings.getTerminalId());
            fillText(R.id.edit_bluetooth_name, settings.getBluetoothName());
            connectionTypeSpinner.setSelectedItem(settings.getConnectionType());
            // Matches the selection listener, except that Bluetooth shows the saved name field at
            // once instead of starting a new scan.
            switch (settings.getConnectionType()) {
                case WI_FI:
                    portLayout.setVisibility(View.VISIBLE);
                    ipLayout.setVisibility(View.VISIBLE);
                    terminalIdLayout.setVisibility(View.VISIBLE);
                    break;
                case BLUETOOTH:
                    bluetoothNameLayout.setVisibility(View.VISIBLE);
                    terminalIdLayout.setVisibility(View.VISIBLE);
                    break;
                case USB:
                    terminalIdLayout.setVisibility(View.VISIBLE);
                    break;
                case RPC:
                    terminalIdLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A missing adapter shows an error; a disabled one launches the enable request with code 0,
     * and onActivityResult calls this method again once the user accepts.
     */
    private void scanBluetoothDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            showError(R.string.general_error_no_bluetooth);
            return;
        } else if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
            return;
        }

        bluetoothAddresses.clear();

        List items = new ArrayList();
        // The bonded set is copied before iterating, and each name goes to both the picker list
        // and the address map.
        for (BluetoothDevice bluetoothDevice : new ArrayList<>(bluetoothAdapter.getBondedDevices())) {
            items.add(bluetoothDevice.getName());
            bluetoothAddresses.put(bluetoothDevice.getName(), bluetoothDevice.getAddress());
        }

        // With no bonded devices the name field stays hidden and only the error is shown.
        if (items.isEmpty()) {
            showError(R.string.general_error_no_bluetooth_devices);
            return;
        }
        setBluetoothDevices(items);
        bluetoothNameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the form for a new terminal; cardPaySystem stays null until the first build.
     */
    public static GaltatraSettingsFragment newInstance() {
        return new GaltatraSettingsFragment();
    }

    /**
     * The retained instance keeps cardPaySystem across configuration changes; if the process is
     * recreated, onViewCreated reloads it using the saved id.
     */
    public static GaltatraSettingsFragment newInstance(CardPaySystem cardPaySystem) {
        final GaltatraSettingsFragment fragment = new GaltatraSettingsFragment();
        fragment.setCardPaySystem(cardPaySystem);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * A missing layout yields an empty string, so settings never receive null from here.
     */
    private String readText(int resId) {
        TextInputLayout textInputLayout = (TextInputLayout) findViewById2(resId);
        return textInputLayout != null ? textInputLayout.getEditText().getText().toString() : "";
    }

    /**
     * Validates, builds, persists and then registers the terminal id with the server; it returns
     * false without touching storage when validation fails.
     */
    private boolean saveSettings(boolean shouldClose) {
        if (validateSettings()) {
            GaltatraSettings settings = buildSettings();
            saveCardPaySystem();
            registerProvider(CardProviderDtoType.GALTATRA, settings.getTerminalId());
            if (shouldClose) {
                closeDialog();
            }
            return true;
        } else
            return false;
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    /**
     * Setting this fragment as the target lets the dialog call onConfirmed, which starts the scan.
     */
    private void showBluetoothPicker() {
        BluetoothPermissionDialog dialog = BluetoothPermissionDialog.newInstance();
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivityFragmentManager(), BluetoothPermissionDialog.class.getName());
    }

    @Override
    public void onConfirmed() {
        scanBluetoothDevices();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 is the enable-Bluetooth request: RESULT_OK rescans, any other result shows the
        // disabled error; other codes go to the superclass.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                scanBluetoothDevices();
            } else {
                showError(R.string.general_error_bluetooth_disabled);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void closeDialog() {
        // Notifying the table URI lets observers of the card system list reload before the toast
        // and the back-stack pop.
        App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
        MessageUtils.showMessage(getActivity(), getString(R.string.saved_toast_message));
        getActivityFragmentManager().popBackStack();
    }

    /**
     * An id means the row already exists and is updated; otherwise a new id is made and the row
     * inserted.
     */
    private void saveCardPaySystem() {
        CardPaySystemTable table = new CardPaySystemTable();
        if (cardPaySystem.getId() != null) {
            table.update(cardPaySystem);
        } else {
            // new systems get an id derived from the current time, then are reloaded from the table
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            table.insert(cardPaySystem);
            cardPaySystem = table.findDefaultByOrganization(App.getInstance().getOrganization().getId());
        }
    }

    /**
     * The request runs asynchronously through executeAsyncQuietly, and the local save has already
     * finished before it is sent.
     */
    private void registerProvider(CardProviderDtoType providerDtoType, String terminalId) {
        CardProviderInfoDto provider = new CardProviderInfoDto();
        provider.setType(providerDtoType);
        provider.setDeviceNumber(terminalId);
        provider.setOrganizationId(App.getInstance().getOrganization().getId());
        new CardProviderRequest(provider).executeAsyncQuietly();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh map is created for every view, so addresses never outlive the view that scanned
        // them.
        bluetoothAddresses = new HashMap();
        toolbar7 = view.findViewById(R.id.toolbar);
        contentLayout = view.findViewById(R.id.content);
        connectionTypeLayout = (TextInputLayout) this.findViewById2(R.id.spinner_layout_connection);
        bluetoothNameLayout = (TextInputLayout) this.findViewById2(R.id.edit_bluetooth_name);
        ipLayout = (TextInputLayout) this.findViewById2(R.id.edit_ip);
        portLayout = (TextInputLayout) this.findViewById2(R.id.edit_port);
        terminalIdLayout = (TextInputLayout) this.findViewById2(R.id.edit_terminal_id);
        saveButton = view.findViewById(R.id.save_button);
        payButton = view.findViewById(R.id.pay_button);
        slipTypeLayout = view.findViewById(R.id.edit_terminal_name_layout);

        InputValidator.clearErrorOnChange(ipLayout);
        InputValidator.clearErrorOnChange(portLayout);
        InputValidator.clearErrorOnChange(terminalIdLayout);
        // Offers every connection type, shown as text by the converter.
        connectionTypeSpinner = new DropdownPicker(Arrays.asList(GaltatraSettings.ConnectionType.values()), connectionTypeLayout, new GaltatraConnectionTypeConverter(getActivity()));
        // Optional fields start hidden, and later restore and setup steps reveal those of the
        // chosen type.
        bluetoothNameLayout.setVisibility(View.GONE);
        portLayout.setVisibility(View.GONE);
        ipLayout.setVisibility(View.GONE);
        // Save always closes the screen when validation passes.
        addDisposable(RxViews.clicks(saveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object ignored) {
                        saveSettings(true);
                    }
                }));
        // The test payment validates, writes the form into cardPaySystem and reads the JSON back
        // to pick the implementation: RPC uses the SDK class, any other type uses GaltatraCardPay
        // with the system.
        addDisposable(RxViews.clicks(payButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object ignored) {
                        if (validateSettings()) {
                            buildSettings();
                            GaltatraSettings settings = GaltatraSettings.fromJson(cardPaySystem.getSettings());
                            if (settings.getConnectionType() == GaltatraSettings.ConnectionType.RPC)
                                paymentProcess = new GaltatraSdkCardPay();
                            else
                                paymentProcess = new GaltatraCardPay(cardPaySystem);
                            // The progress message is posted before the process starts;
                            // showPaymentResult later posts the singleton that goes with it.
                            EventBus.getDefault().postSticky(new ProgressFragment.MessageHolder());
                            try {
                                paymentProcess.attachStatusListener(getActivity(), new CardPaymentBase.StatusCallback() {
                                    @Override
                                    public void onStatus(boolean status) {
                                        showPaymentResult(status);
                                    }
                                }).cancel();
                            } catch (Exception e) {
                                showPaymentResult(false);
                            }
                        }
                    }
                }));

        // Restores what onSaveInstanceState wrote; stored settings applied later in setupViews can
        // overwrite these fields.
        if (savedInstanceState != null) {
            // A recreated process has no retained instance; the edited system is read back by its
            // id.
            if (cardPaySystem == null && savedInstanceState.containsKey("galtatraSystemId")) {
                cardPaySystem = (CardPaySystem) new CardPaySystemTable().findById(String.valueOf(savedInstanceState.getInt("galtatraSystemId")));
            }
            terminalIdLayout.getEditText().setText(savedInstanceState.getString("galtatraTerminalId"));

            // The type is saved as its description number and mapped back, and an unmatched or
            // null type leaves the picker and visibility unchanged.
            final GaltatraSettings.ConnectionType type = GaltatraSettings.ConnectionType.fromDescription(savedInstanceState.getInt("connectionTypeAdapterInpass"));
            if (type != null) {
                connectionTypeSpinner.setSelectedItem(type);
                switch (type) {
                    case WI_FI:
                        portLayout.setVisibility(View.VISIBLE);
                        ipLayout.setVisibility(View.VISIBLE);
                        terminalIdLayout.setVisibility(View.VISIBLE);
                        break;
                    case BLUETOOTH:
                        bluetoothNameLayout.setVisibility(View.VISIBLE);
                        terminalIdLayout.setVisibility(View.VISIBLE);
                        break;
                    case USB:
                        terminalIdLayout.setVisibility(View.VISIBLE);
                        break;
                    case RPC:
                        terminalIdLayout.setVisibility(View.GONE);
                        break;
                }
            }
            ipLayout.getEditText().setText(savedInstanceState.getString("galtatraIp"));
            portLayout.getEditText().setText(savedInstanceState.getString("galtatraPort"));
            bluetoothNameLayout.getEditText().setText(savedInstanceState.getString("galtatraBluetoothName"));
        }
        // The subtitle shows the trimmed Bluetooth name of the system being edited, if there is
        // one.
        toolbar7.setTitle(getString(CardPaySystemType.GALTATRA.resId));
        CardPaySystem system = cardPaySystem;
        if (system != null) {
            GaltatraSettings settings = GaltatraSettings.fromJson(system.getSettings());
            toolbar7.setSubtitle(settings.getBluetoothName().trim());
        }
        setupViews();
    }

    /**
     * Saves the raw field text; the system id is written only after the system has been stored,
     * and the connection type only when one is chosen.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("galtatraTerminalId", terminalIdLayout.getEditText().getText().toString());
        if (cardPaySystem != null && cardPaySystem.getId() != null) {
            outState.putInt("galtatraSystemId", cardPaySystem.getId());
        }
        if (connectionTypeSpinner.getSelectedItem() != null) {
            outState.putInt("connectionTypeAdapterInpass", ((GaltatraSettings.ConnectionType) connectionTypeSpinner.getSelectedItem()).getDescription());
        }
        outState.putString("galtatraIp", ipLayout.getEditText().getText().toString());
        outState.putString("galtatraPort", portLayout.getEditText().getText().toString());
        outState.putString("galtatraBluetoothName", bluetoothNameLayout.getEditText().getText().toString());
    }

    /**
     * Skips ids whose layout is absent.
     */
    private void fillText(int resId, String value) {
        TextInputLayout textInputLayout = (TextInputLayout) findViewById2(resId);
        if (textInputLayout != null) {
            textInputLayout.getEditText().setText(value);
        }
    }
}
