/*
 * Mutable bean describing one KKM: factory and registration numbers, model, vendor, firmware and
 * ffdVersion strings, the fd counters and fdMode, the ofd name, address and port, inn, shift
 * status, a KkmStatus and unloaded-document figures. Every field starts null and changes only
 * through its setter. toString is the only method with logic, and it prints the model and the
 * registration number.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public class Kkm {

    private String factoryNumber;
    /**
     * Numeric fields use wrapper types, so null marks an unset value and callers must check before
     * unboxing; for example, assigning an unset getFdMode() to an int throws NullPointerException.
     */
    private Long fdDocumentCount;
    private Long fdEndDate;
    private Integer fdMode;
    private Long fdNumber;
    private String ffdVersion;
    private String firmwareVersion;
    private String inn;
    private String model;
    private String ofdAddress;
    private String ofdName;
    /**
     * The port is kept apart from ofdAddress as an Integer, so a full address-and-port pair has to
     * be read through two getters.
     */
    private Integer ofdPort;
    private String registrationNumber;
    /**
     * Boolean rather than boolean gives three states: true, false, and null when the value was
     * never set.
     */
    private Boolean shiftStatus;
    /**
     * Holds NEW, ACTIVE, STOPPED or DELETED, or null.
     */
    private KkmStatus status;
    private Integer unloadedDocuments;
    private Long unloadedDocumentsDate;
    private String vendor;

    public String getFactoryNumber() {
        return factoryNumber;
    }

    public Long getFdDocumentCount() {
        return fdDocumentCount;
    }

    public Long getFdEndDate() {
        return fdEndDate;
    }

    public Integer getFdMode() {
        return fdMode;
    }

    public Long getFdNumber() {
        return fdNumber;
    }

    public String getFfdVersion() {
        return ffdVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getInn() {
        return inn;
    }

    public String getModel() {
        return model;
    }

    public String getOfdAddress() {
        return ofdAddress;
    }

    public String getOfdName() {
        return ofdName;
    }

    public Integer getOfdPort() {
        return ofdPort;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public Boolean getShiftStatus() {
        return shiftStatus;
    }

    public KkmStatus getStatus() {
        return status;
    }

    public Integer getUnloadedDocuments() {
        return unloadedDocuments;
    }

    public Long getUnloadedDocumentsDate() {
        return unloadedDocumentsDate;
    }

    public String getVendor() {
        return vendor;
    }

    public void setFactoryNumber(String factoryNumber) {
        this.factoryNumber = factoryNumber;
    }

    public void setFdDocumentCount(Long fdDocumentCount) {
        this.fdDocumentCount = fdDocumentCount;
    }

    public void setFdEndDate(Long fdEndDate) {
        this.fdEndDate = fdEndDate;
    }

    public void setFdMode(Integer fdMode) {
        this.fdMode = fdMode;
    }

    public void setFdNumber(Long fdNumber) {
        this.fdNumber = fdNumber;
    }

    public void setFfdVersion(String ffdVersion) {
        this.ffdVersion = ffdVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOfdAddress(String ofdAddress) {
        this.ofdAddress = ofdAddress;
    }

    public void setOfdName(String ofdName) {
        this.ofdName = ofdName;
    }

    public void setOfdPort(Integer ofdPort) {
        this.ofdPort = ofdPort;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setShiftStatus(Boolean shiftStatus) {
        this.shiftStatus = shiftStatus;
    }

    public void setStatus(KkmStatus status) {
        this.status = status;
    }

    public void setUnloadedDocuments(Integer unloadedDocuments) {
        this.unloadedDocuments = unloadedDocuments;
    }

    public void setUnloadedDocumentsDate(Long unloadedDocumentsDate) {
        this.unloadedDocumentsDate = unloadedDocumentsDate;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    @Override
    public String toString() {
        // Concatenates the model and the registration number inside brackets with a trailing
        // space, so model "M" and number "123" give "[ M 123 ] ", and an unset field prints as
        // null.
        return "[ " + this.model + " " + this.registrationNumber + " ] ";
    }
}
