/*
 * Edits card-payment settings through a single drop-down, ModemMode, whose two entries are stored
 * as "0" and "1". As in the other settings screen, onCreate loads a DeviceSettings object from the
 * launching intent's XML or from saved state and builds the option list from it. On Back and when
 * state is saved, getResultData writes every option back under its name and serializes the result.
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

public class SberbankFPrintPaySettingsActivity extends ListActivity {
	public final static String EXTRA_SETTINGS = "EXTRA_SETTINGS";

	private List<OptionItem> options = null;
	private DeviceSettings settings = new DeviceSettings();

	private void createOptionsAdapter() {
		options = new ArrayList<OptionItem>();

		String[] strs = new String[] { "Средствами мобильного устройства",
				"Модем ККМ" };

		String[] vals = new String[] { String.valueOf(0), String.valueOf(1) };

		OptionItemSpinner modemMode = new OptionItemSpinner("ModemMode",
				"Способ связи с процессингом", "");
		modemMode.setValues(strs, vals);
		modemMode.setPrompt("Выберите протокол АС");
		// A stored value other than "0" or "1" matches no entry, so the selection stays at index 0
		// and firstValue stays unset.
		modemMode.setValueAsString(settings.get("ModemMode"));
		options.add(modemMode);
	}

	private String getResultData() {
		if (options == null) {
			return null;
		}
		for (int i = 0; i < options.size(); i++) {
			OptionItem item = options.get(i);
			settings.add(item.getName(), item.getValueAsString());
		}
		return settings.toXML();
	}

	// закрываем окно и возвращаем результат
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra(EXTRA_SETTINGS, getResultData());
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.paycard_pull_in_from_right,
				R.anim.paycard_hold);
		setContentView(R.layout.paycard_sberbank_fprintpay_settings_layout);
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				settings.fromXML(extras.getString(EXTRA_SETTINGS));
			}
		} else {
			settings.fromXML(savedInstanceState.getString(EXTRA_SETTINGS));
		}

		createOptionsAdapter();
		// The adapter edits the items in options directly, and those items are what getResultData
		// later reads.
		setListAdapter(new OptionItemArrayAdapter(this, options));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_SETTINGS, getResultData());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (l == getListView()) {
			// No row type opens another screen here; the spinner is handled inside its own row.
			switch (options.get(position).getModelType()) {
			default:
				break;
			}
		}
	}
}
