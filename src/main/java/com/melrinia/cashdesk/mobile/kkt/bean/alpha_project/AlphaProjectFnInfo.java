/*
 * Extends FnInfo with ten more fields: a software type and version, a validity date, two
 * registration-report counts, and strings for shift, warning, life-phase and document state. Every
 * field is read and written directly through its getter and setter. Nothing here parses the
 * values, checks them against each other or gives them defaults, so each field is null until set.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.alpha_project;

import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

import java.util.Date;

public class AlphaProjectFnInfo extends FnInfo {

    private String fnPoType;
    private String fnPoVersion;
    /**
     * The getter returns this same Date object and the setter stores the caller's object without
     * copying it. Mutating the Date on either side therefore changes the value held here.
     */
    private Date fnValidity;
    /**
     * Both counts are Long wrappers, so null (never set) is distinct from zero. Unboxing a null
     * one into a long throws NullPointerException.
     */
    private Long remainingRegistrationReports;
    private Long madeRegistrationReports;
    /**
     * These state fields are kept as the raw strings passed in. Any meaning or allowed set of
     * values has to be checked by the caller.
     */
    private String shiftState;
    private String warningFlags;
    private String lifePhaseState;
    private String documentData;
    private String currentDocDesc;

    public String getCurrentDocDesc() {
        return currentDocDesc;
    }

    public String getDocumentData() {
        return documentData;
    }

    public String getFnPoType() {
        return fnPoType;
    }

    public String getFnPoVersion() {
        return fnPoVersion;
    }

    public Date getFnValidity() {
        return fnValidity;
    }

    public String getLifePhaseState() {
        return lifePhaseState;
    }

    public Long getMadeRegistrationReports() {
        return madeRegistrationReports;
    }

    public Long getRemainingRegistrationReports() {
        return remainingRegistrationReports;
    }

    public String getShiftState() {
        return shiftState;
    }

    public String getWarningFlags() {
        return warningFlags;
    }

    public void setCurrentDocDesc(String currentDocDesc) {
        this.currentDocDesc = currentDocDesc;
    }

    public void setDocumentData(String documentData) {
        this.documentData = documentData;
    }

    public void setFnPoType(String fnPoType) {
        this.fnPoType = fnPoType;
    }

    public void setFnPoVersion(String fnPoVersion) {
        this.fnPoVersion = fnPoVersion;
    }

    public void setFnValidity(Date fnValidity) {
        this.fnValidity = fnValidity;
    }

    public void setLifePhaseState(String lifePhaseState) {
        this.lifePhaseState = lifePhaseState;
    }

    public void setMadeRegistrationReports(Long madeRegistrationReports) {
        this.madeRegistrationReports = madeRegistrationReports;
    }

    public void setRemainingRegistrationReports(Long remainingRegistrationReports) {
        this.remainingRegistrationReports = remainingRegistrationReports;
    }

    public void setShiftState(String shiftState) {
        this.shiftState = shiftState;
    }

    public void setWarningFlags(String warningFlags) {
        this.warningFlags = warningFlags;
    }
}
