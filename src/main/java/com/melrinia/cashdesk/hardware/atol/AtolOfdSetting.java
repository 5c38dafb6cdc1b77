/*
 * Lists OFD channel settings, each with a numeric-string code and a description. It offers a
 * lookup by either field, and both return null when nothing matches.
 */
package com.melrinia.cashdesk.hardware.atol;

public enum AtolOfdSetting {

    LIBFPTR_OFD_CHANNEL_NONE("0", "Нет"),
    /**
     * No constant has code "1", so fromCode("1") returns null.
     */
    LIBFPTR_OFD_CHANNEL_PROTO("2", "EthernetOverTransport");

    private String code;
    private String description;

    AtolOfdSetting(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }


    public static AtolOfdSetting fromCode(String code) {
        for (AtolOfdSetting ofdSetting: AtolOfdSetting.values()){
            if (ofdSetting.getCode().equals(code))
                return ofdSetting;
        }

        return null;
    }

    /**
     * Despite its name, the parameter is matched against the description; for example,
     * fromDescription("Нет") returns LIBFPTR_OFD_CHANNEL_NONE.
     */
    public static AtolOfdSetting fromDescription(String code) {
        for (AtolOfdSetting ofdSetting: AtolOfdSetting.values()){
            if (ofdSetting.getDescription().equals(code))
                return ofdSetting;
        }

        return null;
    }
}
