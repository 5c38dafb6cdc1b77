/*
 * Catalogues fiscal tags by numeric code, each with a Russian label and a value kind from
 * AtolFnTagType. The value kind tells callers whether to handle the tag's value as a byte or a
 * string. Only the code and the kind have getters; the label is read only by toString.
 */
package com.melrinia.cashdesk.hardware.atol;

public enum AtolFnTag {
    /**
     * All 23 codes are distinct. VAT_SYSTEMS (1062) and VAT_SYSTEM (1055) are separate tags: by
     * their descriptions, the first holds the register's tax systems and the second the system
     * used in a receipt.
     */
    VAT_SYSTEMS(1062, "системы налогообложения", AtolFnTagType.BYTE), REREGISTRATION_REASON(1101, "код причины перерегистрации", AtolFnTagType.BYTE),
    ENCRYPTION(1056, "признак шифрования", AtolFnTagType.BYTE), AUTO(1001, "признак автоматического режима", AtolFnTagType.BYTE),
    AUTONOMOUS(1002, "признак автономного режима", AtolFnTagType.BYTE), AUTO_NUMBER(1036, "номер автомата", AtolFnTagType.STRING),
    BSO(1110, "признак АС БСО", AtolFnTagType.BYTE), SERVICE(1109, "признак расчетов за услуги", AtolFnTagType.BYTE),
    INTERNET(1108, "признак ККТ для расчетов только в Интернет", AtolFnTagType.BYTE), ORGANIZATION_NAME(1048, "наименование пользователя", AtolFnTagType.STRING),
    PAYMENT_ADDRESS(1009, "адрес расчетов", AtolFnTagType.STRING), PAYMENT_PLACE_ADDRESS(1187, "место расчетов", AtolFnTagType.STRING),
    AGENT(1057, "признак агента", AtolFnTagType.BYTE), FNS_SITE_ADDRESS(1060, "адрес сайта ФНС", AtolFnTagType.STRING),
    GAMBLING(1193, "признак проведения азартных игр", AtolFnTagType.BYTE), LOTTERY(1126, "признак проведения лотереи", AtolFnTagType.BYTE),
    KKT_FACTORY_NUMBER(1013, "Заводской номер ККТ", AtolFnTagType.STRING), KKT_REG_NUMBER(1037, "Заводской номер ККТ длинна 20", AtolFnTagType.STRING),
    CASHIER(1021, "Кассир", AtolFnTagType.STRING), CASHIER_INN(1203, "ИНН Кассира", AtolFnTagType.STRING),
    FFD_VERSION(1209, "Версия ФФД", AtolFnTagType.BYTE), OFD_INN(1017, "ИНН ОФД", AtolFnTagType.STRING),
    VAT_SYSTEM(1055, "Система налогооблажения в чеке", AtolFnTagType.BYTE);

    private int code;
    /**
     * This field is the Russian label, not the enum's built-in name(), which still returns the
     * constant identifier.
     */
    private String name;
    private AtolFnTagType type;

    AtolFnTag(int code, String name, AtolFnTagType type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    /**
     * super.toString() appends the constant identifier. For example: AtolFnTag{code=1062,
     * name='системы налогообложения', type=AtolFnTagType{name='Byte'} BYTE} VAT_SYSTEMS.
     */
    @Override
    public String toString() {
        return "AtolFnTag{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", type=" + type +
                "} " + super.toString();
    }

    public int getCode() {
        return code;
    }

    public AtolFnTagType getType() {
        return type;
    }
}
