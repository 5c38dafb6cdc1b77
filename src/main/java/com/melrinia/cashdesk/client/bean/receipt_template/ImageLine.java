/*
 * An image entry of a receipt template, set up through chained setters. The byte array is stored
 * by reference, so later changes to it show through getImage.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public class ImageLine implements Line {

    private TextAlignment alignment;
    private byte[] image;

    public TextAlignment getAlignment() {
        return this.alignment;
    }

    public byte[] getImage() {
        return this.image;
    }

    public ImageLine setAlignment(TextAlignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public ImageLine setImage(byte[] image) {
        this.image = image;
        return this;
    }
}
