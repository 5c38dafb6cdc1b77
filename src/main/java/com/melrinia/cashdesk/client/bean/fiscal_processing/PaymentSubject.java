/*
 * Fixed catalogue of payment-subject kinds, each pairing an integer code with an uppercase Russian
 * label; both are set once in the constructor and only read back through the getters. No lookup by
 * code is declared here, so mapping a number back to a constant needs a search over values().
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public enum  PaymentSubject {
    PRODUCT(1, "ТОВАР"),
    EXCISABLE_PRODUCT(2, "ПОДАКЦИЗНЫЙ ТОВАР"),
    JOB(3, "РАБОТА"),
    SERVICE(4, "УСЛУГА"),
    GAMBLING_RATE(5, "СТАВКА АЗАРТНОЙ ИГРЫ"),
    GAMBLING_WIN(6, "ВЫИГРЫШ АЗАРТНОЙ ИГРЫ"),
    LOTTERY_TICKET(7, "ЛОТЕРЕЙНЫЙ БИЛЕТ"),
    LOTTERY_WIN(8, "ВЫИГРЫШ ЛОТЕРЕИ"),
    PROVISION_RID(9, "ПРЕДОСТАВЛЕНИЕ РИД"),
    PAYMENT(10, "ПЛАТЕЖ"),
    AGENCY(11, "АГЕНТСКОЕ ВОЗНАГРАЖДЕНИЕ"),
    COMPOUND_SUBJECT(12, "СОСТАВНОЙ ПРЕДМЕТ РАСЧЕТА"),
    OTHER_SUBJECT(13, "ИНОЙ ПРЕДМЕТ РАСЧЕТА"),
    PROPERTY_LAW(14, "ИМУЩЕСТВЕННОЕ ПРАВО"),
    NON_OPERATING_INCOME(15, "ВНЕРЕАЛИЗАЦИОННЫЙ ДОХОД"),
    INSURANCE_CONTRIBUTIONS(16, "СТРАХОВЫЕ ВЗНОСЫ"),
    TRADE_FEE(17, "ТОРГОВЫЙ СБОР"),
    RESORT_FEE(18, "КУРОРТНЫЙ СБОР"),
    PLEDGE(19, "ЗАЛОГ"),
    CONSUMPTION(20, "РАСХОД"),
    CONTRIBUTIONS_MPI_SE(21, "ВЗНОСЫ НА ОПС ИП"),
    CONTRIBUTIONS_MPI(22, "ВЗНОСЫ НА ОПС"),
    CONTRIBUTIONS_CHI_SE(23, "ВЗНОСЫ НА ОМС ИП"),
    CONTRIBUTIONS_CHI(24, "ВЗНОСЫ НА ОМС"),
    CONTRIBUTIONS_MSI(25, "ВЗНОСЫ НА ОСС"),
    CASINO_PAYMENT(26, "ПЛАТЕЖ КАЗИНО"),
    MONEY_PAYMENT(27, "ВЫДАЧА ДС"),
    /**
     * Codes jump from 27 to 30 here, so ordinal()+1 equals the code only for the first 27
     * constants; ATNM has ordinal 27 but code 30, so the code must be read with getCode().
     */
    ATNM(30, "АТНМ"),
    ATM(31, "АТМ"),
    TNM(32, "ТНМ"),
    TM(33, "ТМ");

    private final int code;
    private final String description;

    PaymentSubject(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
