/*
 * Receives the system broadcast sent after a USB permission prompt and reports the user's answer
 * to a callback. It reports only for devices whose vendor and product ids match the ones it was
 * created with. UsbPermissions.requestPermission creates and registers it.
 */
package usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbPermissionReceiver extends BroadcastReceiver {

    private PermissionCallback callback;
    private int vendorId;
    private int productId;

    public UsbPermissionReceiver(PermissionCallback callback, int vendorId, int productId) {
        this.callback = callback;
        this.vendorId = vendorId;
        this.productId = productId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null) return;

        String action = intent.getAction();
        // Broadcasts with another action are ignored, so a wider filter still yields only
        // permission results.
        if (!UsbPermissions.ACTION_USB_PERMISSION.equals(action)) return;

        synchronized (this) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            // Matching is by ids only, so any device with the same vendor and product ids triggers
            // the callback.
            if (device != null && device.getVendorId() == vendorId && device.getProductId() == productId) {
                // Запрос разрешений для конкретного устройства завершен
                boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                // A broadcast without the grant extra counts as denied.
                callback.onPermissionResult(permissionGranted);
            }
        }

    }
}
