package com.ru.ingenico.android.arcus2;

import androidx.annotation.NonNull;

import com.alnolix.pclutilities.PclUtilities;
import com.ru.ingenico.android.arcus2.internal.util.TextUtils;

public abstract class Terminal {

    PclUtilities.Companion companion;

    public abstract String getAddress();

    public abstract String getName();

    Terminal(@NonNull PclUtilities.Companion terminal) {
        companion = terminal;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other == null || !(other instanceof Terminal)) return false;

        // Equality rests only on the address, so two wrappers around different companions with the
        // same address compare equal; hashCode is derived from the address to match.
        return getAddress().equals(((Terminal)other).getAddress());
    }

    @Override
    public int hashCode() {
        String address = getAddress();
        return address == null ? 0 : address.hashCode();
    }

    public boolean isActivated() {
        return companion.isActivated();
    }

    public boolean isBluetooth() {
        return TextUtils.isBluetoothHwAddress(getAddress());
    }

    public boolean isUsb() {
        // Any non-null address that is not a Bluetooth hardware address counts as USB, so a null
        // address makes both isUsb and isBluetooth depend on TextUtils.
        return getAddress() != null && !isBluetooth();
    }

}
