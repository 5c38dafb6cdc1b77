/*
 * Static helpers that find attached USB devices the app supports, split them by whether permission
 * is already granted, and ask the system for permission on one device. getAuthorizedDevices and
 * getUnauthorizedDevices each rescan through getSupportedDevices, so an unknown device is logged
 * again on every call. requestPermission pairs the system request with a UsbPermissionReceiver
 * listening for the matching broadcast.
 */
package usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolUsbDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.melrinia.cashdesk.mobile.kkt.bean.port.PortUsbDevice;
import connection.ConnectionTypes;
import app.log2.ServerLogger;

public abstract class UsbPermissions {

    /**
     * Shared with UsbPermissionReceiver; the request intent and the filter both use this action,
     * so the receiver sees the result broadcast.
     */
    static final String ACTION_USB_PERMISSION = "com.android.USB_PERMISSION";

    public static boolean hasPermission(Context context, UsbDevice usbDevice) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return usbManager.hasPermission(usbDevice);
    }

    public static IntentFilter createPermissionFilter() {
        return new IntentFilter(ACTION_USB_PERMISSION);
    }

    private static PendingIntent createPermissionIntent(Context context) {
        // Every request builds the same broadcast intent, so receivers tell devices apart only by
        // the device extra.
        return PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
    }

    public static List getAuthorizedDevices(UsbManager manager) {
        List<UsbDevice> authorized = new ArrayList<>();
        List<UsbDevice> ftdiDevices = getSupportedDevices(manager);

        // With getUnauthorizedDevices this splits the supported list by current grant, so each
        // device lands in one of the two if nothing changes between calls.
        for (UsbDevice device : ftdiDevices) if (manager.hasPermission(device)) authorized.add(device);

        return authorized;
    }

    /**
     * Keeps attached devices known to any of the device tables (port and Atol registers, USB-serial
     * bridges); every other device is logged
     * with its ids and left out.
     */
    public static List getSupportedDevices(UsbManager manager) {
        Map<String, UsbDevice> devices = manager.getDeviceList();
        Iterator<Map.Entry<String, UsbDevice>> it = devices.entrySet().iterator();

        List<UsbDevice> ftdiDevices = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, UsbDevice> entry = it.next();
            int id_vendor = entry.getValue().getVendorId();
            int id_product = entry.getValue().getProductId();

            // The checks short-circuit, so a device found in the port table never reaches the
            // later tables.
            if (PortUsbDevice.isExist(id_vendor, id_product) || AtolUsbDevice.isExist(id_vendor, id_product) || ConnectionTypes.isSupportedDevice(id_vendor, id_product)) {
                ftdiDevices.add(entry.getValue());
                continue;
            } else ServerLogger.instance.log("Unknown VID=" + id_vendor + " pid=" + id_product);
        }
        return ftdiDevices;
    }

    public static List getUnauthorizedDevices(UsbManager manager) {
        List<UsbDevice> unauthorized = new ArrayList<>();
        List<UsbDevice> ftdiDevices = getSupportedDevices(manager);

        for (UsbDevice device : ftdiDevices) if (!manager.hasPermission(device)) unauthorized.add(device);

        return unauthorized;
    }

    /**
     * Starts the system permission prompt, then registers a receiver that passes the answer for
     * this device's ids to callback. The receiver stays registered on context after the answer; it
     * is returned so the caller can unregister it.
     */
    public static BroadcastReceiver requestPermission(Context context, UsbDevice device, PermissionCallback callback) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        manager.requestPermission(device, createPermissionIntent(context));

        UsbPermissionReceiver permissionReceiver = new UsbPermissionReceiver(callback, device.getVendorId(), device.getProductId());
        context.registerReceiver(permissionReceiver, createPermissionFilter());

        return permissionReceiver;
    }
}
