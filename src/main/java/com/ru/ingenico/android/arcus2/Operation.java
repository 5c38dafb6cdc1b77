package com.ru.ingenico.android.arcus2;

import androidx.annotation.NonNull;

/**
 * Represents operations that could be requested by transaction.
 *
 * @see com.ru.ingenico.android.arcus2.service.Arcus2Transaction
 * @see com.ru.ingenico.android.arcus2.service.Arcus2Parser
 */
public enum Operation {

    /**
     * The ordinal is the wire value used by getOperation, so constants must be appended only
     * before UNKNOWN and never reordered.
     */
    NONE,
    PURCHASE,
    PURCHASE_PREPAID,
    PREAUTHORIZATION,
    PREAUTHORIZATION_CONFIRMATION,
    REFUND,
    VOID,
    VOID_ADVICE,
    CREDIT,
    CREDIT_VOUCHER,
    CASH_ADVANCE,
    UTILITY_PAYMENT,
    BILLING_PAYMENT,
    TOP_UP,
    FULL_AMOUNT_TOP_UP,
    BALANCE,
    OFFLINE_BALANCE,
    MINI_STATEMENT,
    OFFLINE_MINI_STATEMENT,
    PIN_CHANGE,
    PIN_ENROLLMENT,
    OFFLINE_PIN_UNBLOCK,
    HOST_CONNECTION_TEST,
    VOID_LAST_TRANSACTION,
    GET_LAST_TRANSACTION,
    GET_LAST_RECEIPT,
    CLOSE_BATCH,
    CLOSE_SHIFT,
    CLOSE_DAY,
    CASHIER_MENU,
    SENIOR_CASHIER_MENU,
    ADMINISTRATIVE_MENU,
    APPLICATION_INFO,
    UNKNOWN;

    /**
     * Returns the operation type that is corresponds to passed ordinal number.
     *
     * @param ordinalNumber the operation ordinal number.
     * @return the operation type that is corresponds to passed ordinal number
     * or {@link #UNKNOWN} if it cannot be mapped to any {@link Operation} value.
     */
    @NonNull
    public static Operation getOperation(int ordinalNumber) {
        // An out-of-range number, including a negative one, maps to UNKNOWN. A value equal to
        // UNKNOWN's own ordinal also returns UNKNOWN.
        return (ordinalNumber >= 0 && ordinalNumber < values().length)
                ? values()[ordinalNumber]
                : UNKNOWN;
    }
}
