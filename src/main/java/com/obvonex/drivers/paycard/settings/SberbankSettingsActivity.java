/*
 * Edits the connection settings of one payment terminal: a port choice (TCP/IP or USB) and a
 * device row. Both are backed by a DeviceSettings map that arrives and leaves as XML under
 * EXTRA_SETTINGS. onCreate loads the map from the launching intent or from saved state and builds
 * the two option rows from it. Tapping the device row opens a TCP or USB picker chosen by the
 * current port, and onActivityResult writes the picked address into that row. getResultData folds
 * the rows back into the map, and back navigation returns it as the result.
 */
package com.obvonex.drivers.paycard.settings;

import com.melrinia.cashdesk.mobile.R;
import com.obvonex.drivers.usb.DeviceSettings;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class SberbankSettingsActivity extends ListActivity {

	public final static String EXTRA_SETTINGS = "EXTRA_SETTINGS";
	/**
	 * Request code for the device picker; onActivityResult ignores results that carry any other
	 * code.
	 */
	private final static int RESULT_DEVICE = 1;

	private OptionItemArrayAdapter optionsAdapter;
	private List<OptionItem> options = null;
	private DeviceSettings settings = new DeviceSettings();
	/**
	 * Position of the device row that opened the picker, so the picker's result is written back to
	 * that same row.
	 */
	private int selectDeviceIndex = 0;

	private OptionItemSpinner spinnerPort;

	private void createOptionsAdapter() {
		options = new ArrayList<OptionItem>();

		String[] portType = {"TCP/IP", "USB"};
		String[] portValues = {"TCPIP", "USB"};
		spinnerPort = new OptionItemSpinner("Port", "Порт", "Способ связи");
		spinnerPort.setValues(portType, portValues);
		spinnerPort.setPrompt("Выберите порт");
		// Selects the stored port value; the same key is read again below to decide how the device
		// row is filled.
		spinnerPort.setValueAsString(settings.get("Port"));
		options.add(spinnerPort);

		OptionItemDevice deviceItem = new OptionItemDevice("MACAddress", "Устройство", "");
		String port = settings.get("Port");
		if (port != null) {
			if (port.equals("TCPIP")) {
				// TCP/IP rows show the address as host:port, the form getResultData later splits
				// back apart on the colon.
				deviceItem.setDeviceAddr(settings.get("IPAddress") + ":" + settings.get("IPPort"));
				deviceItem.setDeviceName(settings.get("DeviceName"));
			} else if (port.equals("USB")) {
				deviceItem.setDeviceName(settings.get("DeviceName"));
				try {
					int vid = Integer.parseInt(settings.get("Vid"));
					int pid = Integer.parseInt(settings.get("Pid"));
					// USB ids are stored as decimal strings but shown as four hex digits, e.g. a
					// Vid of 1234 shows as 04D2; getResultData parses them back with radix 16.
					deviceItem.setDeviceAddr(String.format("%04X:%04X", vid, pid));
				} catch (NumberFormatException e) {
					deviceItem.setDeviceAddr("");
				}
			}
		} else {
			deviceItem.setDeviceAddr("");
			deviceItem.setDeviceName("Не выбрано");
		}
		options.add(deviceItem);
	}

	private String getResultData() {
		if (options == null)
			return null;
		for (int i = 0; i < options.size(); i++) {
			OptionItem item = options.get(i);
			// Ordinary rows are saved under their own name, while the device row is split into
			// several keys depending on the port.
			if (item.type != OptionItem.itemType.itDevice) {
				settings.add(item.getName(), item.getValueAsString());
			} else {
				OptionItemDevice deviceItem = (OptionItemDevice) item;
				// The spinner's current value decides the split, so the address is saved under the
				// keys of whichever port is selected at save time.
				if (spinnerPort.getValueAsString().equals("TCPIP")) {
					String[] addr = deviceItem.getDeviceAddr().split(":");
					// Only an address with exactly one colon is saved; otherwise the IPAddress and
					// IPPort already in the map stay as they were.
					if (addr.length == 2) {
						settings.add("IPAddress", addr[0]);
						settings.add("IPPort", addr[1]);
					}
				} else {
					String[] addr = deviceItem.getDeviceAddr().split(":");
					if (addr.length == 2) {
						try {
							// Turns the shown hex back into decimal, e.g. 04D2 becomes 1234; an
							// unparsable value is skipped and the earlier Vid and Pid are kept.
							settings.add("Vid", String.valueOf(Integer.parseInt(addr[0], 16)));
							settings.add("Pid", String.valueOf(Integer.parseInt(addr[1], 16)));
						} catch (Exception ignored) {
						}
					}
				}
				settings.add("DeviceName", deviceItem.getDeviceName());
			}
		}
		// The map is updated in place, so the XML also carries keys this screen never shows.
		return settings.toXML();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_DEVICE) {
			if (resultCode == Activity.RESULT_OK) {
				// Both pickers' answers are joined into the same host:port or vid:pid text that
				// createOptionsAdapter builds, so getResultData can split either one.
				OptionItemDevice deviceItem = (OptionItemDevice) options.get(selectDeviceIndex);
				Bundle extras = intent.getExtras();
				if (extras != null) {
					if (spinnerPort.getValueAsString().equals("USB")) {
						// The USB picker returns its ids already as hex text, which matches how
						// the row displays them.
						deviceItem.setDeviceAddr(extras.getString(USBSearchActivity.EXTRA_DEVICE_VID) + ":" + extras.getString(USBSearchActivity.EXTRA_DEVICE_PID));
						deviceItem.setDeviceName(extras.getString(USBSearchActivity.EXTRA_DEVICE_NAME));
					} else if (spinnerPort.getValueAsString().equals("TCPIP")) {
						deviceItem.setDeviceAddr(extras.getString(TCPSettingsActivity.EXTRA_DEVICE_ADDRESS) + ":" + extras.getString(TCPSettingsActivity.EXTRA_DEVICE_PORT));
						deviceItem.setDeviceName("");
					}
				}
				// Redraws the list so the changed device row shows its new address and name.
				optionsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent backIntent = new Intent();
		// Back always reports RESULT_OK with the current settings, so leaving the screen is how
		// edits get saved.
		backIntent.putExtra(EXTRA_SETTINGS, getResultData());
		setResult(RESULT_OK, backIntent);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.paycard_pull_in_from_right, R.anim.paycard_hold);
		setContentView(R.layout.paycard_sberbank_settings_layout);
		// A fresh start reads the caller's XML; a recreated activity reads what
		// onSaveInstanceState stored, which already includes the edits made so far.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				settings.fromXML(extras.getString(EXTRA_SETTINGS));
			}
		} else {
			settings.fromXML(savedInstanceState.getString(EXTRA_SETTINGS));
		}
		createOptionsAdapter();
		optionsAdapter = new OptionItemArrayAdapter(this, options);
		setListAdapter(optionsAdapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_SETTINGS, getResultData());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (l == this.getListView()) {
			OptionItem item = options.get(position);
			switch (item.type) {
				case itDevice:
					Intent intent;
					selectDeviceIndex = position;
					// The picker is chosen by the port selected at tap time; any other value opens
					// nothing.
					switch (spinnerPort.getValueAsString()) {
						case "TCPIP":
							intent = new Intent(this, TCPSettingsActivity.class);
							// The TCP editor is prefilled from the IPAddress and IPPort keys of
							// the map.
							intent.putExtra(TCPSettingsActivity.EXTRA_DEVICE_ADDRESS, settings.get("IPAddress"));
							intent.putExtra(TCPSettingsActivity.EXTRA_DEVICE_PORT, settings.get("IPPort"));
							break;
						case "USB":
							intent = new Intent(this, USBSearchActivity.class);
							break;
						default:
							return;
					}
					startActivityForResult(intent, RESULT_DEVICE);
					break;
			}
		}
	}
}
