/*
 * Names the fiscal document format versions, each paired with its dotted version string.
 */
package com.melrinia.cashdesk.hardware.atol;

public enum AtolFfdVersion {
    V_1_0("1.0"),
    V_1_05("1.05"),
    V_1_1("1.1");

    private String code;

    AtolFfdVersion(String code) {

        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
