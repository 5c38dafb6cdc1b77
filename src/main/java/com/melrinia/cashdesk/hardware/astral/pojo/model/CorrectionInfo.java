/*
 * Holds the details of a correction: a type number, a cause name, and the cause document's date
 * and number, all replaceable through setters.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.model;

import java.util.Date;

public class CorrectionInfo {

    /**
     * Boxed Integer, so null is accepted and kept as is.
     */
    private Integer correctionType;

    private String causeName;

    /**
     * The Date is kept by reference, so changing the caller's Date later changes this field too.
     */
    private Date causeDocDate;
    private String causeDocNum;

    public CorrectionInfo(Integer correctionType, String causeName, Date causeDocDate, String causeDocNum) {
        this.correctionType = correctionType;
        this.causeName = causeName;
        this.causeDocDate = causeDocDate;
        this.causeDocNum = causeDocNum;
    }

    public void setCauseDocDate(Date causeDocDate) {
        this.causeDocDate = causeDocDate;
    }

    public void setCauseDocNum(String causeDocNum) {
        this.causeDocNum = causeDocNum;
    }

    public void setCauseName(String causeName) {
        this.causeName = causeName;
    }

    public void setCorrectionType(Integer correctionType) {
        this.correctionType = correctionType;
    }
}
