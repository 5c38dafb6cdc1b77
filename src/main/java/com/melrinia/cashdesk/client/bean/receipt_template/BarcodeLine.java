/*
 * One barcode entry of a receipt template, set up through setters that each return this.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public class BarcodeLine implements Line {
    private TextAlignment alignment;
    private String barcode;
    private BarcodeType type;
    /**
     * Primitive, so withText stays false unless setWithText(true) is called.
     */
    private boolean withText;

    public TextAlignment getAlignment() {
        return alignment;
    }

    public String getBarcode() {
        return barcode;
    }

    public BarcodeType getType() {
        return type;
    }

    public boolean isWithText() {
        return withText;
    }

    /**
     * Returning this lets a line be built in one expression, e.g. new
     * BarcodeLine().setType(BarcodeType.QR).setBarcode(code).setWithText(true).
     */
    public BarcodeLine setAlignment(final TextAlignment value) {
        alignment = value;
        return this;
    }

    public BarcodeLine setBarcode(final String value) {
        barcode = value;
        return this;
    }

    public BarcodeLine setType(final BarcodeType value) {
        type = value;
        return this;
    }

    public BarcodeLine setWithText(final boolean textVisibility) {
        this.withText = textVisibility;
        return this;
    }
}
