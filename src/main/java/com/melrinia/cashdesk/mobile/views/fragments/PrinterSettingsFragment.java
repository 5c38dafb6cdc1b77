/*
 * Edits the printer configuration through a printer type picker, a connection type picker, IP and
 * port fields and a Bluetooth device picker, showing or hiding them to match the chosen type and
 * connection. onViewCreated runs initPrinterTypes, initPickers, restoreSettings and bindListeners
 * in that order: the pickers must exist before saved settings select items in them, and because
 * the listeners are bound last, restoreSettings sets the type, connection fields and visibility
 * itself. Apply builds a PrinterSettings and hands it to the host listener, or null for NONE; Save
 * stores it as JSON in AppPreferences and starts a PrinterAvailableCheck. Choosing Bluetooth shows
 * a BluetoothPermissionDialog whose confirmation scans bonded devices into the name-to-address map
 * that fillSettings reads.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.formatters.PrinterTypeNameConverter;
import app.intervals.DropdownPicker;
import app.json.JsonUtils;
import app.printer.PrinterSettings;
import com.melrinia.cashdesk.mobile.R;
import app.task.PrinterAvailableCheck;
import app.util.ErrorLogger;
import app.util.InputValidator;
import app.util.RxViews;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BluetoothPermissionDialog;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  PrinterSettingsFragment extends BaseDisposableFragment
        implements BluetoothPermissionDialog.ConfirmListener {

    private TextInputLayout ipLayout;
    private TextInputLayout portLayout;
    private EditText deviceEdit;
    private TextInputLayout deviceLayout;
    private TextInputLayout printerTypeLayout;
    private TextInputLayout bluetoothLayout;
    private TextInputLayout connectionTypeLayout;

    private LinearLayout connectionLayout;

    private Button applyButton;
    private Button saveButton;

    /**
     * Maps each bonded device's name to its address; refilled from scratch on every scan, and two
     * devices with the same name leave only the last address seen.
     */
    private Map bluetoothAddresses;

    /**
     * Null until the type picker's listener runs or restoreSettings sets it for XPRINTER, GPRINTER
     * or SHTRICH; fillSettings stores this field, not the picker's selection, as the type for
     * those three.
     */
    private PrinterType printerType;

    /**
     * Set by the connection picker's listener or from saved settings; read by fillSettings,
     * validateInput, showBluetoothPicker and the startup scan in onViewCreated.
     */
    private KkmConnectionTypeDto connectionType;

    private DropdownPicker printerTypePicker;
    private DropdownPicker connectionTypePicker;
    private DropdownPicker bluetoothDevicePicker;


    /**
     * Starts from every PrinterType constant in declaration order and drops each one whose
     * StringUtils2 check is off; MESCHERA stays if either of its two checks passes.
     */
    private void initPrinterTypes() {
        List<PrinterType> values
                = new ArrayList<>(Arrays.asList(PrinterType.values()));

        if (!StringUtils2.isMsposEnabled()) {
            values.remove(PrinterType.MSPOS);
        }

        if (!StringUtils2.isSalutEnabled()) {
            values.remove(PrinterType.SALUT);
        }

        if (!(StringUtils2.isMescheraSupported() || StringUtils2.isMescheraLegacySupported())) {
            values.remove(PrinterType.MESCHERA);
        }

        if (!StringUtils2.isMercuriusEnabled()) {
            values.remove(PrinterType.MERCURIUS_SMARTPOS_POS);
        }

        /** Create the printer type picker and select the first type. */
        printerTypePicker = new DropdownPicker<>(
                values,
                printerTypeLayout,
                new PrinterTypeNameConverter(getActivity()));

        // The first remaining type becomes the default; this runs before bindListeners, so it does
        // not update printerType.
        printerTypePicker.setSelectedItem(values.get(0));

    }


    /**
     * onSettingsApplied receives null when the chosen type is NONE.
     */
    public interface PrinterSettingsListener {
        void onSettingsApplied(PrinterSettings settings);
    }


    private void bindListeners() {

        // SHTRICH offers every connection type, XPRINTER only Bluetooth and GPRINTER only socket;
        // any other type hides the connection block. connectionType keeps its earlier value until
        // a connection is picked.
        printerTypePicker.setSelectionListener(new DropdownPicker.SelectionListener<PrinterType>() {
            @Override
            public void onSelected(PrinterType item) {
                applyPrinterType(item);
            }

            public void applyPrinterType(PrinterType printerType) {
                PrinterSettingsFragment.this.printerType = printerType;

                if (PrinterSettingsFragment.this.printerType == PrinterType.SHTRICH) {
                    connectionLayout.setVisibility(View.VISIBLE);
                    connectionTypePicker.setItems(Arrays.asList(KkmConnectionTypeDto.values()));
                } else if (PrinterSettingsFragment.this.printerType == PrinterType.XPRINTER) {
                    connectionLayout.setVisibility(View.VISIBLE);
                    connectionTypePicker.setItems(Collections.singletonList(KkmConnectionTypeDto.BLUETOOTH));
                } else if (PrinterSettingsFragment.this.printerType == PrinterType.GPRINTER) {
                    connectionLayout.setVisibility(View.VISIBLE);
                    connectionTypePicker.setItems(Arrays.asList(KkmConnectionTypeDto.SOCKET));
                } else {
                    connectionLayout.setVisibility(View.GONE);
                }
            }
        });


        connectionTypePicker.setSelectionListener(new DropdownPicker.SelectionListener<KkmConnectionTypeDto>() {
            @Override
            public void onSelected(KkmConnectionTypeDto item) {
                applyConnectionType(item);
            }

            // updateConnectionFields takes the argument directly, and the field is stored before
            // showBluetoothPicker, which reads the field, so the dialog sees the new value.
            public void applyConnectionType(KkmConnectionTypeDto connectionType) {
                updateConnectionFields(connectionType);
                PrinterSettingsFragment.this.connectionType = connectionType;
                showBluetoothPicker();
            }
        });

        addDisposable(RxViews.clicks(applyButton).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                // For NONE the listener receives null and validation is skipped.
                if (printerType == PrinterType.NONE) {
                    ((PrinterSettingsListener) listener).onSettingsApplied(null);
                    return;
                }

                // Validation only checks SHTRICH input; any exception while filling the settings
                // is logged and the listener is then not notified.
                if (validateInput()) {
                    try {
                        PrinterSettings printerSettings = new PrinterSettings();
                        fillSettings(printerSettings);
                        ((PrinterSettingsListener) listener).onSettingsApplied(printerSettings);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        }));

        // Unlike Apply there is no NONE shortcut: for NONE, fillSettings matches no case, so a
        // PrinterSettings with no type is saved, which restoreSettings later treats as nothing
        // saved.
        addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                if (validateInput()) {
                    try {
                        PrinterSettings printerSettings = new PrinterSettings();
                        fillSettings(printerSettings);
                        AppPreferences.setStringPref(StringPref.PRINTER_SETTINGS,
                                JsonUtils.toJson(printerSettings));
                        // Started only after the new JSON has been written to preferences.
                        new PrinterAvailableCheck().executeAsync();
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        }));
    }

    /**
     * Clears any error that showError left on the connection type field; a single device is
     * selected automatically, while with several the user must choose.
     */
    private void showBluetoothDevices(List<String> bluetoothDevices) {
        connectionTypeLayout.setErrorEnabled(false);
        bluetoothDevicePicker.setItems(bluetoothDevices);

        if (bluetoothDevices.size() == 1) {
            bluetoothDevicePicker.setSelectedItem(bluetoothDevices.get(0));
        }
    }

    /**
     * The error is shown on the connection type field and the device picker is hidden; a later
     * successful scan clears it.
     */
    private void showError(int errorResId) {
        connectionTypeLayout.setErrorEnabled(true);
        connectionTypeLayout.setError(getString(errorResId));
        bluetoothLayout.setVisibility(View.GONE);
    }

    /**
     * The connection picker starts with every connection type; the type listener or
     * restoreSettings narrows it later.
     */
    private void initPickers() {
        /** Create an empty devices picker; devices are filled in after scanning. */
        bluetoothDevicePicker = new DropdownPicker<String>(new ArrayList<String>(), bluetoothLayout);
        connectionTypePicker = new DropdownPicker<>(
                KkmConnectionTypeDto.values(), connectionTypeLayout);
    }

    /**
     * With no saved JSON, or saved settings without a type, the defaults from initPrinterTypes
     * stay. The saved device name is selected for any type, before any scan has filled the device
     * list.
     */
    private void restoreSettings() {
        PrinterSettings savedSettings = JsonUtils.fromJson(AppPreferences.getStringPref(
                StringPref.PRINTER_SETTINGS), PrinterSettings.class);

        if (savedSettings == null || savedSettings.getType() == null) {
            return;
        }

        connectionType = savedSettings.getConnectionType();
        bluetoothDevicePicker.setSelectedItem(savedSettings.getName());

        switch (savedSettings.getType()) {

            // For these types only the picker changes; printerType stays null and the connection
            // block keeps its initial state.
            case SALUT:
            case MSPOS:
            case MESCHERA:
            case MERCURIUS_SMARTPOS_POS:
                printerTypePicker.setSelectedItem(savedSettings.getType());
                break;


            case XPRINTER:
                printerTypePicker.setSelectedItem(PrinterType.XPRINTER);
                // The list is narrowed here because the type listener that would do it is not
                // bound yet; GPRINTER and SHTRICH keep the full list from initPickers.
                connectionTypePicker.setItems(Collections.singletonList(KkmConnectionTypeDto.BLUETOOTH));
                connectionTypePicker.setSelectedItem(savedSettings.getConnectionType());
                printerType = PrinterType.XPRINTER;
                connectionLayout.setVisibility(View.VISIBLE);
                // Called after the picker selection because updateConnectionFields reads the
                // selected type to choose its socket defaults.
                updateConnectionFields(savedSettings.getConnectionType());
                break;

            case GPRINTER:
                printerTypePicker.setSelectedItem(PrinterType.GPRINTER);
                connectionTypePicker.setSelectedItem(savedSettings.getConnectionType());
                printerType = PrinterType.GPRINTER;
                updateConnectionFields(savedSettings.getConnectionType());

                if (savedSettings.getConnectionType().equals(KkmConnectionTypeDto.SOCKET)) {
                    String[] stringURL = savedSettings.getAddress().split(":", -1);
                    ipLayout.getEditText().setText(stringURL[0]);
                    portLayout.getEditText().setText(stringURL[1]);
                }

                connectionLayout.setVisibility(View.VISIBLE);
                break;

            case SHTRICH: {
                printerTypePicker.setSelectedItem(PrinterType.SHTRICH);
                connectionTypePicker.setSelectedItem(savedSettings.getConnectionType());
                printerType = PrinterType.SHTRICH;
                updateConnectionFields(savedSettings.getConnectionType());

                // Same order as for GPRINTER: the saved "ip:port" address overwrites the defaults
                // written just above.
                if (savedSettings.getConnectionType().equals(KkmConnectionTypeDto.SOCKET)) {
                    String[] stringURL = savedSettings.getAddress().split(":");
                    ipLayout.getEditText().setText(stringURL[0]);
                    portLayout.getEditText().setText(stringURL[1]);
                }

                connectionLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Three outcomes: no adapter shows an error; a disabled adapter asks the user to enable it
     * with request code 0, answered in onActivityResult; an enabled adapter lists only bonded
     * devices, with no discovery. The map is cleared first so devices no longer paired drop out,
     * and an empty result shows an error.
     */
    private void scanBluetoothDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothLayout.setVisibility(View.VISIBLE);

        if (bluetoothAdapter == null) {
            showError(R.string.error_bluetooth_unavailable);
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 0);
        } else {
            bluetoothAddresses.clear();
            List<String> foundDevices = new ArrayList<>();
            List<BluetoothDevice> tmpList = new ArrayList<>(bluetoothAdapter.getBondedDevices());

            for (BluetoothDevice device : tmpList) {
                foundDevices.add(device.getName());
                bluetoothAddresses.put(device.getName(), device.getAddress());
            }

            if (foundDevices.isEmpty()) {
                showError(R.string.error_no_paired_devices);
            } else {
                showBluetoothDevices(foundDevices);
            }
        }
    }

    /**
     * Only for Bluetooth; this fragment is set as the dialog's target and implements its
     * ConfirmListener, whose onConfirmed starts the scan.
     */
    private void showBluetoothPicker() {
        if (connectionType == KkmConnectionTypeDto.BLUETOOTH) {
            BluetoothPermissionDialog bluetoothPermissionDialog = BluetoothPermissionDialog.newInstance();
            bluetoothPermissionDialog.setTargetFragment(this, 0);
            bluetoothPermissionDialog.show(getActivityFragmentManager(), BluetoothPermissionDialog.class.getName());
        }
    }

    public static PrinterSettingsFragment newInstance() {
        return new PrinterSettingsFragment();
    }

    /**
     * For socket, shows IP and port and overwrites whatever was typed with defaults chosen by the
     * selected printer type, GPRINTER getting one pair and every other type another. Bluetooth
     * shows only the device picker; USB hides all three.
     */
    private void updateConnectionFields(KkmConnectionTypeDto connectionType) {

        if (connectionType.equals(KkmConnectionTypeDto.SOCKET)) {
            ipLayout.setVisibility(View.VISIBLE);
            portLayout.setVisibility(View.VISIBLE);
            if (printerTypePicker.getSelectedItem() == PrinterType.GPRINTER) {
                ipLayout.getEditText().setText("192.168.0.0");
                portLayout.getEditText().setText("9100");
            } else {
                ipLayout.getEditText().setText("127.0.0.1");
                portLayout.getEditText().setText("12345");
            }

        } else {
            ipLayout.setVisibility(View.GONE);
            portLayout.setVisibility(View.GONE);
        }

        if (connectionType.equals(KkmConnectionTypeDto.BLUETOOTH)) {
            bluetoothLayout.setVisibility(View.VISIBLE);
        } else {
            bluetoothLayout.setVisibility(View.GONE);
        }
    }

    private void fillSettings(PrinterSettings printerSettings) {
        PrinterType selectedPrinter = (PrinterType) printerTypePicker.getSelectedItem();

        switch (selectedPrinter) {

            case SHTRICH:
                printerSettings.setType(printerType);
                printerSettings.setName((String) bluetoothDevicePicker.getSelectedItem());

                switch (connectionType) {
                    case SOCKET:
                        printerSettings.setAddress(String.format("%s:%s", ipLayout.getEditText().getText().toString(),
                                portLayout.getEditText().getText().toString()));
                        printerSettings.setConnectionType(KkmConnectionTypeDto.SOCKET);
                        break;

                    case BLUETOOTH:
                        // The address is looked up by device name with its colons removed, for
                        // example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; USB below stores the
                        // fixed address "shtrich".
                        printerSettings.setAddress(((String) bluetoothAddresses
                                .get(bluetoothDevicePicker.getSelectedItem())).replaceAll(":", ""));
                        printerSettings.setConnectionType(KkmConnectionTypeDto.BLUETOOTH);
                        break;

                    case USB:
                        printerSettings.setAddress("shtrich");
                        printerSettings.setConnectionType(KkmConnectionTypeDto.USB);
                        break;
                }
                break;

            case GPRINTER:
                printerSettings.setType(printerType);
                printerSettings.setName((String) bluetoothDevicePicker.getSelectedItem());
                // Only socket sets an address and connection type for GPRINTER.
                switch (connectionType) {
                    case SOCKET:
                        printerSettings.setAddress(String.format("%s:%s", ipLayout.getEditText().getText().toString(),
                                portLayout.getEditText().getText().toString()));
                        printerSettings.setConnectionType(KkmConnectionTypeDto.SOCKET);
                        break;
                }
                break;

            case XPRINTER:
                printerSettings.setType(printerType);
                printerSettings.setName((String) bluetoothDevicePicker.getSelectedItem());
                // Unlike SHTRICH, the XPRINTER address keeps its colons.
                printerSettings.setAddress((String) bluetoothAddresses.get(bluetoothDevicePicker.getSelectedItem()));
                switch (connectionType) {
                    case BLUETOOTH:
                        printerSettings.setConnectionType(KkmConnectionTypeDto.BLUETOOTH);
                        break;
                }
                break;

            case SALUT:
            case MSPOS:
            case MESCHERA:
            case MERCURIUS_SMARTPOS_POS:
                printerSettings.setType((PrinterType) printerTypePicker.getSelectedItem());
                break;
        }
    }

    /**
     * Any type other than SHTRICH passes without checks. validateRequired returns true on error,
     * so a missing connection type fails at once; for socket the non-short-circuit | marks both IP
     * and port when both are empty, and USB needs nothing more.
     */
    private boolean validateInput() {
        final String errorMsg = getString(R.string.error_not_selected);
        final String errorRequiredMsg = getString(R.string.error_required);
        boolean result = true;

        if (printerTypePicker.getSelectedItem() != PrinterType.SHTRICH) {
            return result;
        }

        if (InputValidator.validateRequired(connectionTypeLayout, errorMsg)) {
            return false;
        }
        switch (connectionType) {
            case SOCKET:
                result &= !(InputValidator.validateRequired(ipLayout, errorRequiredMsg) |
                        InputValidator.validateRequired(portLayout, errorRequiredMsg));
                break;

            case BLUETOOTH:
                result &= !InputValidator.validateRequired(bluetoothLayout, errorMsg);
                break;
        }

        return result;
    }

    @Override
    public void onConfirmed() {
        scanBluetoothDevices();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the enable request from scanBluetoothDevices; a refusal shows the
        // Bluetooth-disabled error, and other codes go to the base class.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                scanBluetoothDevices();
            } else {
                showError(R.string.error_bluetooth_disabled);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generic settings layout is the shell; the printer content is inflated into
        // settings_content and attached there.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ViewGroup main = view.findViewById(R.id.settings_content);
        inflater.inflate(R.layout.content_printer_settings, main);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().setTitle(getString(R.string.printer_settings_title));

        // Unlike LoginFragment, views here are found on the fragment's own view.
        ipLayout = view.findViewById(R.id.ip_layout);
        portLayout = view.findViewById(R.id.port_layout);
        deviceLayout = view.findViewById(R.id.device_layout);
        deviceEdit = deviceLayout.getEditText();
        printerTypeLayout = view.findViewById(R.id.printer_type_layout);
        bluetoothLayout = view.findViewById(R.id.bluetooth_device_layout);
        connectionTypeLayout = view.findViewById(R.id.connection_type_layout);

        connectionLayout = view.findViewById(R.id.connection_layout);

        applyButton = view.findViewById(R.id.apply_button);
        saveButton = view.findViewById(R.id.save_button);

        // Created before initPickers and any scan, both of which can use it.
        bluetoothAddresses = new HashMap<>();

        initPrinterTypes();
        initPickers();
        restoreSettings();
        bindListeners();

        /** Keep the printer type picker from taking focus. */
        printerTypeLayout.setFocusable(false);

        // With Bluetooth restored from preferences, the scan runs right away without the
        // permission dialog, so the map holds the address for the restored device name before
        // fillSettings needs it.
        if (connectionType == KkmConnectionTypeDto.BLUETOOTH) {
            scanBluetoothDevices();
        }
    }
}
