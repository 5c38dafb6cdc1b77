/*
 * Chooses the USB link for an attached terminal by comparing the vendor id and product id with
 * fixed tables. When no device is given it scans every attached device and stops at the first
 * match; otherwise it checks only the given one. It returns a USBVerifone or a USBPax object, or
 * null when nothing matches.
 */
package ru.galtatra.communication.android;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.utils.Utils;

public class USBFactory {
    /**
     * Product ids accepted together with the PAX vendor id; contains searches the values one by
     * one.
     */
    private enum PaxPID {
        ALL_PAX(0x101);
        private final int value;

        PaxPID(int i) {
            value = i;
        }

        public static boolean contains(int val) {
            for (PaxPID pid : PaxPID.values()) {
                if (pid.getValue() == val) {
                    return true;
                }
            }
            return false;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Product ids accepted together with the Verifone vendor id, searched one by one by contains.
     */
    private enum VerifonePID {
        VxUART_680(0x0217),
        VxUART_520(0x0218),
        VxUART_820(0x0219),

        VxUART_805(0x0220),
        VxUART_825(0x0221),
        VxUART_52G(0x0222),
        VxUART_68C(0x0223),
        VxUART_68B(0x0225),
        VxUART_68W(0x0226),
        VxUART_52S(0x0227),
        VxUART_820D(0x0228),
        VxUART_805D(0x0229),
        VxUART_675(0x022A),
        VxUART_68G(0x022B),
        VxUART_67G(0x22C),
        VxUART_6903G(0x22D),
        VxUART_685(0x22E);

        private final int value;

        VerifonePID(int i) {
            value = i;
        }

        public static boolean contains(int val) {
            for (VerifonePID pid : VerifonePID.values()) {
                if (pid.getValue() == val) {
                    return true;
                }
            }
            return false;
        }

        public int getValue() {
            return value;
        }
    }

    private enum TerminalType{
        TYPE_UNKNOWN,
        TYPE_PAX,
        TYPE_VERIFONE
    }

    /**
     * Compared with UsbDevice.getVendorId before the product id is looked up.
     */
    private static final int paxVID = 0x1234;
    private static final int verifoneVID = 0x11ca;


    /**
     * Private: the class only offers the static getCommunication.
     */
    private USBFactory() {
    }

    /**
     * In scan mode the context must supply the USB service, and an empty device list returns null.
     * A Verifone match counts only if the device can be opened, while a PAX match needs no such
     * check; when a device is given, neither kind is checked.
     */
    public static ICommunication getCommunication(Context context, UsbDevice device) {
        USBCommunication usbCommunication = null;
        if (device == null) {
            UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            Utils.d("count USB device = "+ manager.getDeviceList().size());
            for (UsbDevice tmpDevice : manager.getDeviceList().values()) {
                Utils.e(tmpDevice.toString());
                if ((verifoneVID == tmpDevice.getVendorId())
                        && (VerifonePID.contains(tmpDevice.getProductId()))) {
                    // openDevice returns null when the device cannot be opened, so that Verifone
                    // device is skipped and the scan goes on; a connection that does open is
                    // closed right away and serves only as a check.
                    UsbDeviceConnection usbDeviceConnection = manager.openDevice(tmpDevice);
                    if (usbDeviceConnection != null) {
                        usbDeviceConnection.close();
                        usbCommunication = new USBVerifone(context, tmpDevice);
                        Utils.d("Find USB VeriFone adapter " + tmpDevice.getVendorId() + " " + tmpDevice.getProductId());
                    } else {
                        Utils.d("usbDeviceConnection = null");
                    }
                } else if ((paxVID == tmpDevice.getVendorId())
                        && (PaxPID.contains(tmpDevice.getProductId()))) {
                    usbCommunication = new USBPax(context, tmpDevice);
                    Utils.d("Find USB PAX adapter " + tmpDevice.getVendorId() + " " + tmpDevice.getProductId());
                }
                // Makes the first matching device win, even if later devices would also match.
                if (usbCommunication != null) {
                    break;
                }
            }
        }
        else{
            // Only the ids of the given device are compared; a device that matches neither table
            // gives null.
            int productId = device.getProductId();
            int vendorId = device.getVendorId();

            if ((verifoneVID == vendorId)
                    && (VerifonePID.contains(productId))) {
                Utils.d("checking USB VeriFone adapter "+vendorId+" "+productId);
                usbCommunication = new USBVerifone(context, device);
            } else if ((paxVID == vendorId)
                    && (PaxPID.contains(productId))) {
                Utils.d("checking USB PAX adapter "+vendorId+" "+productId);
                usbCommunication = new USBPax(context, device);
            }

        }
        return usbCommunication;
    }
}
