/*
 * Extends KktInfo with a status snapshot: boolean flags, an int mode, a set of text values, and a
 * count and date of unsent documents. Most string fields default to "-", so an unset value shows
 * as a dash rather than null. softwareVersion and firstNotSentDocDate default to null, and
 * numberNotSentOfd starts at 0. toString prints only the fields declared here, not KktInfo's.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

import java.util.Date;

public class AtolKktInfo extends KktInfo {

    /**
     * The boolean flags default to false. Until set, a new object reads as non-fiscal, with no
     * session open, no paper present, the drawer closed and the battery not low.
     */
    private boolean fiscal;
    /**
     * mode is the raw number, and modeDescription holds its label separately.
     * ModeType.getValueByInt can map the number to a label, e.g. 3 gives the Z-report label.
     * setMode does not update modeDescription, so the caller must set both.
     */
    private int mode;
    private boolean sessionOpened;
    private boolean checkPaperPresent;
    private boolean controlPaperPresent;
    private boolean drawerOpened;
    private boolean batteryLow;
    /**
     * Unlike the fields below it, this one has no "-" default. It is null until set and prints as
     * 'null' in toString.
     */
    private String softwareVersion;
    /**
     * The "-" default is a display placeholder. A setter given null or "" replaces it with that
     * value.
     */
    private String serialNumberFn = "-";
    /**
     * Amounts are held as text, so they are shown as given and any arithmetic needs parsing by the
     * caller.
     */
    private String earnings = "-";
    private String cash = "-";
    private String lastFdNumber = "-";
    private String ofdErrorCode = "-";
    /**
     * This count starts at 0, but its setter accepts null. Unboxing a null count into an int
     * throws NullPointerException.
     */
    private Integer numberNotSentOfd = 0;
    /**
     * Stored and returned as the same Date object, with no copy, and null until set.
     */
    private Date firstNotSentDocDate;
    private String voltage = "-";
    /**
     * If this is filled from PowerSupplyType.getByType, an unknown source code gives "" and so
     * replaces the dash with an empty string.
     */
    private String energySource = "-";
    private String butteryCharge = "-";
    private String modeDescription = "-";


    public boolean isBatteryLow() {
        return batteryLow;
    }

    public boolean isCheckPaperPresent() {
        return checkPaperPresent;
    }

    public boolean isControlPaperPresent() {
        return controlPaperPresent;
    }

    public boolean isDrawerOpened() {
        return drawerOpened;
    }

    public boolean isFiscal() {
        return fiscal;
    }

    public boolean isSessionOpened() {
        return sessionOpened;
    }

    public void setBatteryLow(boolean batteryLow) {
        this.batteryLow = batteryLow;
    }

    public void setCheckPaperPresent(boolean checkPaperPresent) {
        this.checkPaperPresent = checkPaperPresent;
    }

    public void setControlPaperPresent(boolean controlPaperPresent) {
        this.controlPaperPresent = controlPaperPresent;
    }

    public void setDrawerOpened(boolean drawerOpened) {
        this.drawerOpened = drawerOpened;
    }

    public void setFiscal(boolean fiscal) {
        this.fiscal = fiscal;
    }

    public void setSessionOpened(boolean sessionOpened) {
        this.sessionOpened = sessionOpened;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getSerialNumberFn() {
        return serialNumberFn;
    }

    public String getEarnings() {
        return earnings;
    }

    public String getCash() {
        return cash;
    }

    public String getLastFdNumber() {
        return lastFdNumber;
    }

    public String getOfdErrorCode() {
        return ofdErrorCode;
    }

    public Integer getNumberNotSentOfd() {
        return numberNotSentOfd;
    }

    public Date getFirstNotSentDocDate() {
        return firstNotSentDocDate;
    }

    public void setSerialNumberFn(String serialNumberFn) {
        this.serialNumberFn = serialNumberFn;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setLastFdNumber(String lastFdNumber) {
        this.lastFdNumber = lastFdNumber;
    }

    public void setOfdErrorCode(String ofdErrorCode) {
        this.ofdErrorCode = ofdErrorCode;
    }

    public void setNumberNotSentOfd(Integer numberNotSentOfd) {
        this.numberNotSentOfd = numberNotSentOfd;
    }

    public void setFirstNotSentDocDate(Date firstNotSentDocDate) {
        this.firstNotSentDocDate = firstNotSentDocDate;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getButteryCharge() {
        return butteryCharge;
    }

    public void setButteryCharge(String butteryCharge) {
        this.butteryCharge = butteryCharge;
    }

    public String getEnergySource() {
        return energySource;
    }

    public void setEnergySource(String energySource) {
        this.energySource = energySource;
    }

    public String getModeDescription() {
        return modeDescription;
    }

    public void setModeDescription(String modeDescription) {
        this.modeDescription = modeDescription;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, while booleans, numbers and the date are printed
        // bare. A null string field prints as 'null'.
        return "AtolKktInfo{" +
                "fiscal=" + fiscal +
                ", mode=" + mode +
                ", sessionOpened=" + sessionOpened +
                ", checkPaperPresent=" + checkPaperPresent +
                ", controlPaperPresent=" + controlPaperPresent +
                ", drawerOpened=" + drawerOpened +
                ", batteryLow=" + batteryLow +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", serialNumberFn='" + serialNumberFn + '\'' +
                ", earnings='" + earnings + '\'' +
                ", cash='" + cash + '\'' +
                ", lastFdNumber='" + lastFdNumber + '\'' +
                ", ofdErrorCode='" + ofdErrorCode + '\'' +
                ", numberNotSentOfd=" + numberNotSentOfd +
                ", firstNotSentDocDate=" + firstNotSentDocDate +
                ", voltage='" + voltage + '\'' +
                ", energySource='" + energySource + '\'' +
                ", butteryCharge='" + butteryCharge + '\'' +
                ", modeDescription='" + modeDescription + '\'' +
                '}';
    }
}
