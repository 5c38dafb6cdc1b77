package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;

/**
 * Receives the end of an operation a card reader was asked for.
 */
public interface CardReaderResponseExternalHandler {

    /**
     * Called for success and decline alike; CardReaderIcmp reports -1 when a decline came with
     * code 0.
     */
    void onTransactionWithHostCompleted(TransactionCompletionData data);

    /** The reader can't do the operation asked for. */
    void unsupportedMethod();
}
