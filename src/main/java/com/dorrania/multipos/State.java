package com.dorrania.multipos;

/**
 * State of the link to the payment terminal, as the app's terminal drivers report it.
 */
public enum State {
    /**
     * Same constants, in the same order, as com.dorrania.usbpos.State.
     */
    STOPPED,
    READY,
    RUNNING,
    PERMISSION_DENIED
}
