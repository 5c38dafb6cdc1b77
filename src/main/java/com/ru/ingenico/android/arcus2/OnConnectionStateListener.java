package com.ru.ingenico.android.arcus2;

import androidx.annotation.NonNull;

/**
 * Listener that may be used to track connection state.
 */
public interface OnConnectionStateListener {

    /**
     * Called if protocol is connected.
     *
     * @param protocol the protocol that has been connected.
     */
    void onConnected(@NonNull Protocol protocol);

    /**
     * Called if protocol is disconnected.
     *
     * @param protocol the protocol that has been disconnected.
     */
    void onDisconnected(@NonNull Protocol protocol);
}
