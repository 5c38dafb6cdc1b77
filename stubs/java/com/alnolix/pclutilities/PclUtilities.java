// Stand-in for the terminal vendor's PCL utilities SDK (not served by any registry). The real one
// lists the card terminals paired over Bluetooth or plugged in over USB; this one stands for a
// device with none: no companions, nothing activated.
package com.alnolix.pclutilities;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.util.HashSet;
import java.util.Set;

public class PclUtilities {

    /** A terminal the app can pair with. */
    public abstract static class Companion {
        private boolean activated;

        public boolean isActivated() {
            return activated;
        }

        public abstract String getName();
    }

    public static class BluetoothCompanion extends Companion {
        private final BluetoothDevice device;

        public BluetoothCompanion(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getBluetoothDevice() {
            return device;
        }

        @Override
        public String getName() {
            return device.getName();
        }
    }

    public static class UsbCompanion extends Companion {
        private final UsbDevice device;

        public UsbCompanion(UsbDevice device) {
            this.device = device;
        }

        public UsbDevice getUsbDevice() {
            return device;
        }

        @Override
        public String getName() {
            return device.getDeviceName();
        }
    }

    private String activatedCompanion = "";

    public PclUtilities(Context context, String packageName, String configurationFile) {
    }

    public static boolean isIngenicoUsbDevice(UsbDevice device) {
        return false;
    }

    public Set<BluetoothCompanion> GetPairedCompanions() {
        return new HashSet<>();
    }

    public Set<UsbDevice> getUsbDevices() {
        return new HashSet<>();
    }

    public Set<UsbCompanion> getUsbCompanions() {
        return new HashSet<>();
    }

    public UsbCompanion getUsbCompanion(UsbDevice device) {
        return null;
    }

    public String getActivatedCompanion() {
        return activatedCompanion;
    }

    public void ActivateCompanion(String address) {
        activatedCompanion = address;
    }

    public void activateUsbCompanion(String address) {
        activatedCompanion = address;
    }
}
