package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

/**
 * Holds the lowercase text form of each alignment; the text can only be read out, as there is no
 * parsing method.
 */
public enum AlignmentType {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    private String strAlignment;

    AlignmentType(String strAlignment) {
        this.strAlignment = strAlignment;
    }

    public String getStrAlignment() {
        return strAlignment;
    }
}
