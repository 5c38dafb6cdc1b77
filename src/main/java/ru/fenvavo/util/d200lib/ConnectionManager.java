/*
 * Contract for connecting to, disconnecting from and querying a Bluetooth scanner link.
 */
package ru.fenvavo.util.d200lib;

import android.bluetooth.BluetoothDevice;

public interface ConnectionManager {

    void connect(BluetoothDevice device);

    void disconnect();

    boolean isConnected();
}
