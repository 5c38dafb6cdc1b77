/*
 * Full-screen activity shown when a USB device is attached: it displays the device's name and its
 * vendor and product IDs, then closes itself about one second after each resume, or as soon as the
 * screen is touched.
 */
package com.obvonex.drivers.usb;

import com.melrinia.cashdesk.mobile.R;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class UsbAttachedActivity extends Activity implements View.OnTouchListener {
	
	private static final String TAG = "UsbAttachedActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_usb_attached);
		
		View rootLayoutView = findViewById(R.id.usbRootLayout);
		rootLayoutView.setOnTouchListener(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so that the following onResume reads this attachment rather than
		// the one that first started the activity.
		setIntent(intent);
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		String action = intent.getAction();
		if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
			UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			


			String deviceInfo = device.getDeviceName().toString() + "\n";
			
			// Formats both IDs as four-digit uppercase hex joined by a colon; for example, vendor
			// 4660 and product 10 give 1234:000A.
			deviceInfo += String.format("%04X:%04X", device.getVendorId(), device.getProductId());			
			TextView txtUsbInfo = (TextView) findViewById(R.id.txtUsbInfo);
			txtUsbInfo.setText(deviceInfo);
		}
		
		// То, что действительно нужно - закрываем это окошко нах!
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The sleep runs off the UI thread, so the info stays visible for one second
					// before finish; an interrupt skips the closing.
					Thread.sleep(1000);
					finish();
				} catch (InterruptedException e) {
					// ничего страшного
				}
			}
		}).start();			

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		finish(); // закрываем это окно, при прикосновении к экрану
		return true;
	}
}
