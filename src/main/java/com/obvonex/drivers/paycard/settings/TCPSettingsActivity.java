package com.obvonex.drivers.paycard.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits a TCP address and port and returns them as extras to the caller.
 */
public class TCPSettingsActivity extends Activity implements View.OnClickListener {

	public final static String EXTRA_DEVICE_ADDRESS = "EXTRA_ADDRESS";
	public final static String EXTRA_DEVICE_PORT = "EXTRA_PORT";

	@Override
	public void onClick(View v) {
		// Ids are looked up by name at run time through res instead of compiled R constants.
		if (v.getId() == res.get(this, "buttonOk", "id")) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, ((EditText) findViewById(res.get(this, "editAddress", "id"))).getText().toString());
			intent.putExtra(EXTRA_DEVICE_PORT, ((EditText) findViewById(res.get(this, "editPort", "id"))).getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(res.get(this, "paycard_pull_in_from_right", "anim"), res.get(this, "paycard_hold", "anim"));
		setContentView(res.get(this, "paycard_tcp_settings", "layout"));
		((Button) findViewById(res.get(this, "buttonOk", "id"))).setOnClickListener(this);
		EditText editPort = ((EditText) findViewById(res.get(this, "editPort", "id")));
		// The filter limits typed input to the range 1 to 65535.
		editPort.setFilters(new InputFilter[]{new InputFilterMinMax(1, 65535)});
		Bundle bundle = getIntent().getExtras();
		// Values from the caller prefill the fields; without extras they stay as the layout sets
		// them.
		if (bundle != null) {
			((EditText) findViewById(res.get(this, "editAddress", "id"))).setText(bundle.getString(EXTRA_DEVICE_ADDRESS));
			((EditText) findViewById(res.get(this, "editPort", "id"))).setText(bundle.getString(EXTRA_DEVICE_PORT));
		}
	}
}
