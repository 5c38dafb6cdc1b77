/*
 * Lets the user enter a host address and port for a networked terminal, prefilled from the
 * launching intent, and returns both as text extras when OK is pressed.
 */
package com.obvonex.drivers.paycard.settings;

import com.melrinia.cashdesk.mobile.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class TCPSettingsActivity extends Activity implements View.OnClickListener {

	public final static String EXTRA_DEVICE_ADDRESS = "EXTRA_ADDRESS";
	public final static String EXTRA_DEVICE_PORT = "EXTRA_PORT";

	@Override
	public void onClick(View v) {
		// The id check ensures that only the OK button finishes the screen with a result.
		if (v.getId() == R.id.buttonOk) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, ((EditText) findViewById(R.id.editAddress)).getText().toString());
			// Both values are returned as raw text, so an empty field comes back as an empty
			// string.
			intent.putExtra(EXTRA_DEVICE_PORT, ((EditText) findViewById(R.id.editPort)).getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.paycard_pull_in_from_right, R.anim.paycard_hold);
		setContentView(R.layout.paycard_tcp_settings);
		((Button) findViewById(R.id.buttonOk)).setOnClickListener(this);
		EditText editPort = ((EditText) findViewById(R.id.editPort));
		// Port entry is limited by a filter built with the bounds 1 and 65535.
		editPort.setFilters(new InputFilter[]{new InputFilterMinMax(1, 65535)});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			((EditText) findViewById(R.id.editAddress)).setText(bundle.getString(EXTRA_DEVICE_ADDRESS));
			((EditText) findViewById(R.id.editPort)).setText(bundle.getString(EXTRA_DEVICE_PORT));
		}
	}
}
