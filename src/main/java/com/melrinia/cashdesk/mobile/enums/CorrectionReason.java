/*
 * The two kinds of correction, each with a label and an integer value. Labels convert back to
 * constants by exact match, and unknown labels give null.
 */
package com.melrinia.cashdesk.mobile.enums;

import java.util.ArrayList;
import java.util.List;

public enum CorrectionReason {
    BY_PRECEPT("По предписанию", 1),
    BY_INDEPENDENT("Самостоятельная", 0),;

    private String description;
    private int value;

    CorrectionReason(String description, int value) {
        this.description = description;
        this.value = value;
    }

    public static CorrectionReason fromDescription(String description) {
        for (CorrectionReason reason : CorrectionReason.values()) {
            if (reason.getDescription().equals(description)) {
                return reason;
            }
        }

        return null;
    }

    /**
     * Labels come out in declaration order, with BY_PRECEPT first, so list positions do not match
     * value: index 0 holds value 1.
     */
    public static List<String> getDescriptionList() {
        List<String> descriptionList = new ArrayList<>();
        for (CorrectionReason reason : CorrectionReason.values()) {
            descriptionList.add(reason.getDescription());
        }

        return descriptionList;
    }

    public String getDescription() {
        return description;
    }
    public int getValue() { return value; }
}
