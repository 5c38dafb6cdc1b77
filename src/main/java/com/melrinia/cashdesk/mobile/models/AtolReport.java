/*
 * Describes one report request by its AtolReportType plus, depending on the constructor used,
 * either a document number or a clear flag.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.enums.AtolReportType;

public class AtolReport
{
    private AtolReportType atolReportType;
    private int docNumber;
    private boolean clearFlag;

    /**
     * For reports that need a document number; clearFlag keeps its default false.
     */
    public AtolReport(AtolReportType atolReportType, int docNumber)
    {
        this.atolReportType = atolReportType;
        this.docNumber = docNumber;
    }

    /**
     * For reports that need the clear flag; docNumber keeps its default 0, so a real number 0
     * cannot be told apart from an unset one.
     */
    public AtolReport(AtolReportType atolReportType, boolean clearFlag)
    {
        this.atolReportType = atolReportType;
        this.clearFlag = clearFlag;
    }

    /**
     * Type only: docNumber stays 0 and clearFlag stays false.
     */
    public AtolReport(AtolReportType atolReportType)
    {
        this.atolReportType = atolReportType;
    }

    public AtolReportType getAtolReportType()
    {
        return atolReportType;
    }

    public int getDocNumber()
    {
        return docNumber;
    }

    public boolean isClearFlag()
    {
        return clearFlag;
    }

    public void setAtolReportType(AtolReportType atolReportType)
    {
        this.atolReportType = atolReportType;
    }

    public void setClearFlag(boolean clearFlag)
    {
        this.clearFlag = clearFlag;
    }

    public void setDocNumber(int docNumber)
    {
        this.docNumber = docNumber;
    }
}
