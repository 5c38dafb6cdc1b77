/*
 * Defines fiscal work-mode flags, each with a distinct single-bit code and a Russian display
 * label. Static helpers convert between modes and codes: concat builds one integer mask from
 * several modes, and fromCode and fromCodes map codes back to constants.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum  WorkMode {
    ENCRYPTION(0x0001, "Шифрование"),
    OFFLINE_MODE(0x0002,"Автономный режим"),
    AUTO_MODE(0x0004,"Автоматический режим"),
    APPLICATION_IN_THE_FIELD_OF_SERVICES(0x0008,"Применение в сфере услуг"),
    PRINT_SSR_INSTEAD_OF_CHECKS(0x0010,"Печать БСО вместо чеков"),
    SALE_OF_EXCISABLE_GOODS(0x0020,"Продажа подакцизного товара"),
    CONDUCTING_GAMBLING(0x0040,"Проведение азартных игр"),
    CONDUCTING_A_LOTTERY(0x0080,"Проведение лотереи"),
    USE_OF_BANK_PAYMENT_AGENTS(0x0100,"Применение банковскими платежными агентами"),
    THE_USE_OF_BANK_PAYMENT_SUBAGENTS(0x0200,"Применение банковскими платежными субагентами"),
    APPLICATION_OF_PAYMENT_AGENTS(0x0400,"Применение платежными агентами"),
    USE_OF_PAYMENT_SUBAGENTS(0x0800,"Применение платежными субагентами"),
    APPLICATION_BY_ATTORNEYS(0x1000,"Применение поверенными"),
    APPLICATION_BY_COMMISSION_AGENTS(0x2000,"Применение комиссионерами"),
    APPLICATION_BY_AGENTS(0x4000,"Применение агентами");

    private int code;
    private String name;

    WorkMode(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Adds the codes. Each code is a distinct bit, so summing distinct modes equals OR-ing them:
     * ENCRYPTION and AUTO_MODE give 0x0001 + 0x0004 = 0x0005. An empty array yields 0.
     */
    public static int concat(WorkMode[] workModes) {
        int result = 0;
        for (WorkMode workMode : workModes) {
            result += workMode.getCode();
        }
        return result;
    }

    /**
     * Matches one single-flag code exactly, so a combined mask such as 0x0005, or any unlisted
     * value, returns null.
     */
    public static WorkMode fromCode(int code) {
        for (WorkMode workMode : WorkMode.values()) {
            if (workMode.code == code) {
                return workMode;
            }
        }
        return null;
    }

    /**
     * Keeps the input's length and order. A code with no matching constant leaves a null entry,
     * and a null array returns null.
     */
    public static WorkMode[] fromCodes(int[] codes) {
        if (codes == null) {
            return null;
        }
        WorkMode[] result = new WorkMode[codes.length];
        for (int i = 0; i < codes.length; i++) {
            result[i] = fromCode(codes[i]);
        }
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
