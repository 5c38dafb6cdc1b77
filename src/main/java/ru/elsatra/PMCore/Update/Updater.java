/*
 * Contract for starting an update from a file to a Bluetooth device, using a context and an auth
 * token.
 */
package ru.elsatra.PMCore.Update;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface Updater {
    void update(@NotNull String file, @NotNull BluetoothDevice device, @NotNull Context context, @NotNull String token);
}
