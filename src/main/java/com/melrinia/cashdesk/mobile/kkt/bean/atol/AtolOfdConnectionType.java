/*
 * Five OFD link choices, each with a stored code and a display description. findByCode maps a
 * stored code back to its constant through CodeLookup.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import app.common.lookup.CodedItem;

import app.common.lookup.CodeLookup;

import app.intervals.DescribedItem;

public enum AtolOfdConnectionType implements DescribedItem, CodedItem {

    /**
     * NONE carries a Russian display description. EOT's code is "EthernetOverTransport", not its
     * constant name, so name() and getCode() differ for it.
     */
    NONE("NONE", "Нет"),
    USB("USB", "USB"),
    BLUETOOTH("BLUETOOTH", "Bluetooth"),
    EOT("EthernetOverTransport", "EthernetOverTransport"),
    PROTO("PROTO", "PROTO");

    private String code;
    private String description;

    AtolOfdConnectionType(String type, String description) {
        this.code = type;
        this.description = description;
    }

    public static AtolOfdConnectionType findByCode(String code){

        return CodeLookup.findByCode(values(), code);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
