/*
 * Lets the user set up a USB connection for a register of type ALPHA_PROJECT and saves it as a
 * profile. When a connection type that maps to "COM" is picked, the attached USB devices are
 * scanned. If any device lacks permission, permission is requested first, and a broadcast receiver
 * rescans once the user answers. The scan fills deviceMap, which the connect click reads to turn
 * the chosen item into an address; the resulting settings are serialized to JSON inside a
 * KktProfile and passed to the hosting listener. When editing, onCreate loads the stored settings,
 * onViewCreated writes them into the views, and onViewStateRestored then overrides them with any
 * saved instance state.
 */
package app.kkt.settings;

import com.melrinia.cashdesk.mobile.R;
import connection.ConnectionTypes;
import app.db.KkmInfoDao;
import app.json.JsonUtils;
import usb.UsbPermissions;
import app.util.ErrorLogger;
import app.util.InputValidator;
import app.util.RxViews;
import app.intervals.DropdownPicker;

import android.app.PendingIntent;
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
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectConnectionSettings;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BluetoothPermissionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlphaProjectFragment extends SearchBarFragment implements BluetoothPermissionDialog.ConfirmListener {
    /**
     * Bundle key for the stored record id; newInstance writes it and onCreate reads it.
     */
    public static String extraKkmId = "EXTRA_KKM_ID";

    private TextInputLayout connectionTypeLayout;
    private TextInputLayout deviceLayout;
    private TextInputLayout passwordLayout;
    private Button connectButton;

    private KktProfile kktProfile;
    private DropdownPicker connectionTypeAdapter;
    private DropdownPicker deviceAdapter;

    private AlphaProjectConnectionSettings connectionSettings;

    /**
     * Maps each displayed device item to the address that is saved; findUsbDevices stores the same
     * "vendor:product" string as key and value. It is created in onViewCreated and cleared on
     * every scan.
     */
    private Map deviceMap;
    /**
     * Set from the stored record in onCreate when an id was passed.
     */
    private String regNumber;
    /**
     * Holds the one receiver currently registered for "USB_PERMISSION" answers, or null when none
     * is registered.
     */
    private BroadcastReceiver usbPermissionReceiver;

    private void setupListeners() {
        InputValidator.clearErrorOnEdit(connectionTypeLayout);
        InputValidator.clearErrorOnEdit(deviceLayout);

        // Picking a type shows the device and password fields, but onConnectionTypeChanged then
        // hides and clears the device field again. It stays hidden until a scan finds devices and
        // showDevices shows it.
        connectionTypeAdapter.setSelectionListener(new DropdownPicker.SelectionListener<String>() {
            @Override
            public void onSelected(String selectedItem) {
                onConnectionTypeSelected(selectedItem);
            }

            public void onConnectionTypeSelected(String selectedItem) {
                deviceLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);

                onConnectionTypeChanged(selectedItem);
            }
        });

        addDisposable(RxViews.clicks(connectButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // When validation fails nothing is saved, and the empty fields show their errors.
                if(validateInput())
                try {
                    // A new settings object is built on every click, replacing any settings loaded
                    // in onCreate.
                    connectionSettings = new AlphaProjectConnectionSettings();
                    connectionSettings.setConnectionType(connectionTypeLayout.getEditText().getText().toString());
                    // A lookup miss happens when the selected item was restored from saved state
                    // or settings but never rescanned into deviceMap. In that case the selected
                    // item itself is saved, since it has the same form as the address.
                    String selectedDevice = (String) deviceAdapter.getSelectedItem();
                    connectionSettings.setAddress(deviceMap.containsKey(selectedDevice)
                            ? (String) deviceMap.get(selectedDevice) : selectedDevice);
                    connectionSettings.setGeneralPassword(passwordLayout.getEditText().getText().toString());

                    ((KktProfileListener) listener).saveProfile(new KktProfile(KktType.ALPHA_PROJECT,
                            JsonUtils.toJson(connectionSettings)));
                } catch (Exception e) {
                    // Any failure while building or saving is logged and swallowed, so no profile
                    // reaches the listener.
                    ErrorLogger.log(e);
                }
            }
        }));
    }

    /**
     * Must run before createAdapters and restoreSettings, which both use these layouts.
     */
    private void bindViews(View rootView) {
        connectionTypeLayout = rootView.findViewById(R.id.text_input_connection_type);
        deviceLayout = rootView.findViewById(R.id.text_input_device);
        passwordLayout = rootView.findViewById(R.id.text_input_general_password);
        connectButton = rootView.findViewById(R.id.button_connect);
    }

    /**
     * A list with one entry, e.g. ["10:20"], is selected automatically; with two or more the user
     * must choose.
     */
    private void showDevices(List devices){
        connectionTypeLayout.setErrorEnabled(false);
        deviceAdapter.setItems(devices);
        if(devices.size() == 1){
            deviceAdapter.setSelectedItem((String) devices.get(0));
        }
        deviceLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the message on the connection type field and hides the device and password fields, so
     * the form cannot be filled in against a failed scan.
     */
    private void showError(int stringId){
        connectionTypeLayout.setErrorEnabled(true);
        connectionTypeLayout.setError(getString(stringId));
        deviceLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
    }

    private void createAdapters() {
        // The type options come from ConnectionTypes.getNames; the device list starts empty and is
        // filled only by showDevices.
        connectionTypeAdapter = new DropdownPicker(ConnectionTypes.getNames(), connectionTypeLayout);
        deviceAdapter = new DropdownPicker(new ArrayList<>(), deviceLayout);
    }

    /**
     * Requires connectionSettings to be non-null. The stored type is compared with "COM" directly,
     * and the device is restored only for that type.
     */
    private void restoreSettings(){
        deviceLayout.setVisibility(View.VISIBLE);
        connectionTypeAdapter.setSelectedItem(connectionSettings.getConnectionType());
        if(connectionSettings.getConnectionType().equals("COM")) deviceAdapter.setSelectedItem(connectionSettings.getAddress());

        passwordLayout.getEditText().setText(connectionSettings.getGeneralPassword());
    }

    /**
     * Receives the displayed type name; ConnectionTypes.getType maps it, and only types mapping to
     * "COM" start a USB scan.
     */
    private void onConnectionTypeChanged(String connectionType) {
        deviceLayout.setVisibility(View.GONE);
        deviceLayout.getEditText().setText(null);

        if ("COM".equals(ConnectionTypes.getType(connectionType))) {
            UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);

            List<UsbDevice> unauthorizedDevices = UsbPermissions.getUnauthorizedDevices(usbManager);

            // With any unauthorized device the method returns without scanning; the scan runs from
            // the receiver after the user answers.
            if (!unauthorizedDevices.isEmpty()) {
                // Rescan the devices once the user answers the permission request
                if (usbPermissionReceiver != null) {
                    // Dropping the earlier receiver keeps repeated type selections from stacking
                    // receivers that would each rescan.
                    getActivity().unregisterReceiver(usbPermissionReceiver);
                }
                usbPermissionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if ("USB_PERMISSION".equals(action)) {
                            findUsbDevices();
                        }
                    }
                };

                // Each call unregisters the previous receiver before registering a new one, so
                // onDestroy unregisters the only one left.
                IntentFilter filter = new IntentFilter("USB_PERMISSION");
                getActivity().registerReceiver(usbPermissionReceiver, filter);

                for(UsbDevice device:unauthorizedDevices){
                    // One request goes out per device, all with request code 0 and the same
                    // action, so each answer triggers a full rescan. Android 12 (API level S) and
                    // later require a mutability flag on a PendingIntent, which is why
                    // FLAG_IMMUTABLE is passed there.
                    usbManager.requestPermission(device, PendingIntent.getBroadcast(getActivity(),
                            0, new Intent("USB_PERMISSION"), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));
                }
                return;
            }

            findUsbDevices();
        }
    }

    /**
     * Lists attached USB devices, keeps the ones ConnectionTypes.isSupportedDevice accepts, and
     * labels each in decimal as "vendor:product"; vendor 10 and product 20 give "10:20".
     */
    private void findUsbDevices() {
        UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);

        Iterator<Map.Entry<String, UsbDevice>> usbDevices = usbManager.getDeviceList().entrySet().iterator();

        List devices = new ArrayList();
        // Cleared before each scan so devices that have been unplugged no longer resolve on click.
        deviceMap.clear();

        while(usbDevices.hasNext()) {
            UsbDevice device = usbDevices.next().getValue();

            String deviceName = String.format(Locale.getDefault(), "%d:%d", device.getVendorId(), device.getProductId());

            if (ConnectionTypes.isSupportedDevice(device.getVendorId(), device.getProductId())) {
                // The formatted item is the same string as deviceName, so in deviceMap each key
                // equals its value.
                String virtualComPort = String.format("%s", deviceName);
                devices.add(virtualComPort);
                deviceMap.put(virtualComPort, deviceName);
            }
        }

        // No supported device shows an error on the type field and hides the rest of the form.
        if(devices.isEmpty()){
            showError(R.string.deviceNotFound);
            return;
        }

        showDevices(devices);
    }

    /**
     * With a null id no arguments are set, onCreate loads nothing, and the form starts empty.
     */
    public static AlphaProjectFragment newInstance(String kktId) {
        AlphaProjectFragment fragment = new AlphaProjectFragment();
        if (kktId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(extraKkmId, kktId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private boolean validateInput() {
        // Non-short-circuit | runs every check, so each empty field gets its error at once.
        // Validation passes only when all three calls return false.
        return !(InputValidator
                .setErrorIfEmpty(connectionTypeLayout, getString(R.string.emptySelectionError))
                | InputValidator.setErrorIfEmpty(deviceLayout, getString(R.string.emptySelectionError))
                | InputValidator.setErrorIfEmpty(passwordLayout, getString(R.string.emptyFieldError)));
    }

    @Override
    public void onConfirmed() {
        // Sends the literal "COM" down the same path as a selection; a scan follows only if
        // ConnectionTypes.getType maps that name to "COM".
        onConnectionTypeChanged("COM");
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.kktConnection);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.titleKktSettings);
    }

    @Override
    public int getNavigationIcon() {
        // Shows a back arrow when hosted in KktListActivity; otherwise the base class decides.
        return getActivity() instanceof KktListActivity ? R.drawable.ic_navigation_back : super.getNavigationIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When editing, the record's profile JSON is parsed into a KktProfile, and its settings
        // JSON into the connection settings that onViewCreated restores.
        if(getArguments() != null && getArguments().containsKey(extraKkmId)) {
            String kktId = getArguments().getString(extraKkmId);
            KkmInfoDao dao = new KkmInfoDao();
            KkmInfoDto kktInfo = dao.findById(kktId);
            regNumber = kktInfo.getRegNumber();
            kktProfile = JsonUtils.fromJson(kktInfo.getProfile(), KktProfile.class);
            connectionSettings = JsonUtils.fromJson(kktProfile.getSettings(), AlphaProjectConnectionSettings.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared framed layout is inflated first, then the content for this register type goes
        // into its wrapper.
        View rootView = inflater.inflate(R.layout.kkt_profile_layout_framed, container, false);
        ViewGroup contentWrapper = (ViewGroup) rootView.findViewById(R.id.profile_content_wrapper);
        inflater.inflate(R.layout.alpha_project_layout, contentWrapper);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver left by the last permission request, if there is one.
        if(usbPermissionReceiver != null) {
            getActivity().unregisterReceiver(usbPermissionReceiver);
            usbPermissionReceiver = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onViewStateRestored; the boolean records whether the
        // device field was visible.
        outState.putString("adapterConnectionType", (String) connectionTypeAdapter.getSelectedItem());
        outState.putString("adapterDevice", (String) deviceAdapter.getSelectedItem());
        outState.putString("textInputPasswordUser", passwordLayout.getEditText().getText().toString());
        outState.putBoolean("textInputDevice", deviceLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before setupListeners, so the click handler and a scan never see a null map.
        deviceMap = new HashMap();

        // Consume clicks on the root view
        addDisposable(RxViews.clicks(view)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }));

        bindViews(view);
        createAdapters();

        // Only an edited record has settings to write into the views; a new one starts blank.
        if(connectionSettings != null) {
            restoreSettings();
        }

        // Attached after restoreSettings, so restoring the stored type does not reach the
        // selection listener, clear the device field or start a USB scan.
        setupListeners();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Runs after onViewCreated, so values from saved instance state override those written by
        // restoreSettings.
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null) {
            connectionTypeAdapter.setSelectedItem(savedInstanceState.getString("adapterConnectionType"));
            deviceAdapter.setSelectedItem(savedInstanceState.getString("adapterDevice"));
            passwordLayout.getEditText().setText(savedInstanceState.getString("textInputPasswordUser"));

            boolean isDeviceVisible = savedInstanceState.getBoolean("textInputDevice");

            // A false flag leaves visibility unchanged; it never hides the fields.
            if(isDeviceVisible) {
                deviceLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
