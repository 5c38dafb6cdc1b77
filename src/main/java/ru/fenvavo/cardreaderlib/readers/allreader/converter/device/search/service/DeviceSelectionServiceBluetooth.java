package ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.service;

import android.bluetooth.BluetoothDevice;

import com.google.common.base.Converter;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers Bluetooth devices to pick by their text (from the converter) and gives back the device
 * of a picked text.
 */
public class DeviceSelectionServiceBluetooth {

    private final List<BluetoothDevice> devices;
    private final Converter<BluetoothDevice, String> converter;

    public DeviceSelectionServiceBluetooth(List<BluetoothDevice> devices, Converter<BluetoothDevice, String> converter) {
        // Keeps the caller's list, not a copy, so later changes to it show in both methods.
        this.devices = devices;
        this.converter = converter;
    }

    /**
     * Texts come in the devices' order; two devices with equal text both appear.
     */
    public List<String> getSelectionList() {
        List<String> list = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            list.add(converter.convert(device));
        }
        return list;
    }

    /** The device shown as text, or null when none is. */
    public Object getObject(String text) {
        // When two devices have equal text, the first one in the list is returned.
        for (BluetoothDevice device : devices) {
            if (converter.convert(device).equals(text)) {
                return device;
            }
        }
        return null;
    }
}
