package com.ru.ingenico.android.arcus2;

import androidx.annotation.NonNull;

/**
 * Interface which methods will be called during transactions processing
 * in response on states that are reported by arcus2.
 */
public interface OnTransactionStateListener {

    /**
     * Called by {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} if transaction is finished.
     *
     * @param transaction the object that contains result of transaction processing.
     */
    void onTransactionFinished(@NonNull Transaction transaction);

    /**
     * Called by {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} if transaction is interrupted.
     */
    void onTransactionInterrupted();

    /**
     * Called by {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} if transaction is started.
     */
    void onTransactionStarted();

    /**
     * Called by {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} to notify about transaction state.
     *
     * @param state the string representation of transaction state.
     */
    void onTransactionStatusChanged(@NonNull String state);
}
