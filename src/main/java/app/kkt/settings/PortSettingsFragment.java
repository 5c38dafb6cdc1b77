/*
 * Lets the user choose how a PORT-type register connects (Bluetooth, USB or TCP/IP), pick a device
 * or enter a host and port, and save the result as a KktProfile. onCreate can load stored
 * settings, and onViewCreated binds the views, builds the dropdown pickers, applies the loaded
 * settings and only then wires the listeners. Picking a connection type resets the dependent
 * inputs and then either requests Bluetooth or USB permission or lists devices. Device discovery
 * fills deviceNames, which maps each shown name to the stored identifier, and buildProfile reads
 * that map when saving. Results of the Bluetooth-enable request and of the USB permission
 * broadcast come back through onActivityResult and a registered receiver.
 */
package app.kkt.settings;

import app.util.InputValidator;
import app.util.RxViews;
import app.util.StringUtils2;

import app.db.KkmInfoDao;
import app.intervals.DropdownPicker;
import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import usb.UsbPermissions;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BluetoothPermissionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;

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
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.BaudRate;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortUsbDevice;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PortSettingsFragment extends SearchBarFragment implements BluetoothPermissionDialog.ConfirmListener {

    private TextInputLayout connectionTypeLayout;
    private TextInputLayout deviceLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout portLayout;
    private TextInputLayout hostLayout;
    private TextInputLayout baudRateLayout;
    private Button saveButton;

    private DropdownPicker baudRateSpinner;
    private DropdownPicker connectionTypeSpinner;
    private DropdownPicker deviceSpinner;

    /**
     * Registered only while USB permission requests are pending. It is unregistered before a
     * replacement is registered, and again in onDestroy.
     */
    private BroadcastReceiver usbPermissionReceiver;

    /**
     * Maps the name shown in deviceSpinner to the value saved as the device: a Bluetooth address,
     * or for USB the vendor:product string itself. It is created in onViewCreated and cleared on
     * each device reload.
     */
    private Map deviceNames;
    public static String extraKkmId = "EXTRA_KKM_ID";
    /**
     * Settings loaded in onCreate, or null for a new profile; a null value also makes choosing
     * Bluetooth show the permission dialog first.
     */
    private PortConnectionSettings settings;
    private String regNumber;

    /**
     * The type listener runs onConnectionTypeSelected, which clears and hides the dependent
     * fields. Because it is attached after fillFromSettings, restoring a saved type does not run
     * it.
     */
    private void setupListeners() {
        // Each field's error is removed as soon as the user edits that field.
        InputValidator.clearErrorOnEdit(connectionTypeLayout);
        InputValidator.clearErrorOnEdit(deviceLayout);
        InputValidator.clearErrorOnEdit(hostLayout);
        InputValidator.clearErrorOnEdit(portLayout);
        InputValidator.clearErrorOnEdit(passwordLayout);
        InputValidator.clearErrorOnEdit(baudRateLayout);

        connectionTypeSpinner.setSelectionListener(new DropdownPicker.SelectionListener<PortConnectionType>() {
            @Override
            public void onSelected(PortConnectionType selectedItem) {
                onConnectionTypeSelected(selectedItem);
            }
        });

        addDisposable(RxViews.clicks(saveButton)
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object ignored) {
                    // buildProfile relies on validateFields having passed, for example on the port
                    // text parsing as an int.
                    if (validateFields()) {
                        KktProfile profile = buildProfile();
                        ((KktProfileListener) listener).saveProfile2(profile);
                    }
                }
            }));
    }

    private void bindViews(View rootView) {
        connectionTypeLayout = (TextInputLayout) rootView.findViewById(R.id.port_conntype_spinner_layout);
        deviceLayout = (TextInputLayout) rootView.findViewById(R.id.port_device_spinner_layout);
        hostLayout = (TextInputLayout) rootView.findViewById(R.id.port_host_input);
        portLayout = (TextInputLayout) rootView.findViewById(R.id.port_port_input);
        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.port_password_input);
        baudRateLayout = (TextInputLayout) rootView.findViewById(R.id.port_baudrate_spinner_layout);
        saveButton = (Button) rootView.findViewById(R.id.settings_kkt_conn_save_acc_params);
    }

    /**
     * Sets only the fields the chosen type uses. Bluetooth stores the address looked up in
     * deviceNames and the visible name as btName, USB stores the selected vendor:product string,
     * and TCP/IP stores the host, port and baud rate.
     */
    private KktProfile buildProfile() {
        PortConnectionSettings connectionSettings = new PortConnectionSettings();
        PortConnectionType connectionType = (PortConnectionType) connectionTypeSpinner.getSelectedItem();
        connectionSettings.setConnectionType(connectionType);
        if (connectionType == PortConnectionType.BLUETOOTH) {
            // A name that is missing from the map gives a null device.
            connectionSettings.setDevice((String) deviceNames.get(deviceSpinner.getSelectedItem()));
            connectionSettings.setBtName((String) deviceSpinner.getSelectedItem());
        } else if (connectionType == PortConnectionType.USB) {
            connectionSettings.setDevice((String) deviceSpinner.getSelectedItem());
        } else if (connectionType == PortConnectionType.TCP_IP) {
            connectionSettings.setHost(hostLayout.getEditText().getText().toString());
            connectionSettings.setPort(Integer.valueOf(portLayout.getEditText().getText().toString()).intValue());
            connectionSettings.setBaudRate((BaudRate) baudRateSpinner.getSelectedItem());
        }
        // The password is set to this fixed literal for every type, whatever the password field
        // holds.
        connectionSettings.setPassword("70");
        return new KktProfile(KktType.PORT, JsonUtils.toJson(connectionSettings));
    }

    /**
     * Callers pass only non-empty lists. A single device is selected outright; otherwise the first
     * name that starts with "PORT" after upper-casing is selected, so ["Printer", "port-2"]
     * selects "port-2". If no name matches, no selection is made here.
     */
    private void onDevicesFound(List<String> deviceList) {
        connectionTypeLayout.setErrorEnabled(false);
        deviceSpinner.setItems(deviceList);
        if (deviceList.size() != 1) {
            // prefer a device whose name starts with "PORT"
            Iterator it = deviceList.iterator();
            while (it.hasNext()) {
                String device = (String) it.next();
                if (device.toUpperCase().startsWith("PORT")) {
                    deviceSpinner.setSelectedItem(device);
                    break;
                }
            }
            deviceLayout.setVisibility(View.VISIBLE);
            return;
        }
        deviceSpinner.setSelectedItem(deviceList.get(0));
        deviceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error on the connection type field and hides the device picker, so an empty or
     * unusable device list is not offered.
     */
    private void showError(int errorMsgId) {
        connectionTypeLayout.setErrorEnabled(true);
        connectionTypeLayout.setError(getString(errorMsgId));
        deviceLayout.setVisibility(View.GONE);
    }

    /**
     * The type picker offers only Bluetooth and TCP/IP; a USB type can still arrive from saved
     * settings through fillFromSettings. Baud rate defaults to 115200.
     */
    private void initSpinners() {
        List<PortConnectionType> list = new ArrayList<PortConnectionType>();
        list.add(PortConnectionType.BLUETOOTH);
        list.add(PortConnectionType.TCP_IP);
        connectionTypeSpinner = new DropdownPicker(list, connectionTypeLayout);
        deviceSpinner = new DropdownPicker(new ArrayList(), deviceLayout);
        baudRateSpinner = new DropdownPicker(BaudRate.values(), baudRateLayout);
        baudRateSpinner.setSelectedItem(BaudRate.RATE_115200);
    }

    /**
     * Hides every type-specific input first. With no loaded settings it stops there, leaving only
     * the type picker.
     */
    private void fillFromSettings() {
        deviceLayout.setVisibility(View.GONE);
        hostLayout.setVisibility(View.GONE);
        portLayout.setVisibility(View.GONE);
        baudRateLayout.setVisibility(View.GONE);
        if (settings == null) {
            return;
        }
        saveButton.setText(R.string.settings_kkt_save_button_text);
        deviceLayout.setVisibility(View.VISIBLE);
        PortConnectionType connectionType = settings.getConnectionType();
        connectionTypeSpinner.setSelectedItem(connectionType);
        if (connectionType == PortConnectionType.BLUETOOTH) {
            // The saved name-to-address pair is added after loadBluetoothDevices because that call
            // clears the map. This keeps the saved device savable even if it is no longer bonded
            // or the adapter is off.
            loadBluetoothDevices();
            deviceNames.put(settings.getBtName(), settings.getDevice());
            deviceSpinner.setSelectedItem(settings.getBtName());
        } else if (connectionType == PortConnectionType.USB) {
            loadUsbDevices();
            deviceSpinner.setSelectedItem(settings.getDevice());
        } else if (connectionType == PortConnectionType.TCP_IP) {
            showTcpFields();
            hostLayout.getEditText().setText(settings.getHost());
            portLayout.getEditText().setText(String.valueOf(settings.getPort()));
        }
        passwordLayout.getEditText().setText(settings.getPassword());
    }

    /**
     * Checks only the inputs that the chosen type uses, and sets an error on each bad one instead
     * of stopping at the first.
     */
    private boolean validateFields() {
        PortConnectionType selectedItem = (PortConnectionType) connectionTypeSpinner.getSelectedItem();
        boolean isValid = true;
        if (selectedItem == null) {
            connectionTypeLayout.setError(getString(R.string.error_msg_select_value));
            isValid = false;
        } else if (selectedItem == PortConnectionType.BLUETOOTH) {
            if (deviceSpinner.getSelectedItem() == null) {
                deviceLayout.setError(getString(R.string.error_msg_select_value));
                isValid = false;
            }
        } else if (selectedItem == PortConnectionType.USB) {
            if (deviceSpinner.getSelectedItem() == null) {
                deviceLayout.setError(getString(R.string.error_msg_select_value));
                isValid = false;
            } else {
                try {
                    // The USB id must be two hex numbers joined by a colon, as loadUsbDevices
                    // formats it. "000A:00FF" passes, while "000A" fails because split[1] is out
                    // of bounds and that exception is caught as well.
                    String[] split = ((String) deviceSpinner.getSelectedItem()).split(":");
                    Integer.parseInt(split[0], 16);
                    Integer.parseInt(split[1], 16);
                } catch (Exception e) {
                    deviceLayout.setError(getString(R.string.error_msg_invalid_value));
                    isValid = false;
                }
            }
        } else if (selectedItem == PortConnectionType.TCP_IP) {
            // Both host checks run; if both fail, the empty-field message set below replaces the
            // invalid-host one.
            if (!StringUtils2.isValidHost(hostLayout.getEditText().getText().toString())) {
                hostLayout.setError(getString(R.string.error_msg_invalid_host));
                isValid = false;
            }
            if (hostLayout.getEditText().getText().toString().isEmpty()) {
                hostLayout.setError(getString(R.string.error_msg_empty_field));
                isValid = false;
            }
            if (portLayout.getEditText().getText().toString().isEmpty()) {
                portLayout.setError(getString(R.string.error_msg_empty_field));
                isValid = false;
            } else {
                try {
                    // Accepts 1 to 65535; "0" and "70000" get the invalid-port error from the
                    // range check, and "abc" gets it from the catch.
                    int portValue = Integer.parseInt(portLayout.getEditText().getText().toString());
                    if (portValue <= 0 || portValue > 65535) {
                        portLayout.setError(getString(R.string.error_msg_invalid_port));
                        isValid = false;
                    }
                } catch (NumberFormatException e2) {
                    portLayout.setError(getString(R.string.error_msg_invalid_port));
                    isValid = false;
                }
            }
        }
        // The non-short-circuit | makes the empty check on the type field always run and show its
        // message. The result is true only when that field is filled and isValid stayed true.
        return !((InputValidator.showErrorIfEmpty(connectionTypeLayout, getString(R.string.error_msg_select_value))) | !isValid);
    }

    /**
     * With no adapter it shows an error. A disabled adapter starts the system enable request with
     * request code 0, and onActivityResult retries this method if the user agrees.
     */
    private void loadBluetoothDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            showError(R.string.error_msg_connection_bt_is_not_supported);
            return;
        } else if (!adapter.isEnabled()) {
            startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 0);
            return;
        } else {
            deviceNames.clear();
            // This local list shadows the deviceNames field; this.deviceNames below refers to the
            // name-to-address map.
            ArrayList<String> deviceNames = new ArrayList();
            Iterator it = new ArrayList(adapter.getBondedDevices()).iterator();

            while (it.hasNext()) {
                BluetoothDevice device = (BluetoothDevice) it.next();
                deviceNames.add(device.getName());
                // When two bonded devices share a name, the map keeps only the later address.
                this.deviceNames.put(device.getName(), device.getAddress());
            }
            if (deviceNames.isEmpty()) {
                showError(R.string.error_msg_no_bt_devices_are_connected);
            } else {
                onDevicesFound(deviceNames);
            }
        }
    }

    private void onConnectionTypeSelected(PortConnectionType connectionType) {
        deviceLayout.setVisibility(View.GONE);
        hostLayout.setVisibility(View.GONE);
        portLayout.setVisibility(View.GONE);
        baudRateLayout.setVisibility(View.GONE);
        // Clears the device text so that a device from the previously chosen type is not carried
        // over.
        deviceLayout.getEditText().setText(null);
        if (connectionType == PortConnectionType.USB) {
            UsbManager manager = (UsbManager) getActivity().getSystemService("usb");
            // If any USB device lacks permission, a receiver for the "USB_PERMISSION" broadcast is
            // registered and permission is requested for each device, and the list loads when the
            // broadcast arrives. Otherwise the list loads at once.
            List<UsbDevice> devices = UsbPermissions.getUnauthorizedDevices(manager);
            if (!devices.isEmpty()) {
                if (usbPermissionReceiver != null) {
                    // Unregisters any earlier receiver so that repeated USB selections do not
                    // leave several registered.
                    getActivity().unregisterReceiver(usbPermissionReceiver);
                }
                usbPermissionReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        if ("USB_PERMISSION".equals(intent.getAction())) {
                            loadUsbDevices();
                        }
                    }
                };

                getActivity().registerReceiver(usbPermissionReceiver, new IntentFilter("USB_PERMISSION"));

                for (Object dev : devices) {
                    manager.requestPermission(
                            (UsbDevice) dev,
                            PendingIntent.getBroadcast(
                                    getActivity(),
                                    0,
                                    new Intent("USB_PERMISSION"),
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));
                }
            } else {
                loadUsbDevices();
            }
        } else if (connectionType == PortConnectionType.BLUETOOTH) {
            // A new profile shows the permission dialog first, and its onConfirmed callback loads
            // the devices. Existing settings go straight to loading.
            if (settings == null) {
                BluetoothPermissionDialog instance = BluetoothPermissionDialog.newInstance();
                instance.setTargetFragment(this, 0);
                instance.show(getActivityFragmentManager(), BluetoothPermissionDialog.class.getName());
            } else {
                loadBluetoothDevices();
            }
        } else if (connectionType == PortConnectionType.TCP_IP) {
            showTcpFields();
        }
    }

    private void loadUsbDevices() {
        UsbManager usbManager = (UsbManager) getActivity().getSystemService("usb");
        Iterator it = usbManager.getDeviceList().entrySet().iterator();
        List<String> deviceNames = new ArrayList();

        this.deviceNames.clear();
        while (it.hasNext()) {
            UsbDevice usbDevice = (UsbDevice) ((Map.Entry) it.next()).getValue();
            // Formats each id as four upper-case hex digits, so vendor 10 and product 255 give
            // "000A:00FF".
            String curDeviceId = String.format("%04X" + ":" + "%04X", new Object[]{
                    Integer.valueOf(usbDevice.getVendorId()), Integer.valueOf(usbDevice.getProductId())});

            // Lists only devices that PortUsbDevice.isExist accepts.
            if (PortUsbDevice.isExist(usbDevice.getVendorId(), usbDevice.getProductId())) {
                deviceNames.add(curDeviceId);
                this.deviceNames.put(curDeviceId, curDeviceId);
            }
        }
        if (deviceNames.isEmpty()) {
            // Uses the same message as the case where no Bluetooth device is found.
            showError(R.string.error_msg_no_bt_devices_are_connected);
        } else {
            onDevicesFound(deviceNames);
        }
    }

    /**
     * The argument holds the record id for onCreate's lookup; a null value leaves no arguments and
     * a blank form.
     */
    public static PortSettingsFragment newInstance(String regNumber) {
        PortSettingsFragment fragment = new PortSettingsFragment();
        if (regNumber != null) {
            Bundle args = new Bundle();
            args.putString(extraKkmId, regNumber);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private void showTcpFields() {
        hostLayout.setVisibility(View.VISIBLE);
        portLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirmed() {
        loadBluetoothDevices();
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.settings_kkt_konsul_subtitle);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.settings_kkt_connection_settings);
    }

    @Override
    public int getNavigationIcon() {
        return getActivity() instanceof KktListActivity ? R.drawable.ic_menu_arrow_white : super.getNavigationIcon();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the Bluetooth enable request in loadBluetoothDevices; any other
        // code goes to the base class.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                loadBluetoothDevices();
            } else {
                showError(R.string.error_msg_bt_permission_denied);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(extraKkmId)) {
            // The local name shadows the static key field, so the qualified name is used to read
            // the key.
            String extraKkmId = args.getString(PortSettingsFragment.extraKkmId);
            KkmInfoDao dao = new KkmInfoDao();
            KkmInfoDto kkmInfo = dao.findById(extraKkmId);
            regNumber = kkmInfo.getRegNumber();
            KktProfile profile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);
            settings = JsonUtils.fromJson(profile.getSettings(), PortConnectionSettings.class);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kkt_plugin_settings, container, false);
        inflater.inflate(R.layout.settings_kkt_port, (ViewGroup) rootView.findViewById(R.id.settings_kkt_scroll_layout));
        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters the USB receiver if it is still registered and clears the reference, so no
        // second unregister is attempted.
        if (usbPermissionReceiver != null) {
            getActivity().unregisterReceiver(usbPermissionReceiver);
            usbPermissionReceiver = null;
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is created before fillFromSettings and the listeners, which all write to it.
        deviceNames = new HashMap();
        // consumes clicks on the root view without reacting to them
        addDisposable(RxViews.clicks(view)
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                }
            }));
        // Views are bound first, then the pickers are built on them, then loaded settings are
        // applied, and listeners are attached last.
        bindViews(view);
        initSpinners();
        fillFromSettings();
        setupListeners();
        // Sets the button text for both new and existing profiles; fillFromSettings has already
        // set it for loaded ones.
        saveButton.setText(R.string.settings_kkt_save_button_text);
    }
}
