/*
 * Shows a form for a serial device file path and a baud rate picked from a fixed list, and returns
 * both to the caller. Values passed in through the launching intent's extras are pre-filled. On OK
 * the path text and the selected rate string go back as result extras, and the activity finishes.
 * The rate spinner is built from the same BAUDRATES array it is later indexed with, so list
 * positions and rates always line up.
 */
package com.obvonex.drivers.fptr.settings;

import com.melrinia.cashdesk.mobile.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * Selection changes are not tracked; onClick reads the spinner's current position when OK is
 * pressed.
 */
public class TTYSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	// Возвращаемое значения параметра
	public static final String EXTRA_DEVICE_FILE = "EXTRA_DEVICE_FILE";
	/**
	 * The key string differs from the constant's name, so callers must use the constant rather
	 * than a literal.
	 */
	public static final String EXTRA_DEVICE_BAUDRATE = "EXTRA_BAUDRATE";
	
	// Список возможных скоростей, должен соответствовать Spin-ку
	private final String BAUDRATES[] = new String[] {
			"1200",
			"2400",
			"4800",
			"9600",
			"19200",
			"38400",
			"57600",
			"115200",
			"230400",
			"460800",
			"921600"
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.fptr_pull_in_from_right, R.anim.fptr_hold);
		setContentView(R.layout.fptr_tty_settings);
		
		// Кнопка "Ок"
		Button ok = (Button) findViewById(R.id.buttonOk);
		ok.setOnClickListener(this);
		
		// Формируем список выбора скоростей
		ArrayAdapter<String> ports = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, BAUDRATES);
		ports.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(R.id.spinBaudrate)).setAdapter(ports);
		((Spinner) findViewById(R.id.spinBaudrate)).setOnItemSelectedListener(this);

		// Считываем данные ранее выбранных параметров
		Bundle extras = getIntent().getExtras();
		// Extras are null when launched without prior values, leaving the field empty. The rate is
		// located by its position in BAUDRATES, so "9600" selects position 3.
		if (extras != null) {
			((EditText) findViewById(R.id.editDeviceFile)).setText(extras.getString(EXTRA_DEVICE_FILE));
			((Spinner) findViewById(R.id.spinBaudrate)).setSelection(Arrays.asList(BAUDRATES).indexOf(extras.getString(EXTRA_DEVICE_BAUDRATE)));
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.buttonOk) {
			// Формируем возвращаемый результат
			Intent data = new Intent();
			data.putExtra(EXTRA_DEVICE_FILE, ((EditText) findViewById(R.id.editDeviceFile)).getText().toString());
			// The selected position indexes BAUDRATES directly, so position 7 returns "115200".
			data.putExtra(EXTRA_DEVICE_BAUDRATE, BAUDRATES[((Spinner) findViewById(R.id.spinBaudrate)).getSelectedItemPosition()]);
			setResult(Activity.RESULT_OK, data);
			
			// setResult runs before finish so the caller receives RESULT_OK with these extras.
			finish();
		}
	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {		
	}
	
}
