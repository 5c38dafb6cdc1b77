/*
 * Device status snapshot that Gson fills from JSON, using the key named in each field's
 * SerializedName annotation. The printer status, flag, fiscal-storage status and mode fields hold
 * raw Long codes; their getters decode them through the matching enum on every call, while their
 * setters take the raw Long. So a getter and its setter use different types for the same field,
 * and callers writing a status must pass device codes, not enum values. Date, Time and DateTime
 * are this package's own types, not java.util ones. The other fields are plain storage with no
 * checks.
 */
package com.melrinia.cashdesk.hardware.starrys.pojo;

import com.melrinia.cashdesk.hardware.starrys.enums.FnFlag;
import com.melrinia.cashdesk.hardware.starrys.enums.FnStatus;
import com.melrinia.cashdesk.hardware.starrys.enums.Mode;
import com.melrinia.cashdesk.hardware.starrys.enums.PrinterStatus;
import com.google.gson.annotations.SerializedName;

public class Status {

    @SerializedName("Build")
    private Long build;
    @SerializedName("CurrentDate")
    private Date currentDate;
    /**
     * Raw printer status code, decoded by getCurrentPrinterStatus.
     */
    @SerializedName("CurrentPrinterStatus")
    private Long currentPrinterStatus;
    @SerializedName("CurrentTime")
    private Time currentTime;
    @SerializedName("FNExpirationDate")
    private Date fnExpirationDate;
    /**
     * One Long that FnFlag.readFlags expands into an array of flags when read.
     */
    @SerializedName("FNFlags")
    private Long fnFlags;
    @SerializedName("FNLastFiscalDocumentDate")
    private DateTime fnLastFiscalDocumentDate;
    @SerializedName("FNLastFiscalDocumentNumber")
    private Long fnLastFiscalDocumentNumber;
    /**
     * Kept as an array of Long values exactly as parsed; nothing here joins them into one number.
     */
    @SerializedName("FNSerialNumber")
    private Long[] fnSerialNumber;
    @SerializedName("FNStatus")
    private Long fnStatus;
    @SerializedName("LastPrinterStatus")
    private Long lastPrinterStatus;
    /**
     * Stays a raw Long; no enum decodes it in this class.
     */
    @SerializedName("LeaseExpiredSoon")
    private Long leaseExpiredSoon;
    @SerializedName("LeaseMode")
    private Long leaseMode;
    @SerializedName("LeasedTo")
    private Date leasedTo;
    @SerializedName("Mode")
    private Long mode;
    @SerializedName("SoftwareDate")
    private Date softwareDate;
    /**
     * Array of numeric parts exactly as parsed; no formatting is done here.
     */
    @SerializedName("Version")
    private Long[] version;

    /**
     * Decodes the stored code again on each call; the result for a null or unknown code depends on
     * PrinterStatus.findByCode.
     */
    public PrinterStatus getCurrentPrinterStatus() {
        return PrinterStatus.findByCode(currentPrinterStatus);
    }

    /**
     * Builds a new flag array from the stored Long on each call, so changing the returned array
     * leaves this object unchanged.
     */
    public FnFlag[] getFnFlags() {
        return FnFlag.readFlags(fnFlags);
    }

    public FnStatus getFnStatus() {
        return FnStatus.findByCode(fnStatus);
    }

    /**
     * Uses the same decoding as getCurrentPrinterStatus, but on the separately stored last status
     * code.
     */
    public PrinterStatus getLastPrinterStatus() {
        return PrinterStatus.findByCode(lastPrinterStatus);
    }

    public Mode getMode() {
        return Mode.findByCode(mode);
    }

    public Long getBuild() {
        return build;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public Time getCurrentTime() {
        return currentTime;
    }

    public Date getFnExpirationDate() {
        return fnExpirationDate;
    }

    public DateTime getFnLastFiscalDocumentDate() {
        return fnLastFiscalDocumentDate;
    }

    public Long getFnLastFiscalDocumentNumber() {
        return fnLastFiscalDocumentNumber;
    }

    /**
     * Returns the field's own array, so changes made by the caller are seen by this object.
     */
    public Long[] getFnSerialNumber() {
        return fnSerialNumber;
    }

    public Long getLeaseExpiredSoon() {
        return leaseExpiredSoon;
    }

    public Long getLeaseMode() {
        return leaseMode;
    }

    public Date getLeasedTo() {
        return leasedTo;
    }

    public Date getSoftwareDate() {
        return softwareDate;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public Long[] getVersion() {
        return version;
    }

    public void setBuild(Long build) {
        this.build = build;
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Takes the raw device code that getCurrentPrinterStatus decodes, not a PrinterStatus value.
     */
    public void setCurrentPrinterStatus(Long currentPrinterStatus) {
        this.currentPrinterStatus = currentPrinterStatus;
    }

    public void setCurrentTime(Time currentTime) {
        this.currentTime = currentTime;
    }

    public void setFnExpirationDate(Date fnExpirationDate) {
        this.fnExpirationDate = fnExpirationDate;
    }

    /**
     * Expects the packed flag value that getFnFlags unpacks.
     */
    public void setFnFlags(Long fnFlags) {
        this.fnFlags = fnFlags;
    }

    public void setFnLastFiscalDocumentDate(DateTime fnLastFiscalDocumentDate) {
        this.fnLastFiscalDocumentDate = fnLastFiscalDocumentDate;
    }

    public void setFnLastFiscalDocumentNumber(Long fnLastFiscalDocumentNumber) {
        this.fnLastFiscalDocumentNumber = fnLastFiscalDocumentNumber;
    }

    public void setFnSerialNumber(Long[] fnSerialNumber) {
        this.fnSerialNumber = fnSerialNumber;
    }

    /**
     * Raw code that FnStatus.findByCode decodes on read.
     */
    public void setFnStatus(Long fnStatus) {
        this.fnStatus = fnStatus;
    }

    public void setLastPrinterStatus(Long lastPrinterStatus) {
        this.lastPrinterStatus = lastPrinterStatus;
    }

    public void setLeaseExpiredSoon(Long leaseExpiredSoon) {
        this.leaseExpiredSoon = leaseExpiredSoon;
    }

    public void setLeaseMode(Long leaseMode) {
        this.leaseMode = leaseMode;
    }

    public void setLeasedTo(Date leasedTo) {
        this.leasedTo = leasedTo;
    }

    /**
     * Raw code that getMode turns into a Mode.
     */
    public void setMode(Long mode) {
        this.mode = mode;
    }

    public void setSoftwareDate(Date softwareDate) {
        this.softwareDate = softwareDate;
    }

    public void setVersion(Long[] version) {
        this.version = version;
    }
}
