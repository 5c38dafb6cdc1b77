package com.melrinia.cashdesk.hardware.mercurius_proto.common;

/**
 * enum Налоги из перечисления в
 * файле структур
 */
public enum VAT {
    /**
     * No explicit codes, so only declaration order tells the constants apart; reordering changes
     * ordinal().
     */
    SUM_TAX_NONE,
    //!< 0%
    SUM_TAX_0,
    //!< 20%
    SUM_TAX_20,
    //!< 10%
    SUM_TAX_10,
    //!< Расчетная ставка 20/120
    SUM_TAX_120,
    //!< Расчетная ставка 10/110
    SUM_TAX_110
}
