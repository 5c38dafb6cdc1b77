/*
 * Lists integer settings with their storage keys and the defaults AppPreferences.getIntPref
 * returns when absent or unparsable.
 */
package com.melrinia.cashdesk.mobile.preference;

public enum IntPref {
    SLIP_RECEIPT_WAITING_TIME("slip_receipt_waiting_time", 5),
    EMULATOR_DOC_COUNTER("emulator_doc_counter", 0),
    CONTACT_TAB("last_contact_tab", 0)
    ;

    String key;
    int defaultValue;

    IntPref(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
