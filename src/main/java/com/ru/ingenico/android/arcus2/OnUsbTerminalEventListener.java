package com.ru.ingenico.android.arcus2;

import androidx.annotation.NonNull;

/**
 * Listener services that are working with
 * {@link UsbTerminal} may use to detect changes
 * in terminal state.
 */
public interface OnUsbTerminalEventListener {

    /**
     * Called if permission wasn't granted to use
     * USB device.
     *
     * @param terminal the terminal to which attached
     *                 USB device has been mapped.
     */
    void onUsbTerminalPermissionNotGranted(@NonNull UsbTerminal terminal);

    /**
     * Called if USB device has been detached.
     *
     * @param terminal the terminal to which detached
     *                 USB device has been mapped.
     */
    void onUsbTerminalDetached(@NonNull UsbTerminal terminal);

    /**
     * Called if USB device has attached and it can be
     * mapped to one of the {@link UsbTerminal}.
     *
     * @param terminal the terminal to which attached
     *                 USB device has been mapped.
     */
    void onUsbTerminalAttached(@NonNull UsbTerminal terminal);
}
