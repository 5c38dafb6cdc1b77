package com.ru.ingenico.android.arcus2;

import androidx.annotation.NonNull;

/**
 * Interface that represents protocol.
 */
public interface Protocol {

    /**
     * Gets protocol name.
     *
     * @return the protocol name.
     */
    @NonNull
    String getName();

    /**
     * Identifies whether protocol is connected or not.
     *
     * @return {@code true} if protocol is connected, {@code false} otherwise. <p><b>CAUTION:</b> returning value
     * indicates that protocol considers itself as connected. Protocol doesn't guarantee a real
     * unclosed communication channel.</p>
     */
    boolean isConnected();
}
