/*
 * Lets the user pick an attached USB scale and a scales type, test the connection and store the
 * choice. onCreate lists USB devices under display names and restores the selection from saved
 * state or the stored preference; onResume hands the names and selection to SearchFilterFragment.
 * Selection callbacks update state and call refreshScalesState, which requests USB permission when
 * needed and shows the reset button only when a permitted device and a type are both chosen. Reset
 * runs CheckConnectionTask, and a connected result arriving through EventBus saves the device and
 * closes the screen.
 */
package com.melrinia.cashdesk.mobile.views;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.task.CheckConnectionTask;
import app.util.MessageUtils;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import scales.driver.ScalesConfig;

import usb.PermissionCallback;
import usb.UsbPermissions;

public class ScalesSettingsActivity extends BaseActivity implements SearchFilterFragment.FilterCallbacks {

    private static final String KEY_SELECTED_DEVICE_NAME = "selectedDeviceName";
    private static final String KEY_SELECTED_DEVICE_TYPE = "selectedDeviceType";

    /**
     * Maps each display name shown in the filter to its UsbDevice; rebuilt in every onCreate.
     */
    private Map usbDevicesByName;
    private String selectedDeviceName;
    /**
     * The "vendorId:productId" part of the stored preference, used in onCreate only to preselect
     * the matching attached device.
     */
    private String savedDeviceKey;

    private ScalesType selectedScalesType;

    /**
     * Set after a refused permission request so refreshes do not ask again; cleared when a device
     * is selected.
     */
    private boolean usbPermissionDenied;

    private void refreshScalesState() {
        UsbDevice usbDevice = (UsbDevice) usbDevicesByName.get(selectedDeviceName);
        // Three cases: permission already granted, permission refused earlier (no new request), or
        // a request is made with the button hidden until the answer arrives.
        if (selectedDeviceName != null && usbDevice != null) {
            if (UsbPermissions.hasPermission(this, usbDevice)) {
                getScalesFragment().setResetButtonVisible(selectedScalesType != null);
            } else if (usbPermissionDenied) {
                getScalesFragment().setResetButtonVisible(false);
            } else {
                getScalesFragment().setResetButtonVisible(false);
                UsbPermissions.requestPermission(this, usbDevice, new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean hasPermission) {
                        // The asynchronous answer both records a refusal and sets the button from
                        // the current type selection.
                        usbPermissionDenied = !hasPermission;
                        getScalesFragment().setResetButtonVisible(selectedScalesType != null && hasPermission);
                    }
                });
            }
        } else {
            getScalesFragment().setResetButtonVisible(false);
        }
    }

    private SearchFilterFragment getScalesFragment() {
        String name = SearchFilterFragment.class.getName();
        return (SearchFilterFragment) getSupportFragmentManager().findFragmentByTag(name);
    }

    @Override
    public void onReset() {
        // Relies on the reset button being visible only when a permitted device and a type are
        // selected, so usbDevice and selectedScalesType are set; the key takes the form "%d:%d",
        // e.g. vendor 1234, product 5678 gives "1234:5678".
        UsbDevice usbDevice = (UsbDevice) usbDevicesByName.get(selectedDeviceName);

        ScalesConfig scalesConfig = new ScalesConfig(
                selectedScalesType,
                String.format(
                        Locale.getDefault(),
                        "%d:%d",
                        usbDevice.getVendorId(),
                        usbDevice.getProductId())
        );
        CheckConnectionTask newTask = new CheckConnectionTask(scalesConfig);
        newTask.executeAsync();
    }

    @Override
    protected boolean isEventBusEnabled(){
        // Turns on EventBus registration so onScalesTestTaskResult receives CheckConnectionTask
        // results.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        if (savedInstanceState == null) {
            replaceFragment(SearchFilterFragment.newInstance(), R.id.content_frame);
            StringPref stringPref = StringPref.SCALES_DEVICE;
            if (AppPreferences.getStringPref(stringPref) != null) {
                // stored as "<scales type>::<vendorId>:<productId>"
                String scalesDeviceDescription = AppPreferences.getStringPref(stringPref);
                // Index 0 is the scales type name and index 1 the device key, e.g. "X::1234:5678"
                // splits to "X" and "1234:5678"; valueOf throws if index 0 names no ScalesType
                // constant.
                String[] scaleDeviceData = scalesDeviceDescription.split("::");
                savedDeviceKey = scaleDeviceData[1];
                selectedScalesType = ScalesType.valueOf(scaleDeviceData[0]);
            }
        } else {
            // After recreation the selection comes from the saved state, and the preference is not
            // read again.
            selectedDeviceName = savedInstanceState.getString(KEY_SELECTED_DEVICE_NAME);

            String scalesTypeName = savedInstanceState.getString(KEY_SELECTED_DEVICE_TYPE);
            if (StringUtils2.isNotEmpty(scalesTypeName)) {
                selectedScalesType = ScalesType.valueOf(scalesTypeName);
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        usbDevicesByName = new HashMap();
        UsbManager usbManager = App.getInstance().getUsbManager();
        Collection<UsbDevice> usbDevices = usbManager.getDeviceList().values();
        for (UsbDevice usbDevice : usbDevices) {
            String usbDeviceId = String.format(
                Locale.getDefault(),
                "%d:%d",
                usbDevice.getVendorId(),
                usbDevice.getProductId());
            String deviceDescription = usbDeviceId;
            // Both names are needed for the readable form; otherwise the bare "vendorId:productId"
            // string is the key.
            if (usbDevice.getManufacturerName() != null && usbDevice.getProductName() != null){
                deviceDescription = String.format("%s. %s (%s)",
                    usbDevice.getManufacturerName(),
                    usbDevice.getProductName(),
                    usbDeviceId);
            }
            usbDevicesByName.put(deviceDescription, usbDevice);
            String savedScalesKey = String.format(Locale.getDefault(),
                "%d:%d",
                usbDevice.getVendorId(),
                usbDevice.getProductId());
            // Preselects the attached device whose key matches the stored preference;
            // savedDeviceKey is set only on first creation with a stored value.
            if (savedScalesKey.equals(savedDeviceKey)){
                selectedDeviceName = deviceDescription;
            }
        }
        // Drops a restored or matched name that is not attached now; a null name is also not a
        // key, so it stays null.
        if (!usbDevicesByName.containsKey(selectedDeviceName)) {
            selectedDeviceName = null;
        }

        // Nothing to choose from, so the screen reports it and closes.
        if (usbDevicesByName.isEmpty()) {
            Toast.makeText(this, R.string.no_usb_devices, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment was added in onCreate or restored by the fragment manager, so the tag
        // lookup finds it here.
        getScalesFragment().setupFilters(usbDevicesByName.keySet(), selectedDeviceName, selectedScalesType);

        if (selectedDeviceName != null){
            refreshScalesState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_SELECTED_DEVICE_NAME, selectedDeviceName);
        if (selectedScalesType != null) {
            outState.putString(KEY_SELECTED_DEVICE_TYPE, selectedScalesType.name());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScalesTestTaskResult(CheckConnectionTask.CheckResult result){
        if (result.isConnected()){

            // The device's string form is stored under SCALES_DEVICE, the preference onCreate
            // later splits on "::".
            AppPreferences.setStringPref(StringPref.SCALES_DEVICE, result.getDevice().toString());
            Toast.makeText(this, R.string.scales_saved, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            MessageUtils.showMessage(this, getString(R.string.scales_check_failed));
        }
    }

    @Override
    public void onScalesTypeSelected(ScalesType type) {
        selectedScalesType = type;
        refreshScalesState();
    }

    @Override
    public void onClientSelected(String key) {
        selectedDeviceName = key;
        // Clearing the refusal lets refreshScalesState request permission again for the newly
        // chosen device.
        usbPermissionDenied = false;
        refreshScalesState();
    }
}
