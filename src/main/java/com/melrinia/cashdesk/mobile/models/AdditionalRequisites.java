/*
 * Holds eight optional text requisites: the translation operator's name, INN, phone and address,
 * the payment agent's phone and operation, the payments operator's phone and the supplier's phone.
 * All eight come in through the constructor, and each can then be replaced on its own through a
 * setter. Nothing here checks format or emptiness, so any value may be null or blank.
 */
package com.melrinia.cashdesk.mobile.models;

public class AdditionalRequisites
{
    /**
     * Takes all eight values at once, in an order that differs from the field declaration order:
     * the translation operator group first, then the payment agent phone and operation, then the
     * payments operator and supplier phones. Every parameter is a String, so a swapped argument
     * still compiles and only shows up as wrong data, and callers must follow this order exactly.
     */
    public AdditionalRequisites(
            String translationOperator,
            String translationOperatorInn,
            String translationOperatorPhone,
            String translationOperatorAddress,
            String paymentAgentPhone,
            String paymentAgentOperation,
            String recPaymentsOperatorPhone,
            String supplierPhone)
    {
        // Each value is stored exactly as passed, with no trimming or defaulting, so a null
        // argument stays null in the field.
        this.translationOperator = translationOperator;
        this.translationOperatorInn = translationOperatorInn;
        this.translationOperatorPhone = translationOperatorPhone;
        this.translationOperatorAddress = translationOperatorAddress;
        this.paymentAgentPhone = paymentAgentPhone;
        this.paymentAgentOperation = paymentAgentOperation;
        this.recPaymentsOperatorPhone = recPaymentsOperatorPhone;
        this.supplierPhone = supplierPhone;
    }

    private String paymentAgentOperation;

    private String paymentAgentPhone;

    private String recPaymentsOperatorPhone;

    private String supplierPhone;

    private String translationOperator;

    private String translationOperatorAddress;

    private String translationOperatorInn;

    private String translationOperatorPhone;

    public String getPaymentAgentOperation()
    {
        return paymentAgentOperation;
    }

    public String getPaymentAgentPhone()
    {
        return paymentAgentPhone;
    }

    public String getRecPaymentsOperatorPhone()
    {
        return recPaymentsOperatorPhone;
    }

    public String getSupplierPhone()
    {
        return supplierPhone;
    }

    public String getTranslationOperator()
    {
        return translationOperator;
    }

    public String getTranslationOperatorAddress()
    {
        return translationOperatorAddress;
    }

    public String getTranslationOperatorInn()
    {
        return translationOperatorInn;
    }

    public String getTranslationOperatorPhone()
    {
        return translationOperatorPhone;
    }

    public void setPaymentAgentOperation(String paymentAgentOperation)
    {
        this.paymentAgentOperation = paymentAgentOperation;
    }

    public void setPaymentAgentPhone(String paymentAgentPhone)
    {
        this.paymentAgentPhone = paymentAgentPhone;
    }

    public void setRecPaymentsOperatorPhone(String recPaymentsOperatorPhone)
    {
        this.recPaymentsOperatorPhone = recPaymentsOperatorPhone;
    }

    public void setSupplierPhone(String supplierPhone)
    {
        this.supplierPhone = supplierPhone;
    }

    public void setTranslationOperator(String translationOperator)
    {
        this.translationOperator = translationOperator;
    }

    public void setTranslationOperatorAddress(String translationOperatorAddress)
    {
        this.translationOperatorAddress = translationOperatorAddress;
    }

    public void setTranslationOperatorInn(String translationOperatorInn)
    {
        this.translationOperatorInn = translationOperatorInn;
    }

    public void setTranslationOperatorPhone(String translationOperatorPhone)
    {
        this.translationOperatorPhone = translationOperatorPhone;
    }
}
