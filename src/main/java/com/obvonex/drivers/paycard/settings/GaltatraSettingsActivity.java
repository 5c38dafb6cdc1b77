/*
 * Edits one card terminal's settings as two list rows: a terminal ID and a USB device. onCreate
 * loads a DeviceSettings object from XML, taken from the launching intent or from saved state.
 * createOptionsAdapter turns it into OptionItem rows shown by OptionItemArrayAdapter. Tapping the
 * device row starts USBSearchActivity, and its result is written into that row. getResultData
 * copies the rows back into the same settings object and serializes it, both on Back, as the
 * activity result, and in onSaveInstanceState.
 */
package com.obvonex.drivers.paycard.settings;

import com.melrinia.cashdesk.mobile.R;
import com.obvonex.drivers.usb.DeviceSettings;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class GaltatraSettingsActivity extends ListActivity {
	public final static String EXTRA_SETTINGS = "EXTRA_SETTINGS";

	/**
	 * Request code for startActivityForResult; onActivityResult acts only on this code.
	 */
	private final static int RESULT_DEVICE = 1; // результат выбора устройства

	private List<OptionItem> options = null;
	private OptionItemArrayAdapter optionsAdapter;
	private DeviceSettings settings = new DeviceSettings();
	/**
	 * Row position of the device item last tapped, read back in onActivityResult to find the row
	 * to update.
	 */
	private int selectDeviceIndex = 0;

	private void createOptionsAdapter() {
		options = new ArrayList<OptionItem>();
		OptionItemNumericEdit terminaId = new OptionItemNumericEdit("TerminalID", "Идентификатор терминала", "");
		terminaId.setValueAsString(settings.get("TerminalID"));
		options.add(terminaId);

		OptionItemDevice deviceInfo = new OptionItemDevice("MACAddress", "Устройство", "");
		String portName = settings.get("Port");
		if (portName != null) {
			if (portName.equals("USB")) {
				try {
					int vid = Integer.parseInt(settings.get("Vid"));
					int pid = Integer.parseInt(settings.get("Pid"));
					// Vid and Pid are stored as decimal strings but shown as four-digit hex, so
					// Vid "1155" and Pid "22336" show as "0483:5740". A missing or non-numeric
					// value makes parseInt throw, which leaves the address empty.
					deviceInfo.setDeviceAddr(String.format("%04X:%04X", vid, pid));
					String deviceName = settings.get("DeviceName");
					if (deviceName != null) {
						deviceInfo.setDeviceName(deviceName);
					}
				} catch (NumberFormatException e) {
					deviceInfo.setDeviceAddr("");
				}
			}
		} else {
			deviceInfo.setDeviceAddr("");
			deviceInfo.setDeviceName("Не выбрано");
		}
		options.add(deviceInfo);
	}

	private String getResultData() {
		if (options == null) {
			return null;
		}
		for (int i = 0; i < options.size(); i++) {
			OptionItem item = options.get(i);
			// Every row except the device one is written under its own name; the device row is
			// split into Vid, Pid and DeviceName instead.
			if (item.getModelType() != OptionItem.itemType.itDevice) {
				settings.add(item.getName(), item.getValueAsString());
			} else {
				OptionItemDevice device = (OptionItemDevice) item;
				String[] deviceAddr = device.getDeviceAddr().split(":");
				// Hex parts go back to decimal, so "0483:5740" gives Vid 1155 and Pid 22336. A
				// part that doesn't parse stops the adds at that point, and an address without
				// exactly one colon adds neither.
				if (deviceAddr.length == 2) {
					try {
						settings.add("Vid", String.valueOf(Integer.parseInt(deviceAddr[0], 16)));
						settings.add("Pid", String.valueOf(Integer.parseInt(deviceAddr[1], 16)));
					} catch (Exception e) {
					}
				}
				settings.add("DeviceName", device.getDeviceName());
			}
		}
		return settings.toXML();
	}

	// закрываем окно и возвращаем результат
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra(EXTRA_SETTINGS, getResultData());
		// The result has to be set before super.onBackPressed finishes the activity, or the caller
		// receives no data.
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// результат выбора устройства в USBSearchActivity
		if (requestCode == RESULT_DEVICE && resultCode == RESULT_OK) {
			// получили выбранные данные- запросили из USBSearchActivity
			OptionItemDevice deviceSelect = (OptionItemDevice) options.get(selectDeviceIndex);
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The two parts are joined with a colon here and parsed back as hex in
				// getResultData.
				deviceSelect.setDeviceAddr(extras.getString("EXTRA_VID") + ":" + extras.getString("EXTRA_PID"));
				deviceSelect.setDeviceName(extras.getString("EXTRA_NAME"));
			}
			optionsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.paycard_pull_in_from_right,
				R.anim.paycard_hold);
		setContentView(R.layout.paycard_galtatra_settings_layout);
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
		if (l == getListView()) {
			switch (options.get(position).getModelType()) {
			case itDevice:
				selectDeviceIndex = position;
				Intent intent = new Intent(this, USBSearchActivity.class);
				startActivityForResult(intent, RESULT_DEVICE);
				break;
			default:
				break;
			}
		}
	}
}
