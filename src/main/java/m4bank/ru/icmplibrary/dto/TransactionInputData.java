/*
 * Mutable set of request parameters for a transaction, all strings except the operation type. It
 * performs no validation: every setter stores what it gets, null included, and toString renders
 * most of the fields.
 */
package m4bank.ru.icmplibrary.dto;

import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

public class TransactionInputData {
    /**
     * The amount is kept as text; no numeric format is enforced here.
     */
    private String amount;
    private String currencyCode;
    private IcmpOperationType icmpOperationType;
    private String terminalNumber;
    private String authType;
    private String ctrlCheque;
    private String operationNumber;
    private String merchandId;
    /**
     * Not included in toString output.
     */
    private String transactionUnicalId;

    @Override
    public String toString() {
        // Lists every field except transactionUnicalId; strings appear in single quotes and the
        // operation type through its own toString, so an unset amount prints as amount='null'.
        return "TransactionInputData{" +
                "amount='" + amount + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", icmpOperationType=" + icmpOperationType +
                ", terminalNumber='" + terminalNumber + '\'' +
                ", authType='" + authType + '\'' +
                ", ctrlCheque='" + ctrlCheque + '\'' +
                ", operationNumber='" + operationNumber + '\'' +
                ", merchandId='" + merchandId + '\'' +
                '}';
    }

    public String getAmount() {
        return amount;
    }


    public String getAuthType() {
        return authType;
    }

    public String getCtrlCheque() {
        return ctrlCheque;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public IcmpOperationType getIcmpOperationType() {
        return icmpOperationType;
    }

    public String getMerchandId() {
        return merchandId;
    }

    public String getOperationNumber() {
        return operationNumber;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public String getTransactionUnicalId() {
        return transactionUnicalId;
    }

    /**
     * Stores the value as given, with no format, range or null check.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setCtrlCheque(String ctrlCheque) {
        this.ctrlCheque = ctrlCheque;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * A null type is accepted and shows as icmpOperationType=null in toString.
     */
    public void setIcmpOperationType(IcmpOperationType icmpOperationType) {
        this.icmpOperationType = icmpOperationType;
    }

    public void setMerchandId(String merchandId) {
        this.merchandId = merchandId;
    }

    public void setOperationNumber(String operationNumber) {
        this.operationNumber = operationNumber;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    /**
     * Set separately from the other fields and left out of toString, so it never shows in that
     * text.
     */
    public void setTransactionUnicalId(String transactionUnicalId) {
        this.transactionUnicalId = transactionUnicalId;
    }
}
