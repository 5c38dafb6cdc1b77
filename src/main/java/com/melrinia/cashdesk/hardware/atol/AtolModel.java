/*
 * Maps device model codes, held as numeric strings, to display names and back. Each lookup is a
 * linear search over values() that returns the first match or null. Every code and every display
 * name is unique across the constants, so each lookup has at most one hit.
 */
package com.melrinia.cashdesk.hardware.atol;

public enum AtolModel {


    ATOL_1F("93", "АТОЛ 1Ф"),
    ATOL_11F("67", "АТОЛ 11Ф"),
    ATOL_15F("78", "АТОЛ 15Ф"),
    ATOL_20F("81", "АТОЛ 20Ф"),
    ATOL_22F("63", "АТОЛ 22Ф"),
    ATOL_25F("57", "АТОЛ 25Ф"),
    ATOL_27F("87", "АТОЛ 27Ф"),
    ATOL_30F("61", "АТОЛ 30Ф"),
    ATOL_42FS("77", "АТОЛ 42\u0424C"),
    ATOL_50F("80", "АТОЛ 50Ф"),
    ATOL_52F("64", "АТОЛ 52Ф"),
    ATOL_55F("62", "АТОЛ 55Ф"),
    ATOL_77F("69", "АТОЛ 77Ф"),
    ATOL_90F("72", "АТОЛ 90Ф"),
    ATOL_91F("82", "АТОЛ 91Ф"),
    ATOL_92F("84", "АТОЛ 92Ф"),
    /**
     * The display name here differs from the constant identifier, so findByName("АТОЛ Sigma 10")
     * returns ATOL_150F.
     */
    ATOL_150F("86", "АТОЛ Sigma 10"),
    ATOL_SIGMA_7F("90", "АТОЛ Sigma 7Ф"),
    ATOL_SIGMA_8F("91", "АТОЛ Sigma 8Ф"),
    ATOL_FPRINT_02K("30", "FPrint-02К"),
    ATOL_FPRINT_03K("31", "FPrint-03К"),
    ATOL_FPRINT_88K("32", "FPrint-88К"),
    ATOL_FPRINT_5200K("35", "FPrint-5200К"),
    ATOL_FPRINT_55PTK("47", "FPrint-55ПТК"),
    ATOL_FPRINT_11PTK("51", "FPrint-11ПТК"),
    ATOL_FPRINT_22PTK("52", "FPrint-22ПТК"),
    ATOL_FPRINT_77PTK("53", "FPrint-77ПТК"),
    ATOL_FPRINTPAY_01PTK("54", "FPrintPay-01ПТК"),
    ATOL_FPRINT_30ENVD("73", "FPrint-30ЕНВД");


    private String code;
    private String name;

    AtolModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Calls equals on the stored code, so a null argument returns null instead of throwing.
     * Because the comparison is on strings, "093" does not find ATOL_1F.
     */
    public static AtolModel findByCode(String code) {
        for (AtolModel model : AtolModel.values()) {
            if (model.getCode().equals(code)) {
                return model;
            }
        }
        return null;
    }

    /**
     * The comparison is exact and case-sensitive, so "атол 1ф" finds nothing.
     */
    public static AtolModel findByName(String name) {
        for (AtolModel model : AtolModel.values()) {
            if (model.getName().equals(name)) {
                return model;
            }
        }
        return null;
    }

}
