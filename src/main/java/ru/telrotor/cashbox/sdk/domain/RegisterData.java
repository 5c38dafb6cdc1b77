/*
 * Mutable holder for registration settings. Lombok @Data generates a getter and setter for every
 * field, plus equals, hashCode, toString and a no-argument constructor, since no field is final.
 */
package ru.telrotor.cashbox.sdk.domain;

import lombok.Data;

@Data
public class RegisterData {
    private int registrationType;
    private int workMode;
    private int orgTaxSystem;
    /**
     * The explicit zero is the same value an int field gets by default.
     */
    private int agent = 0;
    private String orgName;
    private String orgAddress;
    private String orgPlace;
    private String orgInn;
    private String rnm;
    private String automat;
    private String ofdName;
    private String ofdInn;
    private String senderEmail;
    private String userName;

    private boolean excise;
    private boolean gambling;
    private boolean lottery;

    private boolean reasonFiscal;
    private boolean reasonOfd;
    private boolean reasonRequisites;
    private boolean reasonSettings;

    private long reasons_1_1;
}
