/*
 * Lets the user set up a connection to a STAR_RYS cash register, either by IP address or by a USB
 * device picked from a list. onCreate decodes any settings stored for the KKM id passed in the
 * arguments. onViewCreated finds the views, builds the two dropdowns, restores the form from those
 * settings and binds the actions, in that order. Picking USB mode asks for permission on any
 * unauthorised devices through a broadcast receiver, and fills the device list once permission
 * results arrive. The connect button stores the visible input in a new settings object, serialises
 * it into a KktProfile and hands that profile to the listener.
 */
package app.kkt.setup;

import app.util.MessageUtils;
import app.util.ErrorLogger;
import app.util.RxViews;
import app.util.InputValidator;
import app.json.JsonUtils;
import app.db.KkmInfoDao;
import app.intervals.DropdownPicker;
import app.formatters.UsbDeviceIdConverter;
import app.kkt.settings.KktProfileListener;
import com.melrinia.cashdesk.mobile.R;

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
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.star_rys.StarRysConnectionSettings;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import usb.UsbPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class StarRysSetupFragment extends SearchBarFragment {

    /**
     * Both labels are resolved once from the application instance. They serve as the mode dropdown
     * items and are also compared against the chosen mode in onModeChanged, so a selection only
     * counts as USB when it equals usbLabel exactly.
     */
    private static final String ipLabel = App.getInstance().getString(R.string.kkt_star_ip_label);
    private static final String usbLabel = App.getInstance().getString(R.string.kkt_star_usb_label);

    private TextInputLayout modeLayout;
    private TextInputLayout ipLayout;
    private TextInputLayout usbLayout;
    private Button connectButton;

    private BroadcastReceiver usbReceiver;

    /**
     * newInstance writes the KKM id under this key, and onCreate reads it back.
     */
    public static String kkmIdExtra = "EXTRA_KKM_ID";
    /**
     * Stays null when no KKM id was given, and the connect button then stays hidden until a mode
     * is chosen. Each connect click replaces it with a new object.
     */
    private StarRysConnectionSettings settings;

    private DropdownPicker<String> modeAdapter;
    private DropdownPicker<UsbDevice> usbAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decoding happens in two steps: first the stored profile JSON becomes a KktProfile, then
        // that profile's settings JSON becomes the Star RYS connection settings.
        if (getArguments() != null && getArguments().containsKey(kkmIdExtra)) {
            String kkmId = getArguments().getString(kkmIdExtra);
            KkmInfoDao kkmInfoDao = new KkmInfoDao();
            KkmInfoDto kkmInfoDto = kkmInfoDao.findById(kkmId);
            KktProfile kktProfile = JsonUtils.fromJson(kkmInfoDto.getProfile(), KktProfile.class);
            settings = JsonUtils.fromJson(kktProfile.getSettings(), StarRysConnectionSettings.class);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.kkt_star_rys_title);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.kkt_setup_general_description);
    }

    @Override
    public int getNavigationIcon() {
        // The back-arrow icon is shown only when the fragment is hosted in KktListActivity.
        return getActivity() instanceof KktListActivity ? R.drawable.ic_previous : super.getNavigationIcon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kkt_star_rys, container, false);
        // The shared centred-button layout is inflated into the layoutButtons container; findViews
        // later looks up the save button from it.
        inflater.inflate(R.layout.layout_centered_button, (ViewGroup) view.findViewById(R.id.layoutButtons));
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A receiver exists only after requestUsbPermission has found unauthorised devices. It is
        // cleared after unregistering so it is not unregistered twice.
        if (usbReceiver != null) {
            getActivity().unregisterReceiver(usbReceiver);
            usbReceiver = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The chosen device is saved so that onViewStateRestored can select it again. This relies
        // on usbAdapter, which is created in onViewCreated.
        UsbDevice usbDevice = usbAdapter.getSelectedItem();
        outState.putParcelable("adapterUsb", usbDevice);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addDisposable(
                RxViews.clicks(view).subscribe(new Consumer<Object>() {
                                                   @Override
                                                   public void accept(Object click) { }
                                               }
                )
        );
        // Order matters here: initAdapters wraps the layouts found by findViews, and restoreView
        // selects items in the adapters that initAdapters builds.
        findViews(view);
        initAdapters();
        restoreView();
        connectButton.setVisibility(settings == null ? View.GONE : View.VISIBLE);
        bindActions();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation; the restored device is null if nothing had been
        // selected.
        if (savedInstanceState != null) {
            UsbDevice usb = savedInstanceState.getParcelable("adapterUsb");
            usbAdapter.setSelectedItem(usb);
        }
    }

    private void bindActions() {
        InputValidator.clearError(usbLayout);
        addDisposable(
                RxViews.clicks(connectButton).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (validateInput()) {
                            try {
                                // A fresh object means only one connection kind is kept. For
                                // example, saving a USB device drops an IP address stored earlier.
                                settings = new StarRysConnectionSettings();
                                // The mode comes from whichever input layout is visible, not from
                                // the mode dropdown's selection.
                                if (usbLayout.getVisibility() == View.VISIBLE) {
                                    UsbDevice usb = usbAdapter.getSelectedItem();
                                    settings.setVendorId(usb.getVendorId());
                                    settings.setProductId(usb.getProductId());
                                } else {
                                    settings.setIp(ipLayout.getEditText().getText().toString());
                                }
                                // Settings are stored as JSON inside a profile of type STAR_RYS,
                                // the same shape that onCreate decodes. The listener must
                                // implement KktProfileListener for the save to go through.
                                KktProfile kktProfile = new KktProfile(KktType.STAR_RYS, JsonUtils.toJson(settings));
                                ((KktProfileListener) listener).saveProfile2(kktProfile);
                            } catch (Exception e) {
                                // Any exception raised while building or saving the profile is
                                // logged, and nothing is saved.
                                ErrorLogger.logError(e);
                            }
                        }
                    }
                })
        );
        modeAdapter.setSelectionListener(new DropdownPicker.SelectionListener<String>() {
            @Override
            public void onSelected(String type) {
                onModeChanged(type);
            }
        });
    }

    /**
     * Both inputs are hidden before one is shown again. In USB mode, requestUsbPermission hides
     * the USB input again until the device list has loaded.
     */
    private void onModeChanged(String mode) {
        connectButton.setVisibility(View.VISIBLE);
        ipLayout.setVisibility(View.GONE);
        usbLayout.setVisibility(View.GONE);
        if (usbLabel.equals(mode)) {
            usbLayout.setVisibility(View.VISIBLE);
            requestUsbPermission();
        } else {
            ipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void findViews(View view) {
        modeLayout = view.findViewById(R.id.spinnerSetupMode);
        ipLayout = view.findViewById(R.id.inputPrinter);
        usbLayout = view.findViewById(R.id.usbSpinnerWrapper);
        connectButton = view.findViewById(R.id.buttonSaveSettings);
    }

    private void showUsbDevices(List<UsbDevice> deviceList) {
        usbAdapter.setItems(deviceList);
        // A single device is selected automatically. A device matching the stored vendor and
        // product ids then takes precedence; with two devices where the second matches, the second
        // ends up selected.
        if (deviceList.size() == 1) {
            usbAdapter.setSelectedItem(deviceList.get(0));
        }
        usbLayout.setVisibility(View.VISIBLE);
        if (settings != null && settings.getVendorId() != null && settings.getProductId() != null) {
            for (UsbDevice device : deviceList) {
                // The null checks above are needed because the stored ids are unboxed for these ==
                // comparisons.
                if (device.getVendorId() == settings.getVendorId() && device.getProductId() == settings.getProductId()) {
                    usbAdapter.setSelectedItem(device);
                    break;
                }
            }
        }
    }

    private void showToast(int messageId) {
        MessageUtils.showMessage(getActivity(), getString(messageId));
    }

    private void initAdapters() {
        // Devices are shown through UsbDeviceIdConverter, and the mode list offers IP first and
        // USB second.
        usbAdapter = new DropdownPicker<>(new ArrayList<UsbDevice>(), usbLayout, new UsbDeviceIdConverter());
        modeAdapter = new DropdownPicker<>(new ArrayList<>(Arrays.asList(
                ipLabel, usbLabel
        )), modeLayout);
    }

    private boolean validateInput() {
        if (usbLayout.getVisibility() == View.VISIBLE) {
            // The result is negated, so a true from validateRequired marks the check as failed and
            // blocks saving.
            return !InputValidator.validateRequired(usbLayout, getString(R.string.kkt_invalid_usb_message));
        } else {
            return !InputValidator.validateRequired(ipLayout, getString(R.string.kkt_invalid_usb_message));
        }
    }

    /**
     * Without settings the form stays blank until the user picks a mode. With an IP the IP mode is
     * restored; any other saved settings are treated as USB.
     */
    private void restoreView() {
        usbLayout.setVisibility(View.GONE);
        ipLayout.setVisibility(View.GONE);
        connectButton.setVisibility(settings != null ? View.VISIBLE : View.GONE);
        if (settings == null) {
            return;
        }
        if (settings.getIp() != null) {
            ipLayout.getEditText().setText(settings.getIp());
            ipLayout.setVisibility(View.VISIBLE);
            modeAdapter.setSelectedItem(ipLabel);
        } else {
            modeAdapter.setSelectedItem(usbLabel);
            usbLayout.setVisibility(View.VISIBLE);
            requestUsbPermission();
        }
    }

    /**
     * Пинает юзера пройти по всем устройствам чтобы разрешить доступ
     */
    private void requestUsbPermission() {
        // Hiding the list and clearing the selection keeps a stale device from being saved while
        // the permission and reload are pending.
        usbLayout.setVisibility(View.GONE);
        usbAdapter.setSelectedItem(null);
        UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        // Without a USB service the method returns quietly and the USB input stays hidden.
        if (manager == null) {
            return;
        }
        List<UsbDevice> unauthorizedDevices = UsbPermissions.getUnauthorizedDevices(manager);
        if (!unauthorizedDevices.isEmpty()) {
            // ищем пока не разрешим доступ даже если устройств много
            if (this.usbReceiver != null) {
                getActivity().unregisterReceiver(this.usbReceiver);
            }
            this.usbReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent usbIntent) {
                    // Every permission result, granted or not, reloads the full device list.
                    if ("USB_PERMISSION".equals(usbIntent.getAction())) {
                        loadUsbDevices();
                    }
                }
            };
            IntentFilter filter = new IntentFilter("USB_PERMISSION");
            getActivity().registerReceiver(this.usbReceiver, filter);
            for (UsbDevice dev : unauthorizedDevices) {
                // All requests share request code 0 and the same action, so the single receiver
                // handles each reply. From Android 12 (S) on, a PendingIntent must declare its
                // mutability, hence FLAG_IMMUTABLE.
                manager.requestPermission(
                        dev,
                        PendingIntent.getBroadcast(getActivity(), 0, new Intent("USB_PERMISSION"), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0)
                );
            }
        } else {
            // When every device is already authorised, the list loads at once.
            loadUsbDevices();
        }
    }

    /**
     * Загружает подключённые USB-устройства
     */
    private void loadUsbDevices() {
        UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            showToast(R.string.kkt_no_vids);
            return;
        } else {
            Iterator<UsbDevice> deviceIterator = manager.getDeviceList().values().iterator();
            List<UsbDevice> devices = new ArrayList<>();
            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                devices.add(device);
            }
            // With no devices a toast is shown and the USB input stays hidden, since
            // requestUsbPermission hid it.
            if (devices.isEmpty()) {
                showToast(R.string.kkt_no_vids);
                return;
            }
            showUsbDevices(devices);
        }
    }

    /**
     * A null id adds no arguments, so onCreate leaves the settings null and the form opens blank.
     */
    public static StarRysSetupFragment newInstance(String kkmId) {
        StarRysSetupFragment fragment = new StarRysSetupFragment();
        if (kkmId != null) {
            Bundle args = new Bundle();
            args.putString(kkmIdExtra, kkmId);
            fragment.setArguments(args);
        }
        return fragment;
    }

}
