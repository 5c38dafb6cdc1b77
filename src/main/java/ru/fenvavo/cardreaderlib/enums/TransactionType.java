package ru.fenvavo.cardreaderlib.enums;

/**
 * Operations a card reader is asked for.
 */
public enum TransactionType {
    /**
     * Each maps to an ICMP operation in CardReaderIcmp.operation; ENTER_SERVICE_MENU is its
     * default case.
     */
    PAYMENT,
    REFUND,
    CANCEL,
    RECONCILIATION,
    RECONCILIATION_NOT_CLOSE_DAY,
    REVERSAL_OF_LAST,
    ENTER_SERVICE_MENU
}
