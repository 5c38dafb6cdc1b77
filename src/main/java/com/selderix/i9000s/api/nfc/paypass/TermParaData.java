/*
 * Holds terminal parameters as strings of hex digits, each field named with a tag suffix and
 * starting from a preset default. Getters and setters pair one-to-one with the fields. Setters
 * store whatever string is given, with no check of length or content, so any formatting is left to
 * the code that reads them.
 */
package com.selderix.i9000s.api.nfc.paypass;

public class TermParaData {



    /**
     * Each default is an even-length run of hex digits; the six-digit termCap_9F33, for example,
     * spans three bytes.
     */
    private  String AcquirerIdentifier_9F01 = "123456789012";
    private  String IFDsn_9F1E = "3131323233333434";
    private  String merchantCategoryCode_9F15 = "1234";
    private  String MerchantIdentifier_9F16 = "313132323333343435353636373738";
    private  String MerchantName_9F4E = "313132323333343435353636373738";
    private  String TerminalId_9F1C = "3132333435363738";
    private  String posEntryMode_9F39 = "07";
    private  String termAddCap_9F40 = "6000F0B001";
    private  String termCap_9F33 = "E068C8";
    private  String termCode_9F1A = "0643";
    private  String termTpye_9F35 = "22";

    /**
     * Unlike the fields above, these carry only the tag in their name; their defaults are also
     * hex-digit strings.
     */
    private  String tag_9F918401 = "00000003";
    private  String tag_9F918404 = "01";
    private  String tag_DF69 = "01";


    /**
     * Getters return the stored string itself, so a caller sees a setter's value right away.
     */
    public String getAcquirerIdentifier_9F01() {
        return AcquirerIdentifier_9F01;
    }

    public String getIFDsn_9F1E() {
        return IFDsn_9F1E;
    }

    public String getMerchantCategoryCode_9F15() {
        return merchantCategoryCode_9F15;
    }

    public String getMerchantIdentifier_9F16() {
        return MerchantIdentifier_9F16;
    }

    public String getMerchantName_9F4E() {
        return MerchantName_9F4E;
    }

    public String getPosEntryMode_9F39() {
        return posEntryMode_9F39;
    }

    public String getTag_9F918401() {
        return tag_9F918401;
    }

    public String getTag_9F918404() {
        return tag_9F918404;
    }

    public String getTag_DF69() {
        return tag_DF69;
    }

    public String getTermAddCap_9F40() {
        return termAddCap_9F40;
    }

    public String getTermCap_9F33() {
        return termCap_9F33;
    }

    public String getTermCode_9F1A() {
        return termCode_9F1A;
    }

    public String getTermTpye_9F35() {
        return termTpye_9F35;
    }

    public String getTerminalId_9F1C() {
        return TerminalId_9F1C;
    }

    /**
     * Setters assign without validation, so null, empty or odd-length strings are stored exactly
     * as given.
     */
    public void setAcquirerIdentifier_9F01(String acquirerIdentifier_9F01) {
        AcquirerIdentifier_9F01 = acquirerIdentifier_9F01;
    }

    public void setIFDsn_9F1E(String IFDsn_9F1E) {
        this.IFDsn_9F1E = IFDsn_9F1E;
    }

    public void setMerchantCategoryCode_9F15(String merchantCategoryCode_9F15) {
        this.merchantCategoryCode_9F15 = merchantCategoryCode_9F15;
    }

    public void setMerchantIdentifier_9F16(String merchantIdentifier_9F16) {
        this.MerchantIdentifier_9F16 = merchantIdentifier_9F16;
    }

    public void setMerchantName_9F4E(String merchantName_9F4E) {
        MerchantName_9F4E = merchantName_9F4E;
    }

    public void setPosEntryMode_9F39(String posEntryMode_9F39) {
        this.posEntryMode_9F39 = posEntryMode_9F39;
    }

    public void setTag_9F918401(String tag_9F918401) {
        this.tag_9F918401 = tag_9F918401;
    }

    public void setTag_9F918404(String tag_9F918404) {
        this.tag_9F918404 = tag_9F918404;
    }

    public void setTag_DF69(String tag_DF69) {
        this.tag_DF69 = tag_DF69;
    }

    public void setTermAddCap_9F40(String termAddCap_9F40) {
        this.termAddCap_9F40 = termAddCap_9F40;
    }

    public void setTermCap_9F33(String termCap_9F33) {
        this.termCap_9F33 = termCap_9F33;
    }

    public void setTermCode_9F1A(String termCode_9F1A) {
        this.termCode_9F1A = termCode_9F1A;
    }

    public void setTermTpye_9F35(String termTpye_9F35) {
        this.termTpye_9F35 = termTpye_9F35;
    }

    public void setTerminalId_9F1C(String terminalId_9F1C) {
        this.TerminalId_9F1C = terminalId_9F1C;
    }
}
