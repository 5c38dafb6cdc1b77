package ru.elsatra.PMCore.Network.Rest.Models;

/**
 * The slip of a payment as the server gives it; read field by field by name.
 */
public class SlipCheque {
    /**
     * All fields are the server's text as sent; any key the answer lacks stays null, so printing a
     * slip must allow for gaps.
     */
    public String actionName;
    public String clientName;
    public String address;
    public String operatorName;
    public String date;
    public String terminal;
    public String id;
    public String card;
    public String cardType;
    public String cardholder;
    public String amount;
    public String commission;
    public String description;
    public String approvalNumber;
    public String rrn;
    public String aid;
    public String applicationName;
    public String appVersion;
    public String authType;
}
