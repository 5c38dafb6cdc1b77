/*
 * Plain holder of seven text values: organization name and address, physical address, sender
 * email, FNS server address, cashier tax id and vending serial. It can be filled all at once
 * through the full constructor, or field by field through setters after the empty constructor. No
 * value is validated or normalised.
 */
package com.melrinia.cashdesk.mobile.models;

public class KktParametersInfo
{
    private String orgName;

    private String orgAddress;

    private String physicalAddress;

    private String senderEmail;

    private String fnsServerAddress;

    private String cashierTaxId;

    private String vendingSerial;

    /**
     * Leaves every field null, for callers that set values one at a time through setters.
     */
    public KktParametersInfo()
    {
    }

    /**
     * All seven parameters are Strings, so arguments passed in the wrong order still compile. The
     * order is organization name, organization address, physical address, sender email, FNS server
     * address, cashier tax id, vending serial.
     */
    public KktParametersInfo(String orgName, String orgAddress, String physicalAddress,
                             String senderEmail, String fnsServerAddress, String cashierTaxId, String vendingSerial)
    {
        // Each value is stored as passed, including null.
        this.orgName = orgName;
        this.orgAddress = orgAddress;
        this.physicalAddress = physicalAddress;
        this.senderEmail = senderEmail;
        this.fnsServerAddress = fnsServerAddress;
        this.cashierTaxId = cashierTaxId;
        this.vendingSerial = vendingSerial;
    }

    public String getCashierTaxId()
    {
        return cashierTaxId;
    }

    public String getFnsServerAddress()
    {
        return fnsServerAddress;
    }

    public String getOrgAddress()
    {
        return orgAddress;
    }

    public String getOrgName()
    {
        return orgName;
    }

    public String getPhysicalAddress()
    {
        return physicalAddress;
    }

    public String getSenderEmail()
    {
        return senderEmail;
    }

    public String getVendingSerial()
    {
        return vendingSerial;
    }

    public void setCashierTaxId(String cashierTaxId)
    {
        this.cashierTaxId = cashierTaxId;
    }

    public void setFnsServerAddress(String fnsServerAddress)
    {
        this.fnsServerAddress = fnsServerAddress;
    }

    public void setOrgAddress(String orgAddress)
    {
        this.orgAddress = orgAddress;
    }

    public void setOrgName(String orgName)
    {
        this.orgName = orgName;
    }

    public void setPhysicalAddress(String physicalAddress)
    {
        this.physicalAddress = physicalAddress;
    }

    public void setSenderEmail(String senderEmail)
    {
        this.senderEmail = senderEmail;
    }

    public void setVendingSerial(String vendingSerial)
    {
        this.vendingSerial = vendingSerial;
    }
}
