package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

/**
 * Subjects of calculation. Several wire strings differ from the constant names: PROPERTY_LAW sends
 * "proprietaryLaw", INSURANCE_CONTRIBUTIONS sends "otherContributions", TRADE_FEE sends
 * "merchantTax", PLEDGE sends "deposit", and the CONTRIBUTIONS_* constants send the cpi, cmi and
 * csi spellings.
 */
public enum PaymentObjectType {
    /**
     * Товар
     * Следует использовать для предметов расчета, не относящихся ни к работам, ни к услугам
     */
    COMMODITY("commodity"),
    /**
     * Подакцизный товар
     * Следует использовать для предметов расчета, являющихся подакцизным товаром, не относящимся ни к работам, ни к услугам
     */
    EXCISE("excise"),
    /**
     * Работа
     * Следует использовать для предметов расчета, являющихся работой, не относящейся к подакцизным товарам и услугам
     */
    JOB("job"),
    /**
     * Услуга
     * Следует использовать для предметов расчета, являющихся услугой, не относящейся к работам и подакцизным товарам
     */
    SERVICE("service"),
    /**
     * Ставка азартной игры
     */
    GAMBLING_BET("gamblingBet"),
    /**
     * Выигрыш азартной игры
     */
    GAMBLING_PRIZE("gamblingPrize"),
    /**
     * Лотерейный билет
     */
    LOTTERY("lottery"),
    /**
     * Выигрыш лотереи
     */
    LOTTERY_PRIZE("lotteryPrize"),
    /**
     * Предоставление РИД
     */
    INTELLECTUAL_ACTIVITY("intellectualActivity"),
    /**
     * Платеж
     * Выплата, аванс, начисление
     */
    PAYMENT("payment"),
    /**
     * Агентское вознаграждение
     */
    AGENT_COMMISSION("agentCommission"),
    /**
     * Составной предмет расчета
     */
    COMPOSITE("composite"),
    /**
     * Иной предмет расчета
     * Следует использовать, если требуется передать отраслевой реквизит
     */
    ANOTHER("another"),

    /**
     * Имущественное право
     */
    PROPERTY_LAW("proprietaryLaw"),
    /**
     * Внереализационный доход
     */
    NON_OPERATING_INCOME("nonOperatingIncome"),
    /**
     * Страховые взносы
     */
    INSURANCE_CONTRIBUTIONS("otherContributions"),
    /**
     * Торговый сбор
     */
    TRADE_FEE("merchantTax"),
    /**
     * Курортный сбор
     */
    RESORT_FEE("resortFee"),
    /**
     * Залог
     */
    PLEDGE("deposit"),
    /**
     * Расход
     */
    CONSUMPTION("consumption"),
    /**
     * Взносы на ОПС ИП
     */
    CONTRIBUTIONS_MPI_SE("soleProprietorCPIContributions"),
    /**
     * Взносы на ОПС
     */
    CONTRIBUTIONS_MPI("cpiContributions"),
    /**
     * Взносы на ОМС ИП
     */
    CONTRIBUTIONS_CHI_SE("soleProprietorCMIContributions"),
    /**
     * Взносы на ОМС
     */
    CONTRIBUTIONS_CHI("cmiContributions"),
    /**
     * Взносы на ОСС
     */
    CONTRIBUTIONS_MSI("csiContributions"),
    /**
     * Выплата по казино
     */
    CASINO_PAYMENT("casinoPayment");

    /**
     * Always send this value, never name(), because the two differ for many constants. For
     * example, TRADE_FEE.name() is "TRADE_FEE" while the device needs "merchantTax".
     */
    private String strPaymentObjectType;

    PaymentObjectType(String strPaymentObjectType){
        this.strPaymentObjectType = strPaymentObjectType;
    }

    public String getStrPaymentObjectType() {
        return strPaymentObjectType;
    }
}
