/*
 * Re-registration report kinds, with lookups by numeric value or by exact label and a list of all
 * labels in declaration order.
 */
package com.melrinia.cashdesk.mobile.enums;

import java.util.ArrayList;
import java.util.List;

public enum ReRegReportType {
    DEFAULT("По умолчанию",0),
    CHANGE_FN("Изменение в связи с заменой ФН",1),
    NO_CAHNGE_FN("Изменение без замены ФН",2);

    private String description;
    private int value;

    ReRegReportType(String description, int value) {
        this.description = description;
        this.value = value;
    }

    /**
     * Compares against value; an unknown number such as 3 returns null.
     */
    public static ReRegReportType fromCode(int code) {
        for (ReRegReportType reRegReportType : values())
            if (reRegReportType.getValue() == code)
                return reRegReportType;
        return null;
    }

    /**
     * Exact, case-sensitive match on the label; a null or unknown text returns null, since no
     * label equals it.
     */
    public static ReRegReportType fromDescription(String description) {
        for (ReRegReportType reRegReportType : values())
            if (reRegReportType.getDescription().equals(description))
                return reRegReportType;
        return null;
    }

    /**
     * Builds a new list on each call in declaration order, so position i holds the label whose
     * value is i (0, 1, 2), and fromDescription maps any entry back to its constant.
     */
    public static List<String> getDescriptionList(){
    	List<String> list = new ArrayList<String>();
    	for (ReRegReportType reRegReportType : values())
    		list.add(reRegReportType.getDescription());
    	return list;
    }
    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }
}
