/*
 * Receives each PIN outcome from PinPadApi, with "epb" and "KSN" data only for ENTERED.
 */
package com.selderix.i9000s.api.pinpad;

import com.selderix.i9000s.api.SelderixDeviceController;

import java.util.Hashtable;

public interface PinPadListener {
    void onReturnPinEntryResult(SelderixDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> extraData);
}
