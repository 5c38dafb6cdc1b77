/*
 * Top-level settings screen for the card terminal. It offers a protocol spinner and one row that
 * opens a protocol-specific settings activity. Settings travel as DeviceSettings XML under
 * DEVICE_SETTINGS. Each child screen gets the current map as EXTRA_SETTINGS and returns its own
 * map, which is merged over the current one. On back, getResultData merges the rows into the map,
 * adds a private directory path chosen by protocol, and returns the XML as the activity result.
 */
package com.obvonex.drivers.paycard.settings;

import com.melrinia.cashdesk.mobile.R;
import com.obvonex.drivers.usb.DeviceSettings;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class SettingsActivity extends ListActivity {

	public static final String DEVICE_SETTINGS = "PAYCARD_DEVICE_SETTINGS";

	private static final String SETTINGS_EXTRA = "SETTINGS_EXTRA";
	/**
	 * Request code for the protocol-specific settings screen; onActivityResult acts only on
	 * results carrying this code.
	 */
	private static final int RESULT_SETTINGS_EXTRA = 1;

	private OptionItemSpinner spinnerProtocol;
	private List<OptionItem> options = null;
	private DeviceSettings settings = new DeviceSettings();

	private void createOptionsAdapter() {
		options = new ArrayList<OptionItem>();

		String[] prType = {"Galtatra (FPrintPay)", "Арком Arcus2 (FPrintPay)"};
		// The spinner offers only values 8 and 9, though the branches below also handle 10 to 14
		// when such a value comes in through the loaded settings.
		String[] prValues = {String.valueOf(8), String.valueOf(9)};
		spinnerProtocol = new OptionItemSpinner("Protocol", "Протокол АС", "");
		spinnerProtocol.setValues(prType, prValues);
		spinnerProtocol.setPrompt("Выберите протокол АС");
		// Selects whatever protocol value the loaded settings hold.
		spinnerProtocol.setValueAsString(settings.get("Protocol"));
		options.add(spinnerProtocol);

		// SETTINGS_EXTRA is the row's name, and getResultData uses that name to tell this row
		// apart from plain rows.
		OptionItemExtraSettings extraSettings = new OptionItemExtraSettings(SETTINGS_EXTRA, "Расширенные настройки", "");
		options.add(extraSettings);
	}

	private String getResultData() {
		if (options == null)
			return null;
		String value;
		for (int i = 0; i < options.size(); i++) {
			OptionItem item = options.get(i);
			// This row's string value is parsed as settings XML and its keys are copied over the
			// main map; putAll overwrites keys that already exist.
			if (item.getName().equals(SETTINGS_EXTRA)) {
				DeviceSettings settings = new DeviceSettings();
				settings.fromXML(item.getValueAsString());
				this.settings.getMap().putAll(settings.getMap());
			} else {
				this.settings.add(item.getName(), item.getValueAsString());
			}
		}
		// Protocol must parse as an integer here; each known value maps to its own app-private
		// directory, and getDir creates the directory if needed.
		switch (Integer.parseInt(settings.get("Protocol"))) {
			// A value outside 8 to 14 leaves PathAC untouched.
			case 12:
				settings.add("PathAC", this.getDir("galtatra", Context.MODE_PRIVATE).getPath());
				break;
			case 13:
				settings.add("PathAC", this.getDir("arcus2", Context.MODE_PRIVATE).getPath());
				break;
			case 14:
				settings.add("PathAC", this.getDir("icmp", Context.MODE_PRIVATE).getPath());
				break;
			case 11:
				settings.add("PathAC", this.getDir("sberbank", Context.MODE_PRIVATE).getPath());
				break;
			case 9:
				settings.add("PathAC", this.getDir("arcus2-fprintpay", Context.MODE_PRIVATE).getPath());
				break;
			case 8:
				settings.add("PathAC", this.getDir("galtatra-fprintpay", Context.MODE_PRIVATE).getPath());
				break;
			case 10:
				settings.add("PathAC", this.getDir("sberbank-fprintpay", Context.MODE_PRIVATE).getPath());
				break;
		}
		value = settings.toXML();
		return value;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_SETTINGS_EXTRA) {
			if (resultCode == Activity.RESULT_OK) {
				DeviceSettings extraSettings = new DeviceSettings();
				Bundle extras = intent.getExtras();
				String protocol = spinnerProtocol.getValueAsString();
				// Every branch reads the returned XML and merges it over the current map, so the
				// child screen's values replace matching keys.
				if (protocol.equals(String.valueOf(13))) {
					String data = extras.getString("EXTRA_SETTINGS");
					extraSettings.fromXML(data);
					settings.getMap().putAll(extraSettings.getMap());
				} else if (protocol.equals(String.valueOf(12))) {
					String data = extras.getString("EXTRA_SETTINGS");
					extraSettings.fromXML(data);
					settings.getMap().putAll(extraSettings.getMap());
				} else if (protocol.equals(String.valueOf(11))) {
					// This branch reads the key through the child activity's constant, whose value
					// is the same EXTRA_SETTINGS string the other branches use literally.
					String data = extras.getString(SberbankSettingsActivity.EXTRA_SETTINGS);
					extraSettings.fromXML(data);
					settings.getMap().putAll(extraSettings.getMap());
				} else if (protocol.equals(String.valueOf(14))) {
					String data = extras.getString("EXTRA_SETTINGS");
					extraSettings.fromXML(data);
					settings.getMap().putAll(extraSettings.getMap());
				} else if (protocol.equals(String.valueOf(9))) {
					String data = extras.getString("EXTRA_SETTINGS");
					extraSettings.fromXML(data);
					settings.getMap().putAll(extraSettings.getMap());
				} else if (protocol.equals(String.valueOf(8))) {
					String data = extras.getString("EXTRA_SETTINGS");
					extraSettings.fromXML(data);
					settings.getMap().putAll(extraSettings.getMap());
				} else if (protocol.equals(String.valueOf(10))) {
					String data = extras.getString("EXTRA_SETTINGS");
					extraSettings.fromXML(data);
					settings.getMap().putAll(extraSettings.getMap());
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent backIntent = new Intent();
		// Back always reports RESULT_OK with the merged settings, so leaving the screen is how
		// changes are returned.
		backIntent.putExtra(DEVICE_SETTINGS, getResultData());
		setResult(RESULT_OK, backIntent);
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the spinner value is stored before saving; merging the other rows and adding PathAC
		// happen in getResultData, which runs only on back.
		settings.add("Protocol", spinnerProtocol.getValueAsString());
		outState.putString(DEVICE_SETTINGS, settings.toXML());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.paycard_pull_in_from_right, R.anim.paycard_hold);
		setContentView(R.layout.paycard_settings_layout);
		// A fresh start reads the caller's XML, and a recreation reads the XML that
		// onSaveInstanceState wrote.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				settings.fromXML(extras.getString(DEVICE_SETTINGS));
			}
		} else {
			settings.fromXML(savedInstanceState.getString(DEVICE_SETTINGS));
		}
		createOptionsAdapter();
		setListAdapter(new OptionItemArrayAdapter(this, options));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (l == this.getListView()) {
			OptionItem item = options.get(position);
			switch (item.type) {
				case itExtra:
					Intent intent;
					String protocol = spinnerProtocol.getValueAsString();
					// The child screen is chosen by the protocol selected at tap time and receives
					// the whole current map; an unknown value opens nothing.
					if (protocol.equals(String.valueOf(13))) {
						intent = new Intent(this, Arcus2SettingsActivity.class);
						intent.putExtra("EXTRA_SETTINGS", settings.toXML());
					} else if (protocol.equals(String.valueOf(12))) {
						intent = new Intent(this, GaltatraSettingsActivity.class);
						intent.putExtra("EXTRA_SETTINGS", settings.toXML());
					} else if (protocol.equals(String.valueOf(11))) {
						intent = new Intent(this, SberbankSettingsActivity.class);
						intent.putExtra(SberbankSettingsActivity.EXTRA_SETTINGS, settings.toXML());
					} else if (protocol.equals(String.valueOf(14))) {
						intent = new Intent(this, ICMPSettingsActivity.class);
						intent.putExtra("EXTRA_SETTINGS", settings.toXML());
					} else if (protocol.equals(String.valueOf(9))) {
						intent = new Intent(this, Arcus2FPrintPaySettingsActivity.class);
						intent.putExtra("EXTRA_SETTINGS", settings.toXML());
					} else if (protocol.equals(String.valueOf(8))) {
						intent = new Intent(this, GaltatraFPrintPaySettingsActivity.class);
						intent.putExtra("EXTRA_SETTINGS", settings.toXML());
					} else if (protocol.equals(String.valueOf(10))) {
						intent = new Intent(this, SberbankFPrintPaySettingsActivity.class);
						intent.putExtra("EXTRA_SETTINGS", settings.toXML());
					} else {
						break;
					}
					startActivityForResult(intent, RESULT_SETTINGS_EXTRA);
					break;
			}
		}
	}
}
