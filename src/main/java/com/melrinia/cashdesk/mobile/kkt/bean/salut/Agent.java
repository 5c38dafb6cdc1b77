/*
 * Fluent bean for the agent data that ProductInfo attaches to an item: agent type, the operation
 * performed, operator transaction details, and phone lists for several parties. Every setter
 * stores its argument and returns this, so calls chain, e.g. new
 * Agent().setAgentType(t).setPhoneProvider(p); fields never set stay null.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

public class Agent {

    private String addressOperatorTransaction;

    private String agentType;

    private String innOperatorTransaction;

    private String nameOperatorTransaction;

    private String operationPaymentAgent;

    /**
     * A single provider phone, separate from the phonesListProvider array below; setting one does
     * not touch the other.
     */
    private String phoneProvider;

    /**
     * The four phone arrays are stored by reference without copying, so later changes to a passed
     * array show through here.
     */
    private String[] phonesListOperatorReceivePayments;

    private String[] phonesListOperatorTransaction;

    private String[] phonesListPaymentAgent;

    private String[] phonesListProvider;

    /**
     * No check on the value; null or empty strings are stored as given.
     */
    public Agent setAddressOperatorTransaction(final String addressOperatorTransaction) {
        this.addressOperatorTransaction = addressOperatorTransaction;
        return this;
    }

    public Agent setAgentType(final String agentType) {
        this.agentType = agentType;
        return this;
    }

    public Agent setInnOperatorTransaction(final String innOperatorTransaction) {
        this.innOperatorTransaction = innOperatorTransaction;
        return this;
    }

    public Agent setNameOperatorTransaction(final String nameOperatorTransaction) {
        this.nameOperatorTransaction = nameOperatorTransaction;
        return this;
    }

    public Agent setOperationPaymentAgent(final String operationPaymentAgent) {
        this.operationPaymentAgent = operationPaymentAgent;
        return this;
    }

    public Agent setPhoneProvider(final String phoneProvider) {
        this.phoneProvider = phoneProvider;
        return this;
    }

    public Agent setPhonesListOperatorReceivePayments(final String[] phonesListOperatorReceivePayments) {
        this.phonesListOperatorReceivePayments = phonesListOperatorReceivePayments;
        return this;
    }

    public Agent setPhonesListOperatorTransaction(final String[] phonesListOperatorTransaction) {
        this.phonesListOperatorTransaction = phonesListOperatorTransaction;
        return this;
    }

    public Agent setPhonesListPaymentAgent(final String[] phonesListPaymentAgent) {
        this.phonesListPaymentAgent = phonesListPaymentAgent;
        return this;
    }

    public Agent setPhonesListProvider(final String[] phonesListProvider) {
        this.phonesListProvider = phonesListProvider;
        return this;
    }
}
