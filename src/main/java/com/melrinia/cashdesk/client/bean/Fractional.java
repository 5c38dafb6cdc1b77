/*
 * Pair of Integer parts whose setters return this, so calls chain: new
 * Fractional().setNumerator(3).setDenominator(4).printForm() gives "3/4".
 */
package com.melrinia.cashdesk.client.bean;

public class Fractional {
    private Integer numerator;
    private Integer denominator;

    /**
     * The fraction is not reduced and no zero check is made, and an unset part prints as null,
     * e.g. "null/4".
     */
    public String printForm() {
        return numerator + "/" + denominator;
    }

    public Integer getDenominator() {
        return denominator;
    }

    public Integer getNumerator() {
        return numerator;
    }

    public Fractional setDenominator(Integer denominator) {
        this.denominator = denominator;
        return this;
    }

    public Fractional setNumerator(Integer numerator) {
        this.numerator = numerator;
        return this;
    }
}
