/*
 * On a USB device attach broadcast, asks the system for permission for every USB device that
 * UsbPermissions reports as unauthorized. The request is skipped on devices whose manufacturer
 * string contains "multipos".
 */
package com.melrinia.cashdesk.mobile.common;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import usb.UsbPermissions;

import java.util.List;

public class UsbReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
            // Devices of this manufacturer are not asked for USB permission
            if (!Build.MANUFACTURER.toLowerCase().contains("multipos")) {
                UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                List<UsbDevice> unauthorizedDevices = UsbPermissions.getUnauthorizedDevices(usbManager);
                if (!unauthorizedDevices.isEmpty()) {
                    for (UsbDevice device : unauthorizedDevices) {
                        // Each request carries a broadcast intent with action USB_PERMISSION.
                        // Android S and later require an explicit mutability flag on
                        // PendingIntent, so FLAG_IMMUTABLE is used there and no flag before it.
                        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("USB_PERMISSION"),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
                        usbManager.requestPermission(device, permissionIntent);
                    }
                }
            }
        }
    }
}
