/*
 * Finds an attached USB device by vendor and product ID and turns an asynchronous permission
 * request into a blocking call. getConnection registers a receiver, requests permission from a
 * background thread and waits on a lock. The receiver then stores the opened connection and the
 * device and notifies the lock. Both fields are shared between these two sides, so getDevice only
 * has a value after getConnection has returned.
 */
package com.obvonex.drivers.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.HashMap;

public class UsbDeviceConnector {
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

	private final Object lock = new Object();
	private UsbDeviceConnection connection = null;
	private UsbDevice device = null;

	/**
	 * Returns the device name of the first match, or an empty string when nothing matches or the
	 * lookup throws.
	 */
	static String getFilePath(Context context, int vendorId, int productId) {
		try {
			UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
			for (UsbDevice d : deviceList.values()) {
				if (d.getVendorId() == vendorId && d.getProductId() == productId) {
					return d.getDeviceName();
				}
			}
		} catch (Exception e) {
			return "";
		}

		return "";
	}

	static boolean hasPermission(Context context, int vendorId, int productId) {
		try {
			UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
			for (UsbDevice d : deviceList.values()) {
				if (d.getVendorId() == vendorId && d.getProductId() == productId) {
					return manager.hasPermission(d);
				}
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	UsbDeviceConnection getConnection(final Context context, int vendorId, int productId) {
		// Cleared first so that a denied permission or a failed open returns null from this call;
		// with no matching device the method returns null without waiting.
		connection = null;

		final UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
		for (final UsbDevice d : deviceList.values()) {
			if (d.getVendorId() == vendorId && d.getProductId() == productId) {
				IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
				context.registerReceiver(mUsbReceiver, filter);

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The delay gives the calling thread time to enter lock.wait() before
							// the permission result can be broadcast and notified.
							Thread.sleep(300);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}

						PendingIntent mPermissionIntent = PendingIntent.
								getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
						manager.requestPermission(d, mPermissionIntent);
					}
				}).start();

				synchronized (lock) {
					try {
						// Blocks with no timeout until onReceive calls notify.
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}

		return connection;
	}

	int getFD(Context context, int vendorId, int productId) {
		UsbDeviceConnection c = getConnection(context, vendorId, productId);
		// -1 signals that no connection could be obtained.
		if (c == null) {
			return -1;
		}
		return c.getFileDescriptor();
	}

	UsbDevice getDevice() {
		return device;
	}

	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
				try {
					// The device comes from the reply intent and is stored before the grant is
					// checked, so getDevice returns it even when permission was refused.
					device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if(device != null) {
							UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
							connection = usbManager.openDevice(device);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					connection = null;
				}
				// Notify runs on every permission reply, granted or not, and the receiver then
				// unregisters itself, so each getConnection call registers it afresh.
				synchronized (lock) {
					lock.notify();
				}

				context.unregisterReceiver(mUsbReceiver);
			}
		}
	};
}
