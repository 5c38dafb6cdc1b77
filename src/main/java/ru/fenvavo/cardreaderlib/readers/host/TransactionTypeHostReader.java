package ru.fenvavo.cardreaderlib.readers.host;

/**
 * The operation a completed reader transaction was, as the host reports it back.
 */
public enum TransactionTypeHostReader {
    PAYMENT,
    CANCEL,
    REFUND,
    RECONCILIATION,
    RECONCILIATION_NOT_CLOSE_DAY,
    REVERSAL_OF_LAST,
    UNKNOWN
}
