/*
 * Drives a USB device through its CDC data interface as one communication channel. The constructor
 * records the device, looks up UsbManager and sends an asynchronous permission request. init marks
 * the object ready. open needs init and a granted permission; it opens the device, takes the first
 * bulk OUT and IN endpoints found on a CDC data interface with subclass and protocol 0, and claims
 * that interface. read and write then move bytes by bulk transfer, one packet per transfer. close
 * drops the connection, the endpoints and the manager, and open fetches the manager again.
 */
package ru.galtatra.communication.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.utils.Utils;

public class USBVerifone extends USBCommunication {

    /**
     * The application context lets open fetch UsbManager again after close has set it to null.
     */
    private final Context mContext;

    public USBVerifone(Context ctx, UsbDevice device) {
        super("USB Verifone ");
        mContext = ctx.getApplicationContext();
        mDeviceType = ICommunication.DeviceType.USBTYPE;
        mUsbDevice = device;
        mUsbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        // The grant arrives later as a broadcast with this action. open checks hasPermission
        // itself, so an open before the user answers ends in ERR_OPEN.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(ctx, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
        mUsbManager.requestPermission(mUsbDevice,permissionIntent);

        Utils.d(logName + "Create USB Verifone");
    }

    @Override
    public int close() {
        Utils.d(logName + "close");
        if (mUSBConnection != null) {
            mUSBConnection.close();
            mUSBConnection = null;
        }
        mInterface = null;
        mOutEndpoint = null;
        mInEndpoint = null;
        mUsbManager = null;
        // init stays set, so after close a plain open runs the full endpoint search again without
        // another init.
        open = false;
        return 0;
    }

    @Override
    public int init(Object o) {
        Utils.d(logName + "init");
        // Repeated calls change nothing, and the argument is ignored.
        if (!init) {
            init = true;
            error = ICommunication.ErrorCommunication.OK;
        }
        return 0;
    }

    @Override
    public int open(Object addr) {
        Utils.d(logName + "open");
        // ERR_OPEN is the default for each failure after init: no permission, openDevice returning
        // null, no bulk pair found, or a refused claim.
        ICommunication.ErrorCommunication err = ICommunication.ErrorCommunication.ERR_OPEN;
        if (mUsbManager == null) {
            mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        }
        boolean is_permits = mUsbManager.hasPermission(mUsbDevice);
        Utils.d("hasPermission = " + is_permits);

        // Checking init first means an uninitialised object reports NO_INIT even when open is set.
        if (!init) {
            err = ICommunication.ErrorCommunication.NO_INIT;
        } else if (is_permits && !open) {

            mUSBConnection = mUsbManager.openDevice(mUsbDevice);
            UsbEndpoint end;
            UsbInterface intf;
            if (mUSBConnection != null) {
                for (int i = 0; i < mUsbDevice.getInterfaceCount(); i++) {
                    intf = mUsbDevice.getInterface(i);
                    // CDC data interface
                    if  ((intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) && (intf.getInterfaceSubclass() == 0) && (intf.getInterfaceProtocol() == 0 ))
                    {
                        for (int j = 0; j < intf.getEndpointCount(); j++) {
                            end = intf.getEndpoint(j);
                            if (end.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                                // Only the first bulk endpoint of each direction is kept, and
                                // mInterface is the first interface found holding a bulk endpoint.
                                if (mOutEndpoint == null && end.getDirection() == UsbConstants.USB_DIR_OUT) {
                                    mOutEndpoint = end;
                                } else if (mInEndpoint == null && end.getDirection() == UsbConstants.USB_DIR_IN) {
                                    mInEndpoint = end;
                                }
                                if (mInterface == null){
                                    mInterface = intf;
                                }
                            }
                        }
                        if (mOutEndpoint != null && mInEndpoint != null) {
                            break;
                        }
                    }
                }
                if (mOutEndpoint != null && mInEndpoint != null) {
                    // The true argument forces the claim and detaches any kernel driver bound to
                    // the interface.
                    if (mUSBConnection.claimInterface(mInterface, true)) {
                        err = ICommunication.ErrorCommunication.OK;
                        open = true;
                    } else {
                        // Every field found so far is reset, so the next open searches from
                        // scratch.
                        mUSBConnection.releaseInterface(mInterface);
                        mUSBConnection.close();
                        mUSBConnection = null;
                        mInterface = null;
                        mInEndpoint = null;
                        mOutEndpoint = null;
                    }
                }
            }else{
                Utils.d("mUsbManager.openDevice(mUsbDevice) is null");
            }
        }else if (open){
            Utils.d(logName + "already open");
            err = ICommunication.ErrorCommunication.OK;
        }
        if (err!= ICommunication.ErrorCommunication.OK){
            Utils.d(logName + "open error");
        }
        return err.ordinal();
    }

    @Override
    public int read(byte[] buff) {
        int result = 0;
        if (buff!=null && buff.length>0) {
            try {
                // One call reads at most one packet. With a 1024-byte buffer and a 64-byte max
                // packet, at most 64 bytes arrive. The count, or a negative value on timeout or
                // failure after 100 ms, is returned as is.
                int maxLength =Math.min(buff.length, mInEndpoint.getMaxPacketSize());
                result = mUSBConnection.bulkTransfer(mInEndpoint, buff, maxLength, 100);
            } catch (Exception e) {
                result = -1;
                error = ICommunication.ErrorCommunication.ERR_READ;
            }
        }
        return result;
    }

    @Override
    public int write(byte[] buff) {
        int result = 0;
        if (buff!=null && buff.length>0) {
            try {
                int  maxLength = mOutEndpoint.getMaxPacketSize();
                int offset = 0, len = 0;
                while (offset < buff.length){
                    len = Math.min(buff.length - offset, maxLength);
                    byte[] tmp = new byte[len];
                    // This bulkTransfer overload sends from index 0, so each chunk is copied out
                    // first. For example, 150 bytes with a 64-byte packet go as 64, 64 and 22.
                    System.arraycopy(buff, offset, tmp, 0, len);

                    int result1 = mUSBConnection.bulkTransfer(mOutEndpoint, tmp, len, 50);
                    // a zero result counts as the whole chunk sent
                    if (result1 != 0) len = result1;
                    if (len < 0){
                        error = ICommunication.ErrorCommunication.ERR_WRITE;
                        // After a partial send the caller gets the bytes already accepted. A
                        // failure on the first chunk returns the negative code itself.
                        return (offset == 0)? len : offset;
                    }
                    // A short positive result advances offset only by what was accepted, so the
                    // rest goes out in the next chunk.
                    offset += len;
                }
                result = offset;
            } catch (Exception e) {
                result = -1;
                error = ICommunication.ErrorCommunication.ERR_WRITE;
            }
        }
        return result;
    }

}
