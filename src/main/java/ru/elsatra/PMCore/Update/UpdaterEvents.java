/*
 * Callback base for update checks and errors; each method does nothing unless overridden.
 */
package ru.elsatra.PMCore.Update;

public class UpdaterEvents {

    public void checkUpdates(Boolean haveUpdate) { }
    public void errorOccured(int tag, String message) { }
}
