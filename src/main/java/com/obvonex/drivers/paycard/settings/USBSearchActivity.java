/*
 * Lists the USB devices currently attached and returns the one the user taps as a name, vendor id
 * and product id. onCreate builds a single-section list and starts a thread that reads the
 * UsbManager device list. The thread posts each row back to the UI thread and then ends the
 * progress indicator. A tap parses the row text back into its parts and finishes with RESULT_OK.
 */
package com.obvonex.drivers.paycard.settings;

import com.melrinia.cashdesk.mobile.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

@SuppressWarnings("deprecation")
public class USBSearchActivity extends Activity {
	public final static String EXTRA_DEVICE_NAME = "EXTRA_NAME";
	public final static String EXTRA_DEVICE_VID = "EXTRA_VID";
	public final static String EXTRA_DEVICE_PID = "EXTRA_PID";
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	private SeparatedListAdapter mDataAdapter;
	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			String[] lines = ((TextView) v).getText().toString().split("\n");
			// Rows read USB, a newline, then VVVV:PPPP in hex, so the first line is the name and
			// the second splits on the colon into vendor and product ids, returned as hex text.
			closeActivity(lines[0], lines[1].split(":")[0], lines[1].split(":")[1]);
		}
	};

	private void closeActivity(String deviceName, String deviceVid, String devicePid) {
		Intent intent = new Intent();
		intent.putExtra(USBSearchActivity.EXTRA_DEVICE_NAME, deviceName);
		intent.putExtra(EXTRA_DEVICE_VID, deviceVid);
		intent.putExtra(EXTRA_DEVICE_PID, devicePid);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void startDiscovery() {
		UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
		Map<String, UsbDevice> deviceList = manager.getDeviceList();
		for (Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
			// Each row is formatted on the worker thread, but the adapter is changed only inside
			// runOnUiThread.
			final String row = String.format("%s\n%04X:%04X", "USB", entry.getValue().getVendorId(), entry.getValue().getProductId());
			runOnUiThread(new Runnable() {
				public void run() {
					mNewDevicesArrayAdapter.add(row);
				}
			});
		}
		// Posted after all the row updates, so it runs after them and ends the searching state.
		runOnUiThread(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				setTitle("Выбор устройства");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.paycard_pull_in_from_right, R.anim.paycard_hold);
		// Requested before setContentView so the title-bar progress indicator is available.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.paycard_device_list);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.paycard_device_name);
		mDataAdapter = new SeparatedListAdapter(this);
		mDataAdapter.addSection("Доступные устройства", mNewDevicesArrayAdapter);
		ListView newDevicesListView = (ListView) findViewById(R.id.listDevices);
		newDevicesListView.setAdapter(mDataAdapter);
		newDevicesListView.setOnItemClickListener(mDeviceClickListener);
		setProgressBarIndeterminateVisibility(true);
		setTitle("Поиск устройств...");
		new Thread(new Runnable() {
			public void run() {
				startDiscovery();
			}
		}).start();
	}
}
