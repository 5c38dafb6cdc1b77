/*
 * Edits the settings of a SKY_TECH card payment terminal: the driver, the slip print type and, for
 * the MULTIPOS driver, the mode, connection type and a Bluetooth or USB device. onViewCreated
 * builds dropdown binders, then initFormFromSettings wires their listeners and, when editing,
 * fills them from the stored JSON. Save, connect and test each pass through validateForm and
 * buildSettings, which write the form into cardPaySystem. Save then stores it and sends a
 * CardProviderRequest, while connect and test only run a SkyTechCardPayment presenter, posting a
 * sticky MessageHolder before the attempt and Singleton.INSTANCE after it.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.db.CardPaySystemTable;
import app.dialog.ProgressFragment.MessageHolder;
import app.dialog.ProgressFragment.Singleton;
import app.formatters.ModeConverter;
import app.formatters.PrintSlipTypeDescriptionConverter;
import app.formatters.SkyTechConnectionTypeConverter;
import app.formatters.SkyTechDriverConverter;
import app.intervals.DropdownPicker;
import app.pos.MultiPosDriver;
import app.pos.PosApi;
import app.request.CardProviderRequest;
import com.melrinia.cashdesk.mobile.R;
import app.priroto.SkyTechCardPayment;
import app.util.InputValidator;
import app.util.MessageUtils;
import app.util.RxViews;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.models.SkyTechConnectionType;
import com.melrinia.cashdesk.mobile.models.SkyTechDriver;
import com.melrinia.cashdesk.mobile.models.SkyTechSettings;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.dorrania.multipos.Mode;
import com.google.android.material.textfield.TextInputLayout;

import ibox.pro.sdk.external.PaymentController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkyTechSettingsDialog extends SearchBarFragment {

	/**
	 * Null when a new terminal is being created; buildSettings then creates it, and
	 * persistPaySystem replaces it with the row read back after the insert. It is kept only in
	 * this field, not in the arguments.
	 */
	private CardPaySystem cardPaySystem;
	private PosApi dialogService;
	/**
	 * Created anew by each connect or test press and released in onDestroy.
	 */
	private SkyTechCardPayment presenter;

	private TextInputLayout driverLayout;
	private TextInputLayout modeLayout;
	private TextInputLayout connectionLayout;
	private TextInputLayout bluetoothDeviceLayout;
	private TextInputLayout slipTypeLayout;
	private LinearLayout usbDeviceLayout;

	private Spinner usbDeviceSpinner;
	private TextView usbEmptyText;
	/**
	 * Holds the describeUsbDevice texts; the selected text is what gets stored as the USB device.
	 */
	private ArrayAdapter usbDeviceAdapter;

	private DropdownPicker slipTypeBinder;
	private DropdownPicker driverBinder;
	private DropdownPicker modeBinder;
	private DropdownPicker connectionTypeBinder;
	private DropdownPicker bluetoothDeviceBinder;

	private Button saveButton;
	private Button connectButton;
	private Button testButton;

	private Toolbar toolbar5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_skytech_settings, container, false);
		inflater.inflate(R.layout.view_skytech_settings_content, (ViewGroup) view.findViewById(R.id.title_container));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			EventBus.getDefault().postSticky(Singleton.INSTANCE);
			presenter.release();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		toolbar5 = view.findViewById(R.id.SkyTechSettingsDialog_toolbar);

		driverLayout = (TextInputLayout) findViewById2(R.id.skytech_driver);
		modeLayout = (TextInputLayout) findViewById2(R.id.skytech_mode);
		connectionLayout = (TextInputLayout) findViewById2(R.id.skytech_connection_type);
		bluetoothDeviceLayout = (TextInputLayout) findViewById2(R.id.skytech_device);
		saveButton = view.findViewById(R.id.btn_save);

		toolbar5.setTitle(getString(CardPaySystemType.SKY_TECH.resId));
		connectButton = view.findViewById(R.id.btn_connect);
		testButton = view.findViewById(R.id.btn_test);

		usbDeviceLayout = view.findViewById(R.id.skytech_device_layout);
		usbDeviceSpinner = view.findViewById(R.id.skytech_devices);
		usbEmptyText = view.findViewById(R.id.skytech_usb_empty_text);

		slipTypeLayout = view.findViewById(R.id.ordinary_printing_slip_type_settings);

		// init USB devices spinner
		usbDeviceAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, new ArrayList<>());
		usbDeviceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_menu_device);
		usbDeviceSpinner.setAdapter(usbDeviceAdapter);

		// Starts empty; items are loaded only when Bluetooth is chosen as the connection type.
		bluetoothDeviceBinder = new DropdownPicker(Collections.emptyList(), bluetoothDeviceLayout);

		connectionTypeBinder = new DropdownPicker<>(Arrays.asList(SkyTechConnectionType.values()),
				connectionLayout, new SkyTechConnectionTypeConverter());

		modeBinder = new DropdownPicker<>(Arrays.asList(Mode.values()), modeLayout, new ModeConverter());
		driverBinder = new DropdownPicker<>(Arrays.asList(SkyTechDriver.values()),
				driverLayout, new SkyTechDriverConverter());
		slipTypeBinder = new DropdownPicker<>(PrintSlipType.values(), slipTypeLayout,
				new PrintSlipTypeDescriptionConverter());
		// TWO is the default slip type for a new terminal; initFormFromSettings overwrites it when
		// editing.
		slipTypeBinder.setSelectedItem(PrintSlipType.TWO);

		addDisposable(RxViews.clicks(saveButton).subscribe(this::onSaveClicked));

		// Must run last, because it uses the binders and buttons found above.
		initFormFromSettings();
	}

	private void initFormFromSettings() {
		// Assigned here, so loadUsbDevices works only after this line.
		dialogService = MultiPosDriver.getInstance(getContext());

		driverBinder.setSelectionListener(v -> onDriverChanged((SkyTechDriver) v));
		modeBinder.setSelectionListener(v -> onModeChanged((Mode) v));
		connectionTypeBinder.setSelectionListener(v -> onConnectionTypeChanged((SkyTechConnectionType) v));
		modeBinder.setSelectionListener(v -> updateTestButton((Mode) v));

		addDisposable(RxViews.clicks(connectButton).subscribe(this::onConnectClicked));
		addDisposable(RxViews.clicks(testButton).subscribe(this::onTestClicked));

		// Editing path: fields are restored from the stored settings JSON, and visibility is set
		// for the stored driver the way onDriverChanged sets it for user choices.
		if (cardPaySystem != null) {
			SkyTechSettings settings = SkyTechSettings.fromJson(cardPaySystem.getSettings());
			driverBinder.setSelectedItem(settings.getDriver());
			slipTypeBinder.setSelectedItem(cardPaySystem.getSlipType());
			slipTypeLayout.setVisibility(View.VISIBLE);

			switch (settings.getDriver()) {
				case SMART_SKY: {
					modeLayout.setVisibility(View.GONE);
					connectionLayout.setVisibility(View.GONE);
					usbDeviceLayout.setVisibility(View.GONE);
					bluetoothDeviceLayout.setVisibility(View.GONE);
					connectButton.setVisibility(View.GONE);
					testButton.setVisibility(View.GONE);
					break;
				}
				case MULTIPOS: {
					modeLayout.setVisibility(View.VISIBLE);
					connectionLayout.setVisibility(View.VISIBLE);
					modeBinder.setSelectedItem(settings.getMode());
					connectionTypeBinder.setSelectedItem(settings.getConnectionType());
					connectButton.setVisibility(View.VISIBLE);

					// Any connection type other than BLUETOOTH is shown as USB. The stored device
					// text is passed on so the spinner can preselect it.
					if (settings.getConnectionType() == SkyTechConnectionType.BLUETOOTH) {
						bluetoothDeviceLayout.setVisibility(View.VISIBLE);
						bluetoothDeviceBinder.setSelectedItem(settings.getDevice());
					} else {
						usbDeviceLayout.setVisibility(View.VISIBLE);
						usbEmptyText.setVisibility(View.GONE);
						loadUsbDevices(settings.getDevice());
					}
					break;
				}
			}
		}
	}

	private void loadBluetoothDevices() {
		List<String> devices = new ArrayList<>();

		// Devices are listed by name only. When there is exactly one, it is preselected so the
		// user does not have to pick it.
		for (BluetoothDevice bluetoothDevice : PaymentController.getInstance().getBluetoothDevices(getActivity())) {
			devices.add(bluetoothDevice.getName());
		}
		bluetoothDeviceBinder.setItems(devices);
		if (devices.size() == 1) {
			bluetoothDeviceBinder.setSelectedItem(devices.get(0));
		}
	}

	private void loadUsbDevices(String selectedDevice) {
		// The list is rebuilt from scratch on each call, so switching the connection type back to
		// USB refreshes it.
		usbDeviceAdapter.clear();
		List<UsbDevice> usbDevices = dialogService.getDevices();
		List<String> items = new ArrayList<>();
		for (UsbDevice device : usbDevices) {
			items.add(describeUsbDevice(device));
		}
		usbDeviceAdapter.addAll(items);
		usbDeviceAdapter.notifyDataSetChanged();

		if (selectedDevice != null) {
			// Selection is by exact text match against the describeUsbDevice output.
			usbDeviceSpinner.setSelection(usbDeviceAdapter.getPosition(selectedDevice));
		}

		// With no devices the spinner is disabled and the empty hint is shown. validateForm then
		// refuses USB, because no item is selected.
		if (usbDeviceAdapter.getCount() > 0) {
			usbEmptyText.setVisibility(View.GONE);
			usbDeviceSpinner.setEnabled(true);
		} else {
			usbEmptyText.setVisibility(View.VISIBLE);
			usbDeviceSpinner.setEnabled(false);
		}
	}

	private boolean validateForm() {
		// checkRequired returns true for an empty field, so invalid collects failures. Using |=
		// keeps checking the later fields, so each empty one gets its own error.
		boolean invalid = InputValidator.checkRequired(driverLayout, getString(R.string.required_field));
		if (!invalid) {
			// SMART_SKY needs only the driver; MULTIPOS also needs a mode, a connection type and a
			// device.
			switch ((SkyTechDriver) driverBinder.getSelectedItem()) {
				case MULTIPOS: {
					invalid |= InputValidator.checkRequired(modeLayout, getString(R.string.required_field));
					invalid |= InputValidator.checkRequired(connectionLayout, getString(R.string.required_field));
					if (connectionTypeBinder.getSelectedItem() == SkyTechConnectionType.BLUETOOTH) {
						invalid |= InputValidator.checkRequired(bluetoothDeviceLayout, getString(R.string.required_field));
					} else if (connectionTypeBinder.getSelectedItem() == SkyTechConnectionType.USB &&
							usbDeviceSpinner.getSelectedItem() == null) {
						MessageUtils.showWarning(getActivity(), getString(R.string.appayment_usb_not_connected));
						invalid = true;
					}
					break;
				}
			}
		}
		return !invalid;
	}

	private void onDriverChanged(SkyTechDriver skyTechDriver) {
		// при выборе драйвера сделаем видимым выбор слип чека
		slipTypeLayout.setVisibility(View.VISIBLE);
		// MULTIPOS shows the Bluetooth field without looking at the connection type;
		// onConnectionTypeChanged then switches between Bluetooth and USB.
		switch (skyTechDriver) {
			case SMART_SKY: {
				modeLayout.setVisibility(View.GONE);
				connectionLayout.setVisibility(View.GONE);
				usbDeviceLayout.setVisibility(View.GONE);
				bluetoothDeviceLayout.setVisibility(View.GONE);
				connectButton.setVisibility(View.GONE);
				testButton.setVisibility(View.GONE);
				break;
			}
			case MULTIPOS: {
				modeLayout.setVisibility(View.VISIBLE);
				connectionLayout.setVisibility(View.VISIBLE);
				bluetoothDeviceLayout.setVisibility(View.VISIBLE);
				connectButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Only SKYPOS mode offers the test button.
	 */
	private void onModeChanged(Mode mode) {
		switch (mode) {
			case SKYPOS:
				testButton.setVisibility(View.VISIBLE);
				break;
			default:
				testButton.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Each switch reloads the matching device list, so a newly paired or plugged-in device appears
	 * after the type is selected again.
	 */
	private void onConnectionTypeChanged(SkyTechConnectionType connectionType) {
		switch (connectionType) {
			case USB:
				usbDeviceLayout.setVisibility(View.VISIBLE);
				bluetoothDeviceLayout.setVisibility(View.GONE);
				loadUsbDevices(null);
				break;
			case BLUETOOTH:
				usbDeviceLayout.setVisibility(View.GONE);
				usbEmptyText.setVisibility(View.GONE);
				bluetoothDeviceLayout.setVisibility(View.VISIBLE);
				loadBluetoothDevices();
				break;
		}
	}

	private void updateTestButton(Mode mode) {
		switch (mode) {
			case SKYPOS:
				testButton.setVisibility(View.VISIBLE);
				break;
			default:
				testButton.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Writes the type, slip type and organization into cardPaySystem and serializes the form into
	 * its settings JSON; the returned object is those same settings. Nothing is saved to the table
	 * here, so connect and test use the form without storing it.
	 */
	private SkyTechSettings buildSettings() {
		if (cardPaySystem == null) {
			cardPaySystem = new CardPaySystem();
		}
		cardPaySystem.setType(CardPaySystemType.SKY_TECH);
		cardPaySystem.setSlipType((PrintSlipType) slipTypeBinder.getSelectedItem());
		cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());

		SkyTechSettings settings = new SkyTechSettings();
		settings.setConnectionType((SkyTechConnectionType) connectionTypeBinder.getSelectedItem());
		settings.setMode((Mode) modeBinder.getSelectedItem());
		settings.setDriver((SkyTechDriver) driverBinder.getSelectedItem());
		// The device is set only for BLUETOOTH or USB; with no connection type chosen it stays
		// unset.
		if (connectionTypeBinder.getSelectedItem() == SkyTechConnectionType.BLUETOOTH) {
			settings.setDevice((String) bluetoothDeviceBinder.getSelectedItem());
		} else if (connectionTypeBinder.getSelectedItem() == SkyTechConnectionType.USB) {
			settings.setDevice((String) usbDeviceSpinner.getSelectedItem());
		}

		cardPaySystem.setSettings(settings.toJson());

		return settings;
	}

	private void onConnectClicked(Object v) {
		// Connect checks the link: the presenter reports through notifyResult, and cancel is
		// called on the value that attachStatusListener returns. Any exception is shown as a
		// failed connection.
		if (validateForm()) {
			buildSettings();
			presenter = new SkyTechCardPayment(cardPaySystem);
			EventBus.getDefault().postSticky(new MessageHolder());
			try {
				presenter.attachStatusListener(getActivity(), this::notifyResult).cancel();
			} catch (Exception ex) {
				showResultToast(false);
			}
		}
	}

	private void notifyResult(boolean result) {
		showResultToast(result);
	}

	private void showResultToast(boolean result) {
		// The sticky Singleton event is posted even when the fragment has no activity; only the
		// toast needs one.
		EventBus.getDefault().postSticky(Singleton.INSTANCE);
		if (getActivity() != null) {
			String message = result
					? getString(R.string.appayment_connection_ok)
					: getString(R.string.appayment_connection_failed);
			MessageUtils.showToast(getActivity(), message);
		}
	}

	private void onTestClicked(Object v) {
		// Test attaches the presenter to the activity and calls activate on it, with the same
		// failure toast on any exception.
		if (validateForm()) {
			buildSettings();
			presenter = new SkyTechCardPayment(cardPaySystem);
			EventBus.getDefault().postSticky(new MessageHolder());
			try {
				((SkyTechCardPayment) presenter.attach(getActivity())).activate();
			} catch (Exception ex) {
				showResultToast(false);
			}
		}
	}

	private void onSaveClicked(Object v) {
		saveSettings(true);
	}

	/**
	 * Returns false without side effects when validation fails. With finish set to false, the
	 * screen stays open after saving.
	 */
	private boolean saveSettings(boolean finish) {
		if (!validateForm()) {
			return false;
		} else {
			SkyTechSettings settings = buildSettings();
			persistPaySystem();
			// The device number joins driver and device with a colon: MULTIPOS with a Bluetooth
			// device named X gives MULTIPOS:X. A missing device becomes the text null.
			sendProviderInfo(CardProviderDtoType.SKY_TECH, settings.getDriver() + ":" + settings.getDevice());
			if (finish) {
				finishWithSuccess();
			}
		}
		return true;
	}

	private void finishWithSuccess() {
		// Notifying the table's URI lets observers of CardPaySystemTable reload before the screen
		// leaves the back stack.
		App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
		MessageUtils.showToast(getActivity(), getString(R.string.operation_successful));
		getActivityFragmentManager().popBackStack();
	}

	private void persistPaySystem() {
		final CardPaySystemTable table = new CardPaySystemTable();
		// A stored terminal has an id and is updated in place. A new one gets an int id derived
		// from the current time in milliseconds, is inserted, and is then replaced by the
		// organization's default terminal read back from the table.
		if (cardPaySystem.getId() != null) {
			table.update(cardPaySystem);
		} else {
			cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
			table.insert(cardPaySystem);
			cardPaySystem = table.findDefaultByOrganization(App.getInstance().getOrganization().getId());
		}
	}

	private void sendProviderInfo(CardProviderDtoType providerDtoType, String deviceNumber) {
		final CardProviderInfoDto dto = new CardProviderInfoDto();
		dto.setType(providerDtoType);
		dto.setDeviceNumber(deviceNumber);
		dto.setOrganizationId(App.getInstance().getOrganization().getId());
		// No result is read here; saving goes on to finishWithSuccess regardless.
		new CardProviderRequest(dto).executeAsyncQuietly();
	}

	private void setPaySystem(CardPaySystem cardPaySystem) {
		this.cardPaySystem = cardPaySystem;
	}

	public static SkyTechSettingsDialog newInstance() {
		return new SkyTechSettingsDialog();
	}

	/**
	 * setRetainInstance keeps this fragment, and with it cardPaySystem, across configuration
	 * changes, since the terminal is not put into the arguments.
	 */
	public static SkyTechSettingsDialog newInstanceFor(CardPaySystem cardPaySystem) {
		SkyTechSettingsDialog dialog = new SkyTechSettingsDialog();
		dialog.setPaySystem(cardPaySystem);
		dialog.setRetainInstance(true);
		return dialog;
	}

	/**
	 * Builds a multi-line key=value description. The name fields appear only when non-null, and
	 * any Throwable from the getters yields an empty string.
	 */
	public static String describeUsbDevice(UsbDevice device) {
		try {
			final StringBuilder sb = new StringBuilder();
			if (device.getDeviceName() != null) {
				sb.append("mName=").append(device.getDeviceName()).append("\n");
			}
			sb.append("mVendorId=").append(device.getVendorId()).append("\n")
					.append("mProductId=").append(device.getProductId()).append("\n")
					.append("mClass=").append(device.getDeviceClass()).append("\n")
					.append("mSubclass=").append(device.getDeviceClass()).append("\n")
					.append("mProtocol=").append(device.getDeviceSubclass()).append("\n");
			if (device.getManufacturerName() != null) {
				sb.append("mManufacturerName=").append(device.getManufacturerName()).append("\n");
			}
			if (device.getProductName() != null) {
				sb.append("mProductName=").append(device.getProductName()).append("\n");
			}
			return sb.toString();
		} catch (Throwable ex) {
			return "";
		}
	}
}
