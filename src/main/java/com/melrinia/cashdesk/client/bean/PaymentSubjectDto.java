/*
 * Maps each payment subject to a numeric code and a display description, and converts back from
 * either one through the shared EnumUtils lookups over values(). The codes run from 1 to 27 and
 * then from 30 to 33, so a constant's code differs from its ordinal(). Lookups and stored values
 * must use getCode.
 */
package com.melrinia.cashdesk.client.bean;

public enum PaymentSubjectDto implements EnumCodeDescription{
    PRODUCT("Товар", 1),
    EXCISABLE_PRODUCT("Подакцизный товар", 2),
    JOB("Работа", 3),
    SERVICE("Услуга", 4),
    GAMBLING_RATE("Ставка азартной игры", 5),
    GAMBLING_WIN("Выигрыш азартной игры", 6),
    LOTTERY_TICKET("Лотерейный билет" , 7),
    LOTTERY_WIN("Выигрыш лотереи" , 8),
    PROVISION_RID("Предоставление РИД" , 9),
    PAYMENT("Платеж" , 10),
    AGENCY("Агентское вознаграждение" , 11),
    COMPOUND_SUBJECT("Составной предмет расчета" , 12),
    OTHER_SUBJECT("Иной предмет расчета" , 13),
    PROPERTY_LAW("Передача имущественных прав" , 14),
    NON_OPERATING_INCOME("Внереализационный доход" , 15),
    INSURANCE_CONTRIBUTIONS("Страховые взносы", 16),
    TRADE_FEE("Торговый сбор", 17),
    RESORT_FEE("Курортный сбор", 18),
    PLEDGE("Залог", 19),
    CONSUMPTION("Расход", 20),
    CONTRIBUTIONS_MPI_SE("Взносы на ОПС ИП", 21),
    CONTRIBUTIONS_MPI("Взносы на ОПС", 22),
    CONTRIBUTIONS_CHI_SE("Взносы на ОМС ИП", 23),
    CONTRIBUTIONS_CHI("Взносы на ОМС", 24),
    CONTRIBUTIONS_MSI("Взносы на ОСС", 25),
    CASINO_PAYMENT("Платеж казино", 26),
    MONEY_PAYMENT("Выдача ДС" , 27),
    ATNM("Подакцизный маркируемый товар без КМ", 30),
    ATM("Подакцизный маркируемый товар с КМ", 31),
    TNM("Маркируемый товар без КМ", 32),
    TM("Маркируемый товар с КМ", 33);

    /**
     * This label is passed to both EnumUtils lookups as the name of this enum type.
     */
    private static final String ERR_MSG_TYPE = "признака расчета";

    private final String description;
    private final int code;

    PaymentSubjectDto(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Takes a primitive int, so a null code cannot reach this lookup. For example, 28 and 29 match
     * no constant here.
     */
    public static PaymentSubjectDto fromCode(int code) {
        return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE);
    }

    /**
     * The description strings in the constants above are the keys searched, so editing one changes
     * which input this lookup accepts.
     */
    public static PaymentSubjectDto fromDescription(String description) {
        return EnumUtils.fromDescription(description, values(), ERR_MSG_TYPE, null, false);
    }
    @Override
    public int getCode() {
        return code;
    }
    @Override
    public String getDescription() {
        return description;
    }
}
