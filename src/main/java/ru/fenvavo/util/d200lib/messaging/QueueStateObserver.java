/*
 * Callback that a MessageQueue invokes after messages are added.
 */
package ru.fenvavo.util.d200lib.messaging;

@SuppressWarnings("WeakerAccess")
public interface QueueStateObserver {

    void onMessageAdded();
}
