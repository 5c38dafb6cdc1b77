/*
 * Presents the Bluetooth device held by a PclUtilities.BluetoothCompanion as a Terminal, reporting
 * that device's address and name.
 */
package com.ru.ingenico.android.arcus2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import com.alnolix.pclutilities.PclUtilities;

@SuppressWarnings("unused")
public final class BluetoothTerminal extends Terminal {
    protected BluetoothTerminal(@NonNull PclUtilities.BluetoothCompanion companion) {
        super(companion);
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getAddress() {
        // The cast holds because the constructor hands a BluetoothCompanion to super. The lint
        // permission warning is suppressed, so the caller must hold the required Bluetooth
        // permission.
        return ((PclUtilities.BluetoothCompanion) companion).getBluetoothDevice().getAddress();
    }

    public BluetoothDevice getBluetoothDevice() {
        return ((PclUtilities.BluetoothCompanion) companion).getBluetoothDevice();
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getName() {
        return ((PclUtilities.BluetoothCompanion) companion).getBluetoothDevice().getName();
    }
}
