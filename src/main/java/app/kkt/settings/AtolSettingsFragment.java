/*
 * Edits the connection settings of an Atol device and saves them as a KktProfile whose settings
 * are stored as a JSON string. When an id argument is given, onCreate loads the stored record and
 * onViewCreated fills the form from it; otherwise the form starts empty. Picking a model or
 * connection type shows only the fields for that type and looks for devices: bonded Bluetooth
 * devices, attached USB devices accepted by AtolUsbDevice (after asking for USB permission), IP
 * and port, or UART path and baud rate. Saving validates every field before the built profile is
 * handed to the listener. Dropdown choices, passwords and the expanded panel are kept across
 * recreation through the instance state.
 */
package app.kkt.settings;

import app.animation.ViewAnimator;
import app.formatters.AtolNameConverter;
import app.intervals.DropdownPicker;
import app.json.JsonUtils;
import app.db.KkmInfoDao;
import app.util.InputValidator;
import app.util.RxViews;
import app.util.StringUtils2;
import usb.UsbPermissions;
import com.melrinia.cashdesk.mobile.R;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.hardware.atol.AtolModel;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolBaudRate;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolOfdConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolProtocolType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolUsbDevice;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BluetoothPermissionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements BluetoothPermissionDialog.ConfirmListener so the dialog shown in showFieldsForType
 * can call back onConfirmed, which then loads the bonded Bluetooth devices.
 */
public class AtolSettingsFragment extends SearchBarFragment implements BluetoothPermissionDialog.ConfirmListener {
    /**
     * newInstance sets this key only for a non-null id, so a missing key means a new profile is
     * being created and savedSettings stays null.
     */
    public static String ARG_KKM_ID = "EXTRA_KKM_ID";
    private Button saveButton;
    private TextInputLayout modelLayout;
    private DropdownPicker modelSpinner;

    private TextInputLayout connectionTypeLayout;
    private DropdownPicker connectionTypeSpinner;

    private TextInputLayout deviceLayout;
    private DropdownPicker deviceSpinner;

    private TextInputLayout ofdConnectionLayout;
    private DropdownPicker ofdSpinner;

    private TextInputLayout protocolLayout;
    private DropdownPicker protocolSpinner;

    private TextInputLayout baudRateLayout;
    private DropdownPicker baudRateSpinner;

    private TextInputLayout uartPathLayout;

    private EditText accessPasswordEdit;
    private TextInputLayout accessPasswordLayout;
    private EditText userPasswordEdit;
    private TextInputLayout userPasswordLayout;
    private EditText ipEdit;
    private TextInputLayout ipLayout;
    private TextInputLayout portLayout;
    private EditText portEdit;

    private View expandButton;
    private ImageSwitcher toggleSwitcher;
    private View expandablePanel;

    private String regNumber;
    /**
     * Null when creating a new profile. fillFromSettings then returns early, and choosing
     * Bluetooth shows the permission dialog instead of loading devices at once.
     */
    private AtolConnectionSettings savedSettings;
    /**
     * Maps each device-list item to the value buildProfile needs. Bluetooth fills it with name to
     * address, and because it is keyed by name, two bonded devices with the same name leave only
     * the later address. loadUsbDevices clears it and maps each id string to itself.
     */
    private Map bluetoothAddresses; // device name -> address

    /**
     * Only created when a USB permission request is pending. It is replaced on each USB selection
     * and unregistered from the activity in onDestroy.
     */
    private BroadcastReceiver usbPermissionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The record's profile is JSON holding a KktProfile, whose settings field is another JSON
        // string that is parsed a second time into AtolConnectionSettings.
        if (getArguments() != null && getArguments().containsKey(ARG_KKM_ID)) {
            String id = getArguments().getString(ARG_KKM_ID);
            KkmInfoDao dao = new KkmInfoDao();
            KkmInfoDto dto = dao.findById(id);
            regNumber = dto.getRegNumber();

            KktProfile profile = JsonUtils.fromJson(dto.getProfile(), KktProfile.class);
            savedSettings = JsonUtils.fromJson(profile.getSettings(), AtolConnectionSettings.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.atol_settings, container, false);
        ViewGroup previous = (ViewGroup) v.findViewById(R.id.settingsContainer);

        // With a root given, the panel layout is inflated and attached inside settingsContainer of
        // the outer layout.
        inflater.inflate(R.layout.atol_settings_panel, previous);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created per view, so each new view starts with an empty name-to-address map.
        bluetoothAddresses = new HashMap();

        addDisposable(RxViews.clicks(view).subscribe(new Consumer() {
            @Override
            public void accept(Object v) {
            }
        }));

        // The order matters. Views must be bound before the dropdowns wrap their layouts, and the
        // form is filled before listeners exist, so filling from saved settings does not run the
        // model or connection-type selection handlers.
        bindViews(view);
        initSpinners();
        fillFromSettings();
        bindListeners();

        saveButton.setText(R.string.save);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation. The keys match onSaveInstanceState, and values are
        // enum names turned back with valueOf. Model and connection type are read only when
        // present because they are saved only when selected.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("adapterModel")) {
                modelSpinner.setSelectedItem(AtolModel.valueOf(savedInstanceState.getString("adapterModel")));
            }
            if (savedInstanceState.containsKey("adapterConnectionType")) {
                connectionTypeSpinner.setSelectedItem(AtolConnectionType.valueOf(savedInstanceState.getString("adapterConnectionType")));
            }
            ofdSpinner.setSelectedItem(AtolOfdConnectionType.valueOf(savedInstanceState.getString("adapterOfdConnection")));
            accessPasswordEdit.setText(savedInstanceState.getString("editPasswordAccess"));
            userPasswordEdit.setText(savedInstanceState.getString("editPasswordUser"));
            protocolSpinner.setSelectedItem(AtolProtocolType.valueOf(savedInstanceState.getString("adapterProtocol")));

            // This step can only make the panel visible. When the flag is false, the panel keeps
            // the visibility it had.
            boolean expandable = savedInstanceState.getBoolean("expandable");
            if (expandable) {
                expandablePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Enums are stored by name() so they can be put in the bundle as strings and turned back
        // with valueOf on restore.
        if (modelSpinner.getSelectedItem() != null) {
            outState.putString("adapterModel", ((AtolModel) modelSpinner.getSelectedItem()).name());
        }
        if (connectionTypeSpinner.getSelectedItem() != null) {
            outState.putString("adapterConnectionType", ((AtolConnectionType) connectionTypeSpinner.getSelectedItem()).name());
        }
        outState.putString("adapterOfdConnection", ((AtolOfdConnectionType) ofdSpinner.getSelectedItem()).name());
        outState.putString("editPasswordAccess", accessPasswordEdit.getText().toString());
        outState.putString("editPasswordUser", userPasswordEdit.getText().toString());
        outState.putString("adapterProtocol", ((AtolProtocolType) protocolSpinner.getSelectedItem()).name());

        boolean expandable = expandablePanel.getVisibility() == View.VISIBLE;
        outState.putBoolean("expandable", expandable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (usbPermissionReceiver != null) {
            // The receiver was registered on the activity, so it is unregistered there. Clearing
            // the field prevents a second unregister.
            getActivity().unregisterReceiver(usbPermissionReceiver);
            usbPermissionReceiver = null;
        }
    }

    /**
     * Edit fields are taken from their TextInputLayouts rather than looked up by id, so each text
     * field and its error layout belong together.
     */
    private void bindViews(View view) {
        modelLayout = view.findViewById(R.id.modelLayout);

        connectionTypeLayout = view.findViewById(R.id.connectionTypeLayout);

        deviceLayout = view.findViewById(R.id.deviceLayout);

        ofdConnectionLayout = view.findViewById(R.id.ofdConnectionLayout);
        protocolLayout = view.findViewById(R.id.protocolLayout);
        baudRateLayout = view.findViewById(R.id.baudRateLayout);

        ipLayout = view.findViewById(R.id.ipLayout);
        portLayout = view.findViewById(R.id.portLayout);

        portEdit = portLayout.getEditText();
        ipEdit = ipLayout.getEditText();
        accessPasswordLayout = view.findViewById(R.id.accessPasswordLayout);
        accessPasswordEdit = accessPasswordLayout.getEditText();
        userPasswordLayout = view.findViewById(R.id.userPasswordLayout);
        userPasswordEdit = userPasswordLayout.getEditText();
        uartPathLayout = view.findViewById(R.id.uartPathLayout);


        expandButton = view.findViewById(R.id.expandButton);
        toggleSwitcher = view.findViewById(R.id.toggleSwitcher);
        expandablePanel = view.findViewById(R.id.expandablePanel);

        saveButton = view.findViewById(R.id.saveButton);
    }

    private void bindListeners() {
        InputValidator.clearError(modelLayout);
        InputValidator.clearError(connectionTypeLayout);
        InputValidator.clearError(deviceLayout);
        InputValidator.clearError(ofdConnectionLayout);
        InputValidator.clearError(protocolLayout);
        InputValidator.clearError(ipLayout);
        InputValidator.clearError(portLayout);
        InputValidator.clearError(accessPasswordLayout);
        InputValidator.clearError(userPasswordLayout);
        InputValidator.clearError(baudRateLayout);
        InputValidator.clearError(uartPathLayout);


        modelSpinner.setSelectionListener(new DropdownPicker.SelectionListener() {
            @Override
            public void onSelected(Object item) {
                onModelSelected((AtolModel) item);
            }

            // ATOL_150F hides the connection-type choice, forces UART with its path and baud-rate
            // fields, and sets the OFD connection to PROTO. Any other model shows the
            // connection-type choice again and hides the UART-only fields.
            public void onModelSelected(AtolModel item) {
                if (item == AtolModel.ATOL_150F) {
                    connectionTypeLayout.setVisibility(View.GONE);

                    connectionTypeSpinner.setSelectedItem(AtolConnectionType.UART);
                    showFieldsForType(AtolConnectionType.UART);
                    ofdSpinner.setSelectedItem(AtolOfdConnectionType.PROTO);
                } else {
                    connectionTypeLayout.setVisibility(View.VISIBLE);
                    uartPathLayout.setVisibility(View.GONE);
                    baudRateLayout.setVisibility(View.GONE);
                }
            }
        });

        connectionTypeSpinner.setSelectionListener(new DropdownPicker.SelectionListener() {
            @Override
            public void onSelected(Object item) {
                onConnectionTypeSelected((AtolConnectionType) item);
            }

            // Shows the fields for the type and then sets a default OFD connection to match it.
            // UART has no case here, so its OFD choice is left as it was.
            public void onConnectionTypeSelected(final AtolConnectionType type) {
                showFieldsForType(type);

                switch (type) {
                    case BLUETOOTH:
                        ofdSpinner.setSelectedItem(AtolOfdConnectionType.BLUETOOTH);
                        break;
                    case USB:
                        ofdSpinner.setSelectedItem(AtolOfdConnectionType.USB);
                        break;
                    case TCP_IP:
                        ofdSpinner.setSelectedItem(AtolOfdConnectionType.EOT);
                        break;
                }
            }
        });

        // Loaded once, so the equals check in the click handler compares these same two instances.
        final Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slideIn);
        final Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slideOut);

        addDisposable(RxViews
                .clicks(expandButton)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // On the first click (no in-animation yet) slideIn is used, and after that
                        // the two animations alternate. The visibility of the panel then decides
                        // whether it expands or collapses.
                        if (toggleSwitcher.getInAnimation() == null || toggleSwitcher.getInAnimation().equals(slideOut)) {
                            toggleSwitcher.setInAnimation(slideIn);
                        } else {
                            toggleSwitcher.setInAnimation(slideOut);
                        }
                        toggleSwitcher.showNext();
                        if (expandablePanel.getVisibility() == View.GONE) {
                            ViewAnimator.expand(expandablePanel, getActivity());
                        } else {
                            ViewAnimator.collapse(expandablePanel, getActivity());
                        }
                    }
                })
        );

        addDisposable(RxViews
                .clicks(saveButton)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // A profile is built only after every validation passes, because
                        // buildProfile parses the USB ids and reads the selections without its own
                        // checks.
                        if (validateInput()) {
                            KktProfile profile = buildProfile();
                            ((KktProfileListener) listener).saveProfile2(profile);
                        }
                    }
                })
        );

        InputValidator.clearError(ipLayout);
    }

    /**
     * Only the fields of the chosen connection type are set, and the others stay at their
     * defaults. For USB the "VVVV:PPPP" hex item is saved as decimal strings, for example
     * "1A2B:0003" becomes vendor "6699" and product "3". fillFromSettings formats these back to
     * hex.
     */
    private KktProfile buildProfile() {
        AtolConnectionSettings settings = new AtolConnectionSettings();
        settings.setModel((AtolModel) modelSpinner.getSelectedItem());

        AtolConnectionType type = (AtolConnectionType) connectionTypeSpinner.getSelectedItem();
        if (type == AtolConnectionType.BLUETOOTH) {
            // The address is looked up by the selected device name in bluetoothAddresses, which
            // loadBluetoothDevices or fillFromSettings filled.
            settings.setBluetoothAddress((String) bluetoothAddresses.get(deviceSpinner.getSelectedItem()));
            settings.setBluetoothDeviceName((String) deviceSpinner.getSelectedItem());
        } else if (type == AtolConnectionType.USB) {
            String[] ids = ((String) deviceSpinner.getSelectedItem()).split(":");

            settings.setVendorId(String.valueOf(Integer.parseInt(ids[0], 16)));
            settings.setProductId(String.valueOf(Integer.parseInt(ids[1], 16)));
        } else if (type == AtolConnectionType.TCP_IP) {
            settings.setIp(ipEdit.getText().toString());
            settings.setPort(portEdit.getText().toString());
        } else if (type == AtolConnectionType.UART) {
            settings.setUartPath(uartPathLayout.getEditText().getText().toString());
            settings.setBaudRate((AtolBaudRate) baudRateSpinner.getSelectedItem());
        }
        settings.setConnectionType(type);

        settings.setOfdConnectionType((AtolOfdConnectionType) ofdSpinner.getSelectedItem());

        settings.setProtocolType((AtolProtocolType) protocolSpinner.getSelectedItem());
        settings.setUserPassword(userPasswordEdit.getText().toString());
        settings.setAccessPassword(accessPasswordEdit.getText().toString());

        return new KktProfile(KktType.ATOL, JsonUtils.toJson(settings));
    }

    /**
     * A single device is selected automatically. Otherwise the first name containing "atol"
     * (case-insensitive) is chosen, and if none matches nothing is selected, so validateInput
     * flags the device field. Also clears any error left on the connection-type field by
     * showError.
     */
    private void showDevices(List<String> devices) {
        connectionTypeLayout.setErrorEnabled(false);

        deviceSpinner.setItems(devices);
        if (devices.size() == 1) {
            deviceSpinner.setSelectedItem(devices.get(0));
        } else {
            for (String device : devices) {
                if (device.toLowerCase().contains("atol")) {
                    deviceSpinner.setSelectedItem(device);
                    break;
                }
            }
        }
        deviceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the message on the connection-type field and hides the device list, so a failed search
     * leaves no list from an earlier search.
     */
    private void showError(int warning) {
        connectionTypeLayout.setErrorEnabled(true);
        connectionTypeLayout.setError(getString(warning));

        deviceLayout.setVisibility(View.GONE);
    }

    private void initSpinners() {
        protocolSpinner = new DropdownPicker(AtolProtocolType.values(), protocolLayout);
        ofdSpinner = new DropdownPicker(AtolOfdConnectionType.values(), ofdConnectionLayout);
        List<AtolConnectionType> atolConnectionTypes = new ArrayList<AtolConnectionType>(Arrays.asList(AtolConnectionType.values()));
        // UART is left out of the choices shown, so it can be selected only through the ATOL_150F
        // model listener or restored from saved settings.
        atolConnectionTypes.remove(AtolConnectionType.UART);
        connectionTypeSpinner = new DropdownPicker(atolConnectionTypes, connectionTypeLayout);
        deviceSpinner = new DropdownPicker(new ArrayList(), deviceLayout);
        baudRateSpinner = new DropdownPicker(AtolBaudRate.values(), baudRateLayout);

        modelSpinner = new DropdownPicker(AtolModel.values(), modelLayout, new AtolNameConverter());

        // Defaults for a new profile. fillFromSettings and onViewStateRestored may overwrite them
        // later.
        protocolSpinner.setSelectedItem(AtolProtocolType.DEFAULT);
        ofdSpinner.setSelectedItem(AtolOfdConnectionType.NONE);
        baudRateSpinner.setSelectedItem(AtolBaudRate.RATE_115200);
    }

    private void fillFromSettings() {
        // All type-specific fields are hidden first, so a new profile shows none until a
        // connection type is chosen.
        deviceLayout.setVisibility(View.GONE);
        ipLayout.setVisibility(View.GONE);
        portLayout.setVisibility(View.GONE);
        baudRateLayout.setVisibility(View.GONE);
        uartPathLayout.setVisibility(View.GONE);

        if (savedSettings == null) {
            return;
        }

        modelSpinner.setSelectedItem(savedSettings.getModel());
        saveButton.setText(R.string.save);

        deviceLayout.setVisibility(View.VISIBLE);

        AtolConnectionType type = savedSettings.getConnectionType();

        connectionTypeSpinner.setSelectedItem(type);
        if (type == AtolConnectionType.BLUETOOTH) {
            // Loading clears bluetoothAddresses, so the saved name and address are put back
            // afterwards. This keeps the stored address available to buildProfile even when the
            // device is no longer bonded or Bluetooth is off and only an enable request was
            // started.
            loadBluetoothDevices();

            bluetoothAddresses.put(savedSettings.getBluetoothDeviceName(), savedSettings.getBluetoothAddress());
            deviceSpinner.setSelectedItem(savedSettings.getBluetoothDeviceName());
        } else if (type == AtolConnectionType.USB) {
            loadUsbDevices();

            String productId = savedSettings.getProductId();
            String venderId = savedSettings.getVendorId();
            // Saved ids are decimal strings, formatted back into the hex item form used by
            // loadUsbDevices. For example 6699 and 3 give "1A2B:0003".
            deviceSpinner.setSelectedItem(String.format("%04X:%04X", Integer.valueOf(venderId), Integer.valueOf(productId)));
        } else if (type == AtolConnectionType.TCP_IP) {
            showIpFields();
            ipEdit.setText(savedSettings.getIp());
            portEdit.setText(savedSettings.getPort());
        } else if (type == AtolConnectionType.UART) {
            showUartFields();
            uartPathLayout.getEditText().setText(savedSettings.getUartPath());
            baudRateSpinner.setSelectedItem(savedSettings.getBaudRate());
        }

        userPasswordEdit.setText(savedSettings.getUserPassword());
        accessPasswordEdit.setText(savedSettings.getAccessPassword());

        protocolSpinner.setSelectedItem(savedSettings.getProtocolType());
        ofdSpinner.setSelectedItem(savedSettings.getOfdConnectionType());
    }

    /**
     * checkConfig is set true only when the fields of the selected connection type pass their
     * checks. The shared fields are checked afterwards no matter what, and all errors are combined
     * into the result.
     */
    private boolean validateInput() {
        AtolConnectionType type = (AtolConnectionType) connectionTypeSpinner.getSelectedItem();
        boolean checkConfig = false;
        if (type == null) {
            connectionTypeLayout.setError(getString(R.string.errorRequired));
        } else if (type == AtolConnectionType.BLUETOOTH) {
            if (deviceSpinner.getSelectedItem() == null) {
                deviceLayout.setError(getString(R.string.errorRequired));
            } else {
                checkConfig = true;
            }
        } else if (type == AtolConnectionType.USB) {
           if (deviceSpinner.getSelectedItem() == null) {
                deviceLayout.setError(getString(R.string.errorRequired));
            } else {
                try {
                    // A value without ':' makes ids[1] throw, and a non-hex part throws
                    // NumberFormatException. Both are caught here and reported as an invalid USB
                    // id.
                    String[] ids = ((String) deviceSpinner.getSelectedItem()).split(":");

                    Integer.parseInt(ids[0], 16);
                    Integer.parseInt(ids[1], 16);
                    checkConfig = true;
                } catch (Exception ex) {
                    deviceLayout.setError(getString(R.string.errorInvalidUsbId));
                }
            }
        } else if (type == AtolConnectionType.TCP_IP) {
            boolean valid = true;
            if (!StringUtils2.isValidIp(ipEdit.getText().toString())) {
                ipLayout.setError(getString(R.string.errorInvalidIp));

                valid = false;
            }
            // The empty check runs after the format check, so for an empty address the "empty"
            // message is the one left showing.
            if (ipEdit.getText().toString().isEmpty()) {
                ipLayout.setError(getString(R.string.errorEmpty));

                valid = false;
            }
            if (portEdit.getText().toString().isEmpty()) {
                portLayout.setError(getString(R.string.errorEmpty));
            } else {
                try {
                    int port = Integer.parseInt(portEdit.getText().toString());
                    // Accepts ports 1 to 65535. For example "70000" fails this range check and
                    // "abc" fails parsing. A bad IP leaves valid false, so even a good port does
                    // not set checkConfig.
                    if (port <= 0 || port > 65535) {
                        portLayout.setError(getString(R.string.errorInvalidPort));
                    } else if (valid) {
                        checkConfig = true;
                    }
                } catch (NumberFormatException ex) {
                    portLayout.setError(getString(R.string.errorInvalidPort));
                }
            }
        } else if (type == AtolConnectionType.UART) {
            boolean empty = InputValidator.setErrorIfEmpty(uartPathLayout, getString(R.string.errorEmpty));
            checkConfig = !empty;
        } else {
            // Reached by any type not handled above, which has no type-specific fields to check.
            checkConfig = true;
        }

        // every field is checked so that all errors are shown at once
        boolean error = InputValidator.setErrorIfEmpty(modelLayout, getString(R.string.errorRequired));
        error |= InputValidator.setErrorIfEmpty(connectionTypeLayout, getString(R.string.errorRequired));

        error |= InputValidator.setErrorIfEmpty(accessPasswordLayout, getString(R.string.errorEmpty));
        error |= InputValidator.setErrorIfEmpty(userPasswordLayout, getString(R.string.errorEmpty));

        // A failed type-specific check makes the whole form invalid, even when all shared fields
        // are filled.
        error |= !checkConfig;

        return !error;
    }

    /**
     * Three outcomes: with no adapter an error is shown; with the adapter off an enable request is
     * started with request code 0, handled in onActivityResult; otherwise the bonded devices are
     * listed by name.
     */
    private void loadBluetoothDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            showError(R.string.errorNoBluetoothAdapter);
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 0);
            } else {
                // Cleared so only devices bonded now have addresses. fillFromSettings adds the
                // saved device back after this call.
                bluetoothAddresses.clear();

                List<BluetoothDevice> bluetoothDevices = new ArrayList(bluetoothAdapter.getBondedDevices());
                List<String> items = new ArrayList<>();
                for (BluetoothDevice device : bluetoothDevices) {
                    items.add(device.getName());
                    bluetoothAddresses.put(device.getName(), device.getAddress());
                }
                if (items.isEmpty()) {
                    showError(R.string.errorNoDevicesFound);
                } else {
                    showDevices(items);
                }
            }
        }
    }

    /**
     * Hides all type fields and clears the device text before showing the fields for the new type,
     * so nothing from the previous type remains.
     */
    private void showFieldsForType(AtolConnectionType type) {
        deviceLayout.setVisibility(View.GONE);
        ipLayout.setVisibility(View.GONE);
        portLayout.setVisibility(View.GONE);
        uartPathLayout.setVisibility(View.GONE);
        baudRateLayout.setVisibility(View.GONE);
        deviceLayout.getEditText().setText(null);

        if (type == AtolConnectionType.USB) {
            UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);

            List<UsbDevice> devices = UsbPermissions.getUnauthorizedDevices(usbManager);

            // Each answered permission request sends the "USB_PERMISSION" broadcast, which reloads
            // the USB device list. Any earlier receiver is unregistered first, so at most one is
            // registered at a time.
            if (!devices.isEmpty()) {
                // reload the device list once a permission request is answered
                if (usbPermissionReceiver != null) {
                    getActivity().unregisterReceiver(usbPermissionReceiver);
                }
                usbPermissionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();

                        if ("USB_PERMISSION".equals(action)) {
                            loadUsbDevices();
                        }
                    }
                };

                IntentFilter filter = new IntentFilter("USB_PERMISSION");
                getActivity().registerReceiver(usbPermissionReceiver, filter);

                for (UsbDevice device : devices) {
                    // Android 12 (API 31) and later require a mutability flag on a PendingIntent,
                    // so FLAG_IMMUTABLE is passed there and no flags on older versions.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent("USB_PERMISSION"), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
                    usbManager.requestPermission(device, pendingIntent);
                }
            } else {
                loadUsbDevices();
            }
        } else if (type == AtolConnectionType.BLUETOOTH) {
            // A new profile asks for Bluetooth permission through the dialog first. Its target
            // fragment is this one, so onConfirmed loads the devices once it is confirmed.
            if (savedSettings == null) { // create profile
                BluetoothPermissionDialog dialog = BluetoothPermissionDialog.newInstance();
                dialog.setTargetFragment(this, 0);
                dialog.show(getActivityFragmentManager(), BluetoothPermissionDialog.class.getName());
            } else {
                loadBluetoothDevices();
            }
        } else if (type == AtolConnectionType.TCP_IP) {
            showIpFields();
        } else if (type == AtolConnectionType.UART) {
            showUartFields();
        }
    }

    /**
     * Lists attached USB devices as "VVVV:PPPP" upper-case hex ids and keeps only those
     * AtolUsbDevice.isExist accepts. For example vendor 6699 and product 3 give "1A2B:0003". This
     * is the same form buildProfile splits and fillFromSettings rebuilds.
     */
    private void loadUsbDevices() {
        UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        Iterator<Map.Entry<String, UsbDevice>> deviceList = usbManager.getDeviceList().entrySet().iterator();

        List<String> items = new ArrayList<>();
        bluetoothAddresses.clear();

        while (deviceList.hasNext()) {
            UsbDevice device = deviceList.next().getValue();

            String ids = String.format("%04X:%04X", device.getVendorId(), device.getProductId());

            if (AtolUsbDevice.isExist(device.getVendorId(), device.getProductId())) {
                String item = String.format("%s", ids);

                items.add(item);
                bluetoothAddresses.put(item, ids);
            }
        }

        if (items.isEmpty()) {
            showError(R.string.errorNoDevicesFound);
        } else {
            showDevices(items);
        }
    }

    /**
     * A null id gives no arguments, so onCreate loads nothing and the fragment creates a new
     * profile.
     */
    public static AtolSettingsFragment newInstance(String id) {
        AtolSettingsFragment fragment = new AtolSettingsFragment();
        if (id != null) {
            Bundle args = new Bundle();
            args.putString(ARG_KKM_ID, id);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private void showIpFields() {
        ipLayout.setVisibility(View.VISIBLE);
        portLayout.setVisibility(View.VISIBLE);
    }

    private void showUartFields() {
        uartPathLayout.setVisibility(View.VISIBLE);
        baudRateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.subtitle);
    }

    @Override
    public int getNavigationIcon() {
        // The device icon is used only when hosted by KktListActivity; any other host uses the
        // base class icon.
        if (getActivity() instanceof KktListActivity) {
            return R.drawable.kktIcon;
        } else {
            return super.getNavigationIcon();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the Bluetooth-enable request from loadBluetoothDevices. If Bluetooth
        // was turned on the devices are loaded again, otherwise an error is shown.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                loadBluetoothDevices();
            } else {
                showError(R.string.errorBluetoothNotEnabled);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfirmed() {
        loadBluetoothDevices();
    }
}
