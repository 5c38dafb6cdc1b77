/*
 * Immutable request for StartTransactionCommand: an amount, an operation type and an optional RRN.
 */
package ru.fenvavo.util.d200lib.dto;

import ru.fenvavo.util.d200lib.enums.OperationType;

public class TransactionInputData {

    /**
     * Only 32 bits are sent, so StartTransactionCommand truncates values outside the int range.
     */
    private final long amount;

    private final OperationType operationType;

    private final String rrn;

    /**
     * With no RRN, the transaction body leaves out the RRN field.
     */
    public TransactionInputData(long amount, OperationType operationType) {
        this.amount = amount;
        this.operationType = operationType;
        this.rrn = null;
    }

    public TransactionInputData(long amount, OperationType operationType, String rrn) {
        this.amount = amount;
        this.operationType = operationType;
        this.rrn = rrn;
    }

    public long getAmount() {
        return amount;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public String getRrn() {
        return rrn;
    }
}
