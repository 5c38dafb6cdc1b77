package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.util.d200lib.dto.TransactionInputData;
import ru.fenvavo.util.d200lib.enums.OperationType;

/**
 * An operation for the D200 terminal from the reader library's components: the amount in minor
 * units and the D200 operation of the transaction type (a cancel is the reversal of the last
 * payment).
 */
public class ConverterTransactionComponentsD200 {

    public TransactionInputData createTransactionComponents(TransactionComponents components) {
        // The amount is digits in minor units: "1050" gives 1050, null or "" gives 0, and "10.50"
        // throws NumberFormatException.
        long amount = components.getAmount() == null || components.getAmount().isEmpty()
                ? 0 : Long.parseLong(components.getAmount());
        OperationType operationType;
        // A null transaction type throws NullPointerException here.
        switch (components.getTransactionType()) {
            case PAYMENT:
                operationType = OperationType.PAYMENT;
                break;
            case REFUND:
                operationType = OperationType.REFUND;
                break;
            case RECONCILIATION:
                operationType = OperationType.RECONCILIATION;
                break;
            case ENTER_SERVICE_MENU:
                operationType = OperationType.ENTER_SERVICE_MENU;
                break;
            // CANCEL has no D200 operation of its own and is sent as the reversal of the last
            // payment.
            case CANCEL:
            case REVERSAL_OF_LAST:
                operationType = OperationType.REVERSE_LAST_PAYMENT;
                break;
            default:
                throw new IllegalArgumentException("D200 has no operation " + components.getTransactionType());
        }
        // An empty RRN is still passed on; only null picks the two-argument form.
        if (components.getRrn() != null) {
            return new TransactionInputData(amount, operationType, components.getRrn());
        }
        return new TransactionInputData(amount, operationType);
    }
}
