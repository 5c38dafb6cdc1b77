package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import app.common.lookup.CodedItem;

import app.common.lookup.CodeLookup;

import app.intervals.DescribedItem;

/**
 * The stored code can differ from the enum name. TCP_IP is stored as "TCPIP" and UART as "TTY", so
 * persist getCode(), not name().
 */
public enum AtolConnectionType implements DescribedItem, CodedItem {

    USB("USB", "USB"),
    BLUETOOTH("BLUETOOTH", "Bluetooth"),
    TCP_IP("TCPIP", "TCP/IP"),
    UART("TTY","UART");

    private String code;
    private String description;

    AtolConnectionType(String type, String description) {
        this.code = type;
        this.description = description;
    }

    /**
     * Looks a stored string up by code rather than by enum name, so "TTY" resolves to UART.
     */
    public static AtolConnectionType findByCode(String code) {
        return CodeLookup.findByCode(values(), code);
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

}
