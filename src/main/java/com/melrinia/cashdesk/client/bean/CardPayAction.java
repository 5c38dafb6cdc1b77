/*
 * Mutable record of one card payment or refund: the provider, terminal id and type, transaction
 * id, slip, and whether the slip was printed on the pin pad.
 */
package com.melrinia.cashdesk.client.bean;

public class CardPayAction {

    private CardProviderDtoType provider;

    /**
     * Primitive flags default to false, so an action whose refund flag was never set reads as a
     * payment, not a refund.
     */
    private boolean refund;

    private Slip slip;

    private boolean slipPrintedOnPinPad;

    private String terminalId;

    private TerminalType terminalType;

    private String transactionId;

    /**
     * Lists the transaction id, refund flag, slip, pin-pad flag, provider and terminal id.
     * terminalType is left out, and the slip is rendered through its own toString.
     */
    @Override
    public String toString() {
        return "CardPayAction{" +
                "transactionId='" + transactionId + '\'' +
                ", refund=" + refund +
                ", slip=" + slip +
                ", slipPrintedOnPinPad=" + slipPrintedOnPinPad +
                ", provider=" + provider +
                ", terminalId" + terminalId + "}";
    }

    public CardProviderDtoType getProvider() {
        return provider;
    }

    public Slip getSlip() {
        return slip;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public TerminalType getTerminalType() {
        return terminalType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isRefund() {
        return refund;
    }

    public boolean isSlipPrintedOnPinPad() {
        return slipPrintedOnPinPad;
    }

    public void setProvider(CardProviderDtoType provider) {
        this.provider = provider;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public void setSlip(Slip slip) {
        this.slip = slip;
    }

    public void setSlipPrintedOnPinPad(boolean slipPrintedOnPinPad) {
        this.slipPrintedOnPinPad = slipPrintedOnPinPad;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalType(TerminalType terminalType) {
        this.terminalType = terminalType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
