package com.melrinia.cashdesk.hardware.astral.pojo.model;

/**
 * Holds seven settings, six boolean flags plus automatNum, through bean-style getters and setters;
 * with no constructor, every flag starts false and automatNum starts null.
 */
public class Mode {
    /**
     * The getter and setter keep the upper-case name as isASBSO and setASBSO.
     */
    private boolean ASBSO ;
    private boolean automat ;
    /**
     * Stored independently of the automat flag, so it may be set while automat stays false.
     */
    private String automatNum;
    private boolean encryptData;
    private boolean forInternet ;
    private boolean forService ;
    /**
     * Each setter simply overwrites its own field; no setter checks or changes any other flag.
     */
    private boolean offline;

    public String getAutomatNum() {
        return automatNum;
    }

    public boolean isASBSO() {
        return ASBSO;
    }

    public boolean isAutomat() {
        return automat;
    }

    public boolean isEncryptData() {
        return encryptData;
    }

    public boolean isForInternet() {
        return forInternet;
    }

    public boolean isForService() {
        return forService;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setASBSO(boolean ASBSO) {
        this.ASBSO = ASBSO;
    }

    public void setAutomat(boolean automat) {
        this.automat = automat;
    }

    public void setAutomatNum(String automatNum) {
        this.automatNum = automatNum;
    }

    public void setEncryptData(boolean encryptData) {
        this.encryptData = encryptData;
    }

    public void setForInternet(boolean forInternet) {
        this.forInternet = forInternet;
    }

    public void setForService(boolean forService) {
        this.forService = forService;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
