/*
 * Extends KktInfo with three text descriptions, for mode, submode and flags. They are exposed
 * through plain accessors and folded into toString.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.shtrih;

import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

public class ShtrihKktInfo extends KktInfo {

    private String modeDescription;

    private String submodeDescription;

    private String flagsKktDescription;

    /**
     * Lists the three local fields first and then appends super.toString() just before the closing
     * brace, so the inherited KktInfo state also appears. A field that is not set prints as
     * "null".
     */
    @Override
    public String toString() {
        return "ShtrihKktInfo{" +
                "modeDescription='" + modeDescription + '\'' +
                ", submodeDescription='" + submodeDescription + '\'' +
                ", flagsKktDescription='" + flagsKktDescription + "'" +
                super.toString() +
                '}';
    }

    public String getFlagsKktDescription() {
        return flagsKktDescription;
    }

    public String getModeDescription() {
        return modeDescription;
    }

    public String getSubmodeDescription() {
        return submodeDescription;
    }

    public void setFlagsKktDescription(String flagsKktDescription) {
        this.flagsKktDescription = flagsKktDescription;
    }

    public void setModeDescription(String modeDescription) {
        this.modeDescription = modeDescription;
    }

    public void setSubmodeDescription(String submodeDescription) {
        this.submodeDescription = submodeDescription;
    }

}
