/*
 * Reasons for re-registration, each with a display label and an integer value from 0 to 4. Static
 * helpers convert between constants, values and labels. This lets a list of labels back a picker
 * and turns the chosen label back into a constant.
 */
package com.melrinia.cashdesk.mobile.enums;

import java.util.ArrayList;
import java.util.List;

import app.intervals.DescribedItem;

public enum CorrRegReasonManual implements DescribedItem {
    REGISTER("Нет причины", 0),
    CHANGE_FN("Замена ФН", 1),
    CHANGE_OFD("Смена ОФД", 2),
    CHANGE_USER_ATTR("Смена реквизитов пользователя", 3),
    CHANGE_KKT_SETTINGS("Смена настроек ккт", 4);

    private String description;
    private int value;

    CorrRegReasonManual(String description, int value) {
        this.description = description;
        this.value = value;
    }

    /**
     * Matches getValue(): 2 gives CHANGE_OFD, and unknown values give null.
     */
    public static CorrRegReasonManual fromCode(int value) {
        for (CorrRegReasonManual status : CorrRegReasonManual.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        return null;
    }

    /**
     * Uses an exact, case-sensitive label match. A null argument yields null rather than an
     * exception, because equals is called on the stored label.
     */
    public static CorrRegReasonManual fromDescription(String description) {
        for (CorrRegReasonManual status : CorrRegReasonManual.values()) {
            if (status.getDescription().equals(description)) {
                return status;
            }
        }

        return null;
    }

    /**
     * Labels come out in declaration order, so a list index here equals the constant's value.
     */
    public static List<String> getDescriptionList() {
        List<String> descriptionList = new ArrayList<>();
        for (CorrRegReasonManual status : CorrRegReasonManual.values()) {
            descriptionList.add(status.getDescription());
        }

        return descriptionList;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }
}
