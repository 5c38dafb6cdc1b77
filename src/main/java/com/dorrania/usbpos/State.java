package com.dorrania.usbpos;

/**
 * State of a terminal connected over USB: STOPPED until opened, PERMISSION_DENIED when the user
 * refused access to the device, READY while idle, RUNNING during an operation.
 */
public enum State {
    /**
     * Same constants, in the same order, as com.dorrania.multipos.State.
     */
    STOPPED,
    READY,
    RUNNING,
    PERMISSION_DENIED
}
