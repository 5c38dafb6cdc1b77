/*
 * Maps the calculation-method values 1 to 7 to enum constants, and the reverse lookup turns a raw
 * value back into its constant.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum CalculationMethod {
    PREPAYMENT_100(1),
    PREPAYMENT(2),
    PREPAID_EXPENSE(3),
    FULL_PAYMENT(4),
    PARTICIAL_PAYMENT_AND_CREDIT(5),
    CREDIT_TRANSFER(6),
    CREDIT_PAYMENT(7);

    private final int calculationValue;

    private CalculationMethod(int calculationValue) {
        this.calculationValue = calculationValue;
    }

    /**
     * Scans the constants in declaration order, so 5 returns PARTICIAL_PAYMENT_AND_CREDIT.
     */
    public static CalculationMethod findByCalculationValue(int calculationValue) {
        for (CalculationMethod method : values()) {
            if (method.getCalculationValue() == calculationValue) {
                return method;
            }
        }
        // A value outside 1 to 7, for example 0 or 8, has no fallback constant and throws an
        // IllegalStateException without a message.
        throw new IllegalStateException();
    }

    public int getCalculationValue() {
        return calculationValue;
    }
}
