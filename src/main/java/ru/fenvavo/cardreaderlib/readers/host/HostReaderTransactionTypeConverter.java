/*
 * Maps the library's general transaction type onto the host reader's own transaction type enum,
 * one matching constant per case.
 */
package ru.fenvavo.cardreaderlib.readers.host;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

public class HostReaderTransactionTypeConverter {
    public TransactionTypeHostReader convert(TransactionType transactionType) {
        TransactionTypeHostReader transactionTypeD200;
        // Switching on a null transactionType throws NullPointerException, so callers must pass a
        // value.
        switch (transactionType) {
            case PAYMENT:
                transactionTypeD200 = TransactionTypeHostReader.PAYMENT;
                break;
            case CANCEL:
                transactionTypeD200 = TransactionTypeHostReader.CANCEL;
                break;
            case REFUND:
                transactionTypeD200 = TransactionTypeHostReader.REFUND;
                break;
            case RECONCILIATION:
                transactionTypeD200 = TransactionTypeHostReader.RECONCILIATION;
                break;
            case RECONCILIATION_NOT_CLOSE_DAY:
                transactionTypeD200 = TransactionTypeHostReader.RECONCILIATION_NOT_CLOSE_DAY;
                break;
            case REVERSAL_OF_LAST:
                transactionTypeD200 = TransactionTypeHostReader.REVERSAL_OF_LAST;
                break;
            // Any TransactionType value without its own case becomes UNKNOWN instead of failing.
            default:
                transactionTypeD200 = TransactionTypeHostReader.UNKNOWN;
        }

        return transactionTypeD200;
    }
}
