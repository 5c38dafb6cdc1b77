/*
 * USB link to a PAX terminal that passes every operation to a usbDriverPax it creates. The
 * constructor asks the driver to request USB permission for the device, and open connects only
 * after init has run and the manager reports that permission is granted. close disconnects but
 * keeps the driver, so the same object can be opened again.
 */
package ru.galtatra.communication.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.utils.Utils;

public class USBPax extends USBCommunication {
    /**
     * Driver owned by this USBPax instance.
     */
    private usbDriverPax paxUsb;

    /**
     * Sets the USB type and device and creates the driver with the system UsbManager before asking
     * it to request permission.
     */
    public USBPax(Context context, UsbDevice device) {
        super("USB Pax ");
        mDeviceType = DeviceType.USBTYPE;
        mUsbDevice = device;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Broadcast intent passed to the permission request, created with request code 0 and no
        // flags.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new
                Intent("com.android.example.USB_PERMISSION"), 0);
        paxUsb = new usbDriverPax(mUsbManager);
        paxUsb.requestPermission(device, mPermissionIntent
        );
        Utils.d(logName + "Create USB " + paxUsb);
    }

    @Override
    public int close() {
        Utils.d(logName + "close");
        // The driver and manager are kept after disconnect, so open can connect this object again.
        if (paxUsb != null) {
            int retCode = paxUsb.disconnect();
            Utils.d(logName + retCode);
        }
        mOutEndpoint = null;
        mInEndpoint = null;
        open = false;
        return 0;
    }

    /**
     * Returns 0 when already open or when the driver connects with code 0, 1 before init, and 4
     * when permission is missing or the connect code is non-zero; it does not change error.
     */
    @Override
    public int open(Object params) {
        Utils.d(logName + "open");
        ErrorCommunication ret = ErrorCommunication.ERR_OPEN;
        int retCode;

        if (!init) {
            ret = ErrorCommunication.NO_INIT;
        } else if (open) {
            Utils.d(logName + "already open");
            ret = ErrorCommunication.OK;
        } else {
            if (mUsbManager.hasPermission(mUsbDevice)) {
                if (!open) {
                    retCode = paxUsb.connect(mUsbDevice);
                    if (retCode == 0) {
                        open = true;
                        ret = ErrorCommunication.OK;
                    }
                }
            }
        }
        if (ret != ErrorCommunication.OK) {
            Utils.d(logName + "open error");
        }
        return ret.ordinal();
    }

    /**
     * Returns the driver's byte count; when that count is 0 it sleeps 100 ms to slow a polling
     * caller. Any exception sets ERR_READ and returns -1, and a null or empty buffer returns 0.
     */
    @Override
    public int read(byte[] buff) {
        int ret = 0;
        if ((buff != null) && (buff.length > 0)) {
            try {
                ret = paxUsb.read(buff, buff.length);
                if (ret == 0){
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                error = ErrorCommunication.ERR_READ;
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * Returns whatever count the driver reports rather than the buffer length; any exception sets
     * ERR_WRITE and returns -1.
     */
    @Override
    public int write(byte[] buff) {
        int ret = 0;
        if ((buff != null) && (buff.length > 0)) {
            try {
                ret = paxUsb.write(buff, buff.length);
            } catch (Exception e) {
                error = ErrorCommunication.ERR_WRITE;
                ret = -1;
            }
        }
        return ret;
    }

}
