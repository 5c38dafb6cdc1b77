/*
 * Callback base whose setOnlinePIN hook does nothing unless a subclass overrides it.
 */
package ru.elsatra.PMCore;

public class OnlinePINEvents {
    public void setOnlinePIN(Boolean set) {

    }
}
