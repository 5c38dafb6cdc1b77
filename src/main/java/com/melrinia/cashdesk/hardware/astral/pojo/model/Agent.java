/*
 * Holds agent data as plain mutable fields: the constructor takes an AgentTypeCode and stores only
 * its numeric code, while the setters replace single fields afterwards, including a raw Long code.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.model;

import com.melrinia.cashdesk.hardware.astral.pojo.enums.AgentTypeCode;

public class Agent {
    /**
     * Boxed so setCode can store null; the constructor always fills it from the enum.
     */
    private Long code ;
    private String payingOp ;
    /**
     * Phone arrays are stored by reference, so later edits to the caller's array show through
     * here.
     */
    private String[] payingPhone ;
    private String transfName;
    private String transfINN;
    private String transfAddress;
    private String[] transfPhone ;
    private String[] operatorPhone;
    private String[] supplierPhone;

    public Agent(AgentTypeCode code, String payingOp, String[] payingPhone, String transfName,
                 String transfINN, String transfAddress, String[] transfPhone,
                 String[] operatorPhone, String[] supplierPhone) {
        // A null AgentTypeCode throws NullPointerException here; AGENT, for example, is stored as
        // 6L.
        this.code = code.getCode();
        this.payingOp = payingOp;
        this.payingPhone = payingPhone;
        this.transfName = transfName;
        this.transfINN = transfINN;
        this.transfAddress = transfAddress;
        this.transfPhone = transfPhone;
        this.operatorPhone = operatorPhone;
        this.supplierPhone = supplierPhone;
    }

    /**
     * Bypasses the enum, so any value can be stored, including null or one that no AgentTypeCode
     * has.
     */
    public void setCode(Long code) {
        this.code = code;
    }

    public void setOperatorPhone(String[] operatorPhone) {
        this.operatorPhone = operatorPhone;
    }

    public void setPayingOp(String payingOp) {
        this.payingOp = payingOp;
    }

    public void setPayingPhone(String[] payingPhone) {
        this.payingPhone = payingPhone;
    }

    public void setSupplierPhone(String[] supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public void setTransfAddress(String transfAddress) {
        this.transfAddress = transfAddress;
    }

    public void setTransfINN(String transfINN) {
        this.transfINN = transfINN;
    }

    public void setTransfName(String transfName) {
        this.transfName = transfName;
    }

    public void setTransfPhone(String[] transfPhone) {
        this.transfPhone = transfPhone;
    }
}
