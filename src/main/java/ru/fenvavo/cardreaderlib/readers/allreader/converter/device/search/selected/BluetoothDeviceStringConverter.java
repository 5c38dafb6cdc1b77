/*
 * Formats a Bluetooth device as one label by joining its hardware address and its name with a
 * hyphen, through the forward direction of a Guava Converter.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected;

import android.bluetooth.BluetoothDevice;

import com.google.common.base.Converter;

public class BluetoothDeviceStringConverter extends Converter<BluetoothDevice, String> {
    @Override
    protected String doForward(BluetoothDevice bluetoothDevice) {
        return bluetoothDevice.getAddress() + "-" + bluetoothDevice.getName();
    }

    @Override
    protected BluetoothDevice doBackward(String s) {
        return null;
    }


}
