/*
 * Maps each version to its waybill document type name, and back.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum UtmVersion {
    V1("WayBill"),
    V2("WayBill_v2"),
    V3("WayBill_v3");

    private String ttnType;

    UtmVersion(String ttnType) {
        this.ttnType = ttnType;
    }

    /**
     * Uses an exact, case-sensitive comparison: "WayBill_v2" gives V2, while "waybill_v2" or null
     * throws a checked Exception that callers must catch or declare.
     */
    public static UtmVersion searchUtmVersionWithTtnType(String ttnType) throws Exception {
        for (UtmVersion version : UtmVersion.values()) {
            if (version.getTtnType().equals(ttnType))
                return version;
        }
        throw new Exception("Не определена версия ТТН");
    }

    public String getTtnType() {
        return ttnType;
    }
}
