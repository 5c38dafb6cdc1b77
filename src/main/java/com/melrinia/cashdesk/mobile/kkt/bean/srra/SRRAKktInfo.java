/*
 * Extends KktInfo with status values for the FN and the device. Text fields start as "-" so an
 * unset value reads as a dash, the two counters start at 0 and the date starts as null.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

import java.util.Date;

public class SRRAKktInfo extends KktInfo {

    //Параметры ФН
    private String serialNumberFn = "-";

    /**
     * Money amounts are kept as ready-made strings rather than numbers, so no arithmetic or
     * rounding happens here and whatever text is set is returned as it is.
     */
    private String earnings = "-";

    private String cash = "-";

    private String lastFdNumber = "-";

    private String ofdErrorCode = "-";

    /**
     * These boxed counters default to 0 rather than null, but the setters accept null, after which
     * the getters return null and toString prints "null".
     */
    private Integer numberNotSentOfd = 0;

    private Long numberFirstNotSentDoc = 0L;

    /**
     * This is the only field with no default. It stays null until it is set, and toString then
     * prints "null".
     */
    private Date firstNotSentDocDate;

    //Параметры ККТ
    private String voltage = "-";

    private String modeDescription = "-";

    /**
     * Prints every local field in declaration order. Unlike ShtrihKktInfo.toString, it does not
     * append super.toString(), so inherited KktInfo state is absent from the output.
     */
    @Override
    public String toString() {
        return "SRRAKktInfo{" +
                "serialNumberFn='" + serialNumberFn + '\'' +
                ", earnings='" + earnings + '\'' +
                ", cash='" + cash + '\'' +
                ", lastFdNumber='" + lastFdNumber + '\'' +
                ", ofdErrorCode='" + ofdErrorCode + '\'' +
                ", numberNotSentOfd=" + numberNotSentOfd +
                ", numberFirstNotSentDoc=" + numberFirstNotSentDoc +
                ", firstNotSentDocDate=" + firstNotSentDocDate +
                ", voltage='" + voltage + '\'' +
                ", modeDescription='" + modeDescription + '\'' +
                '}';
    }

    public String getCash() {
        return cash;
    }

    public String getEarnings() {
        return earnings;
    }

    public Date getFirstNotSentDocDate() {
        return firstNotSentDocDate;
    }

    public String getLastFdNumber() {
        return lastFdNumber;
    }

    public String getModeDescription() {
        return modeDescription;
    }

    public Long getNumberFirstNotSentDoc() {
        return numberFirstNotSentDoc;
    }

    public Integer getNumberNotSentOfd() {
        return numberNotSentOfd;
    }

    public String getOfdErrorCode() {
        return ofdErrorCode;
    }

    public String getSerialNumberFn() {
        return serialNumberFn;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public void setFirstNotSentDocDate(Date firstNotSentDocDate) {
        this.firstNotSentDocDate = firstNotSentDocDate;
    }

    public void setLastFdNumber(String lastFdNumber) {
        this.lastFdNumber = lastFdNumber;
    }

    public void setModeDescription(String modeDescription) {
        this.modeDescription = modeDescription;
    }

    public void setNumberFirstNotSentDoc(Long numberFirstNotSentDoc) {
        this.numberFirstNotSentDoc = numberFirstNotSentDoc;
    }

    public void setNumberNotSentOfd(Integer numberNotSentOfd) {
        this.numberNotSentOfd = numberNotSentOfd;
    }

    public void setOfdErrorCode(String ofdErrorCode) {
        this.ofdErrorCode = ofdErrorCode;
    }

    public void setSerialNumberFn(String serialNumberFn) {
        this.serialNumberFn = serialNumberFn;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }
}
