/*
 * Adapts a USB PclUtilities companion to the Terminal abstraction, using the companion's name as
 * both address and display name, so the base class's address-based equality and hashing follow
 * that name.
 */
package com.ru.ingenico.android.arcus2;

import android.hardware.usb.UsbDevice;

import androidx.annotation.NonNull;

import com.alnolix.pclutilities.PclUtilities;

public final class UsbTerminal extends Terminal {

    UsbTerminal(@NonNull PclUtilities.UsbCompanion terminal) {
        super(terminal);
    }

    @Override
    public String getAddress() {
        return companion.getName();
    }

    @Override
    public String getName() {
        return companion.getName();
    }

    /**
     * The cast holds because the only constructor takes a UsbCompanion.
     */
    public UsbDevice getUsbDevice() {
        return ((PclUtilities.UsbCompanion)companion).getUsbDevice();
    }
}
