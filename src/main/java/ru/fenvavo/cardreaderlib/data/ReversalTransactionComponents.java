/*
 * Mutable holder for the two strings a reversal request carries, a merchant id and an operation
 * number; both stay null until their setters run.
 */
package ru.fenvavo.cardreaderlib.data;

public class ReversalTransactionComponents {

    private String merchantId;
    private String operationNumber;

    public String getMerchantId() {
        return merchantId;
    }

    public String getOperationNumber() {
        return operationNumber;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOperationNumber(String operationNumber) {
        this.operationNumber = operationNumber;
    }
}
