/*
 * Edits the connection settings of an SRRA-family register: connection type (socket, Bluetooth or
 * USB), OFD mode, admin password, request timeout and protocol. On submit these are validated,
 * packed into SRRAConnectionSettings, serialized to JSON inside a KktProfile and handed to the
 * host listener. onCreate decides whether an existing profile is being edited; onViewCreated then
 * binds views, builds the pickers and prefills the fields; onViewStateRestored can overwrite them
 * from saved state. The connectionType field drives field visibility, validation and address
 * building. The Bluetooth path goes through a permission dialog, an optional request to enable the
 * adapter and a scan of bonded devices that fills deviceAddresses.
 */
package app.kkt.settings;

import app.animation.ViewAnimator;
import app.db.KkmInfoDao;
import app.intervals.DropdownPicker;
import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.ErrorLogger;
import app.util.InputValidator;
import app.util.RxViews;
import app.util.StringUtils2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.OFDConnectionTypes;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionTypes;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BluetoothPermissionDialog;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.melrinia.cashdesk.mobile.kkt.bean.srra.OFDConnectionTypes.DRIVER;
import static com.melrinia.cashdesk.mobile.kkt.bean.srra.OFDConnectionTypes.KKT;
import static com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionTypes.BLUETOOTH;
import static com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionTypes.SOCKET;
import static com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionTypes.USB;

public class SrraConnectionFragment
        extends SearchBarFragment
        implements BluetoothPermissionDialog.ConfirmListener {

    /**
     * Taken from the stored profile when editing, otherwise from the type code in the arguments.
     * It is written into the saved profile.
     */
    private KktType kktType;
    private KktProfile profile;
    private DropdownPicker deviceAdapter;
    private DropdownPicker connectionTypeAdapter;
    private DropdownPicker ofdAdapter;
    /**
     * Null until a type is picked, restored or read from the profile. While it is null,
     * updateFieldVisibility hides both the address and the device fields.
     */
    private SRRAConnectionTypes connectionType;
    /**
     * Maps each bonded device name to its MAC address. It is filled by scanBluetoothDevices and
     * read by validation, by buildAddress and by the profile prefill.
     */
    private Map deviceAddresses;
    private TextInputLayout connectionTypeLayout;
    private EditText passwordField;
    private TextInputLayout deviceLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout portLayout;
    private TextInputLayout ofdLayout;

    private View toggleView;
    private TextInputLayout passwordLayout;
    private View helpView;
    private ImageSwitcher switcher;
    private TextInputLayout timeoutLayout;
    private TextInputLayout protocolLayout;
    private Button submitButton;

    @Override
    protected String getTitle() {
        return getString(R.string.fp100_name);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.fp100_desc);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one scanBluetoothDevices uses when it asks the user to enable
        // Bluetooth. Once the adapter is on, the scan is retried.
        switch (requestCode) {
            case 0: {
                if (resultCode == Activity.RESULT_OK) {
                    scanBluetoothDevices();
                } else {
                    showError(R.string.kkt_bluetooth_adapter_is_off);
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Errors are shown on the connection type field, and the device picker is hidden because there
     * is nothing valid to pick.
     */
    private void showError(@StringRes int error) {
        connectionTypeLayout.setErrorEnabled(true);
        connectionTypeLayout.setError(getString(error));
        deviceLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        if (getArguments() != null && getArguments().containsKey(KKM_ID_KEY)) {
            final String id = getArguments().getString(KKM_ID_KEY);
            final KkmInfoDao dao = new KkmInfoDao();
            final KkmInfoDto kkm = dao.findById(id);
            profile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
            // When editing, the register type comes from the saved profile, not from the
            // arguments.
            kktType = profile.getKktType();
        } else {
            kktType = KktType.findByCode(getArguments().getInt(KKM_TYPE_KEY));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_scaffold, container, false);
        inflater.inflate(R.layout.fragment_fp100_settings, (ViewGroup) layout.findViewById(R.id.structure));
        return layout;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so restored values replace any prefill done there. The type is
        // restored before updateFieldVisibility so the right fields are shown.
        if (savedInstanceState != null) {
            connectionTypeLayout.getEditText().setText(savedInstanceState.getString("textInputConnectionType"));
            connectionType = (SRRAConnectionTypes) savedInstanceState.getSerializable("connectionType");
            updateFieldVisibility();
            deviceAdapter.setSelectedItem(savedInstanceState.getString("adapterDevice"));
            passwordField.setText(savedInstanceState.getString("editAdminPassword"));
            timeoutLayout.getEditText().setText(savedInstanceState.getString("textRequestTimeout"));
            protocolLayout.getEditText().setText(savedInstanceState.getString("textProtocolVersion"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("textInputConnectionType", connectionTypeLayout.getEditText().getText().toString());
        outState.putSerializable("connectionType", connectionType);
        // The device picker holds names only; the address is looked up again from deviceAddresses
        // after a new scan.
        outState.putString("adapterDevice", (String) deviceAdapter.getSelectedItem());
        outState.putString("editAdminPassword", passwordField.getText().toString());
        outState.putString("textRequestTimeout", timeoutLayout.getEditText().getText().toString());
        outState.putString("textProtocolVersion", protocolLayout.getEditText().getText().toString());
    }

    @Override
    public void onViewCreated(View anyView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(anyView, savedInstanceState);
        // Created before any scan can run, including the one triggered by the profile prefill
        // below.
        deviceAddresses = new HashMap();
        // Clicks on the root are consumed and ignored, so taps on blank areas do not reach views
        // behind the fragment.
        addDisposable(
                RxViews.clicks(anyView).subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object v) throws Exception {
                                /* do nothing */
                            }
                        }
                )
        );
        // The order matters. Pickers wrap the bound layouts, bindActions attaches a listener to
        // connectionTypeAdapter, and visibility needs both.
        bindViews(anyView);
        initAdapters();
        bindActions();
        updateFieldVisibility();
        if (profile != null) {
            final SRRAConnectionSettings settings =
                    JsonUtils.fromJson(profile.getSettings(), SRRAConnectionSettings.class);
            // The connection type is recovered from the stored prefix that the submit handler
            // wrote with connectionType.getPrefix().
            connectionType = SRRAConnectionTypes.fromPrefix(settings.getPrefix());
            connectionTypeAdapter.setSelectedItem(connectionType);
            // The boolean maps to the OFD picker: true selects DRIVER, false selects KKT.
            ofdAdapter.setSelectedItem(settings.isEthernetOverDriver() ? DRIVER : KKT);
            if (connectionType == SOCKET) {
                final String[] addressParts = settings.getAddress().split(":");
                if (addressParts.length >= 1) {
                    addressLayout.getEditText().setText(addressParts[0]);
                }
                if (addressParts.length >= 2) {
                    portLayout.getEditText().setText(addressParts[1]);
                }
                addressLayout.setVisibility(View.VISIBLE);
                portLayout.setVisibility(View.VISIBLE);
            } else if (connectionType == BLUETOOTH) {
                // The scan may return early, when there is no adapter or it is disabled. In that
                // case the map stays empty and no device is preselected.
                scanBluetoothDevices();
                for (Object key : deviceAddresses.keySet()) {
                    final String deviceName = (String) key;
                    // Stored addresses have their colons removed by buildAddress, so scanned
                    // addresses are compared the same way. For example, "00:11:22:33:44:55"
                    // matches "001122334455".
                    if (((String) deviceAddresses.get(deviceName)).replaceAll(":", "").equals(settings.getAddress())) {
                        deviceAdapter.setSelectedItem(deviceName);
                        break;
                    }
                }
            }
            submitButton.setText(R.string.btn_save);
            passwordField.setText(settings.getGeneralPassword());
            timeoutLayout.getEditText().setText(Integer.toString(settings.getTimeout()));
            protocolLayout.getEditText().setText(settings.getProtocol());
        } else {
            ofdAdapter.setSelectedItem(OFDConnectionTypes.KKT);
            if (StringUtils2.isEmulator() || StringUtils2.isDebugMode()) {
                connectionTypeAdapter.setSelectedItem(connectionType = SOCKET);
                addressLayout.setVisibility(View.VISIBLE);
                portLayout.setVisibility(View.VISIBLE);
                addressLayout.getEditText().setText("127.0.0.1");
                portLayout.getEditText().setText("12345");
            }
        }
    }

    private void initAdapters() {
        // The device list starts empty and is filled by showDevices after a scan.
        deviceAdapter = new DropdownPicker(new ArrayList(), deviceLayout);
        connectionTypeAdapter = new DropdownPicker(SRRAConnectionTypes.values(), connectionTypeLayout);
        ofdAdapter = new DropdownPicker(OFDConnectionTypes.values(), ofdLayout);
    }

    private void bindViews(View view) {
        connectionTypeLayout = (TextInputLayout) view.findViewById(R.id.input_connection_type);
        deviceLayout = (TextInputLayout) view.findViewById(R.id.input_device);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.editAdminPassword);
        passwordField = passwordLayout.getEditText();
        toggleView = view.findViewById(R.id.toggle);
        switcher = (ImageSwitcher) view.findViewById(R.id.help_switcher);
        helpView = view.findViewById(R.id.help);
        addressLayout = (TextInputLayout) view.findViewById(R.id.input_ip);
        portLayout = (TextInputLayout) view.findViewById(R.id.input_port);
        timeoutLayout = (TextInputLayout) view.findViewById(R.id.input_request_timeout);
        protocolLayout = (TextInputLayout) view.findViewById(R.id.input_protocol_version);
        submitButton = (Button) view.findViewById(R.id.btnSubmit);
        ofdLayout = (TextInputLayout) view.findViewById(R.id.input_connection_ofd);
    }

    private boolean validateFields() {
        final String required = getString(R.string.kkt_fp100_param_is_required);
        final String invalid = getString(R.string.validation_blank);
        // Like the other checkRequired calls, this returns true when the field is blank and shows
        // the message on it.
        if (InputValidator.checkRequired(connectionTypeLayout, required)) {
            return false;
        }
        switch (connectionType) {
            case SOCKET: {
                // The non-short-circuit | runs every check, so all blank fields show their errors
                // at once instead of only the first one.
                return !(InputValidator.checkRequired(addressLayout, invalid) |
                        InputValidator.checkRequired(portLayout, invalid) |
                        InputValidator.checkRequired(passwordLayout, invalid));
            }
            case BLUETOOTH: {
                // A device name restored with the screen has no address until the devices are
                // scanned again; it is reported as not found, as an empty scan is.
                if (deviceAdapter.getSelectedItem() != null &&
                        !deviceAddresses.containsKey(deviceAdapter.getSelectedItem())) {
                    showError(R.string.kkt_bluetooth_device_not_found);
                    return false;
                }
                // A blank device field or a blank password each fail validation, and both are
                // marked together.
                return !(InputValidator.checkRequired(deviceLayout, required) |
                        InputValidator.checkRequired(passwordLayout, invalid));
            }
            case USB: {
                return !(InputValidator.checkRequired(passwordLayout, invalid));
            }
        }
        // Any connection type not handled above needs no extra fields.
        return true;
    }

    private void updateFieldVisibility() {
        int addressVisibility = View.GONE;
        int deviceVisibility = View.GONE;
        // USB needs neither an address nor a device. Socket shows host and port. Any other
        // non-null type shows the device picker.
        if (connectionType == USB) {
            addressVisibility = deviceVisibility = View.GONE;
        } else {
            if (connectionType == SOCKET) {
                addressVisibility = View.VISIBLE;
            }
            if (!(connectionType == null || connectionType == SOCKET)) {
                deviceVisibility = View.VISIBLE;
            }
        }
        // Host and port always share one visibility.
        addressLayout.setVisibility(addressVisibility);
        portLayout.setVisibility(addressVisibility);
        deviceLayout.setVisibility(deviceVisibility);
    }

    private void bindActions() {
        final Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_in);
        final Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_out);
        addDisposable(
                RxViews.clicks(toggleView).subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object v) throws Exception {
                                // The in-animation alternates on each click, starting with the in
                                // animation on the first click, so the image switcher flips back
                                // and forth.
                                if (switcher.getInAnimation() == null ||
                                        switcher.getInAnimation().equals(out)) {
                                    switcher.setInAnimation(in);
                                } else {
                                    switcher.setInAnimation(out);
                                }
                                switcher.showNext();
                                // The help panel toggles together with the switcher image.
                                if (helpView.getVisibility() == View.GONE) {
                                    ViewAnimator.show(helpView, getActivity());
                                } else {
                                    ViewAnimator.hide(helpView, getActivity());
                                }
                            }
                        }
                )
        );
        addDisposable(
                RxViews.clicks(submitButton).subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object v) throws Exception {
                                if (validateFields()) {
                                    try {
                                        final SRRAConnectionSettings settings = new SRRAConnectionSettings();
                                        // Parsing a blank or non-numeric timeout throws; the catch
                                        // below flags the field and nothing is saved.
                                        settings.setTimeout(Integer.parseInt(timeoutLayout.getEditText().getText().toString()));
                                        settings.setPrefix(connectionType.getPrefix());
                                        settings.setGeneralPassword(passwordField.getText().toString());
                                        settings.setProtocol(protocolLayout.getEditText().getText().toString());
                                        // Selecting DRIVER in the OFD picker stores true; KKT
                                        // stores false.
                                        settings.setEthernetOverDriver(ofdAdapter.getSelectedItem() == DRIVER);
                                        settings.setAddress(buildAddress());
                                        ((KktProfileListener) listener).saveProfile(
                                                new KktProfile(kktType, JsonUtils.toJson(settings)));
                                    } catch (NumberFormatException ex) {
                                        timeoutLayout.setError(getString(R.string.error_msg_invalid_value));
                                    } catch (Exception ex) {
                                        ErrorLogger.logError(ex);
                                    }
                                }
                            }
                        }
                )
        );
        connectionTypeAdapter.setSelectionListener(
                new DropdownPicker.SelectionListener<SRRAConnectionTypes>() {
                    @Override
                    public void onSelected(SRRAConnectionTypes connectionType) {
                        // updateFieldVisibility, called from onConnectionTypeSelected, resets this
                        // visibility to match the new type.
                        deviceLayout.setVisibility(View.VISIBLE);
                        // The parameter shadows the field, so the field is assigned through the
                        // outer instance.
                        SrraConnectionFragment.this.connectionType = connectionType;
                        onConnectionTypeSelected();
                    }
                }
        );
    }

    private String buildAddress() {
        final String address;
        switch (connectionType) {
            case BLUETOOTH: {
                // validateFields has stopped a selected name that is not in the map.
                address = (String) deviceAddresses.get(deviceAdapter.getSelectedItem());
                return address.replaceAll(":", "");
            }
            case SOCKET: {
                address = addressLayout.getEditText().getText().toString();
                final String port = portLayout.getEditText().getText().toString();
                return String.format("%s:%s", address, port);
            }
            case USB: {
                return "shtrich";
            }
        }
        return null;
    }

    private void onConnectionTypeSelected() {
        updateFieldVisibility();
        // The device text is cleared so a name from an earlier selection is not kept under a new
        // type.
        deviceLayout.getEditText().setText(null);
        // For a new profile, Bluetooth first asks for permission through a dialog, which calls
        // onConfirmed to start the scan. OFD switches to DRIVER. When editing, the scan starts
        // directly.
        if (connectionType == BLUETOOTH && profile == null) {
            final BluetoothPermissionDialog dialog = BluetoothPermissionDialog.newInstance();
            dialog.setTargetFragment(SrraConnectionFragment.this, 0);
            dialog.show(getActivityFragmentManager(), BluetoothPermissionDialog.class.getName());
            ofdAdapter.setSelectedItem(DRIVER);
        } else if (connectionType == BLUETOOTH) {
            scanBluetoothDevices();
        }
        // Socket connections switch the OFD picker to KKT. USB leaves it as it was.
        if (connectionType == SOCKET) {
            ofdAdapter.setSelectedItem(KKT);
        }
    }

    private void scanBluetoothDevices() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth.
        if (adapter == null) {
            showError(R.string.kkt_bluetooth_adapter_not_found);
            return;
        } else if (!adapter.isEnabled()) {
            // The result arrives in onActivityResult under request code 0, which rescans or shows
            // an error.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
            return;
        }
        // Cleared so devices from an earlier scan do not stay selectable.
        deviceAddresses.clear();
        final List<String> devices = new ArrayList<>();
        // Only already bonded (paired) devices are listed; no discovery is started. If two devices
        // share a name, the list shows both but the map keeps the address of the later one.
        final List<BluetoothDevice> devs = new ArrayList<>(adapter.getBondedDevices());
        for (BluetoothDevice device : devs) {
            devices.add(device.getName());
            deviceAddresses.put(device.getName(), device.getAddress());
        }
        if (devices.isEmpty()) {
            showError(R.string.kkt_bluetooth_device_not_found);
        } else {
            showDevices(devices);
        }
    }

    private void showDevices(List<String> items) {
        // Clears an earlier adapter or not-found error, now that devices are available.
        connectionTypeLayout.setErrorEnabled(false);
        deviceAdapter.setItems(items);
        // A single device is selected automatically. With several, the first name containing
        // "shtr" in any letter case is selected, and if none matches nothing is preselected.
        if (items.size() == 1) {
            deviceAdapter.setSelectedItem(items.get(0));
        } else {
            for (String item : items) {
                if (item.toLowerCase().contains("shtr")) {
                    deviceAdapter.setSelectedItem(item);
                    break;
                }
            }
        }
        deviceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirmed() {
        scanBluetoothDevices();
    }

    /**
     * The register type is always stored. The id is added only when editing, which makes onCreate
     * load the stored profile and take the type from it instead.
     */
    public static SrraConnectionFragment newInstance(String id, KktType kktType) {
        final SrraConnectionFragment fragment = new SrraConnectionFragment();
        final Bundle args = new Bundle();
        if (id != null) {
            args.putString(KKM_ID_KEY, id);
        }
        args.putInt(KKM_TYPE_KEY, kktType.code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static String KKM_ID_KEY = "EXTRA_KKM_ID";
    public static String KKM_TYPE_KEY = "EXTRA_KKM_TYPE";
}
