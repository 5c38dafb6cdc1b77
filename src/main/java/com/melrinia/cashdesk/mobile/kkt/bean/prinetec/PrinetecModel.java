/*
 * Each constant stores one fixed display string; findByName walks the constants to turn such a
 * string back into a constant.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.prinetec;

import java.util.NoSuchElementException;

/**
 * Prinetec device models, each with the display name used for lookup.
 */
public enum PrinetecModel {

    PRINETEC_119_F("Меркурий 119-Ф"),
    MERCURIUS_115_F("Меркурий 115-Ф"),
    MERCURIUS_130_F("Меркурий 130-Ф"),
    MERCURIUS_180_F("Меркурий 180-Ф"),
    MERCURIUS_185_F("Меркурий 185-Ф"),
    MERCURIUS_SMART_POS("Меркурий 105-Ф");

    private String name;

    private PrinetecModel(final String name) {
        this.name = name;
    }

    /**
     * Exact, case-sensitive equals in declaration order; any string matching no name, null
     * included, ends with a NoSuchElementException carrying no message.
     */
    public static PrinetecModel findByName(final String name) {
        for (final PrinetecModel item : values()) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        throw new NoSuchElementException();
    }

    public String getName() {
        return name;
    }
}
