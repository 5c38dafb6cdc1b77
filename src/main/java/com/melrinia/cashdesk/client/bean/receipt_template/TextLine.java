/*
 * One text row of a receipt template with optional left, center and right parts, a filler, a size
 * and a style. builder() returns an empty instance, and each fluent method sets one part and
 * returns this, e.g. TextLine.builder().left("Total").right("10.00").style(TextStyle.BOLD).
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public class TextLine implements Line {
    private String center;
    private String filler;
    private String left;
    private String right;
    private TextSize size;
    private TextStyle style;

    /**
     * Returns a new instance on each call; any part left unset stays null.
     */
    public static TextLine builder() {
        return new TextLine();
    }

    public TextLine center(final String value) {
        center = value;
        return this;
    }

    public String getCenter() {
        return center;
    }

    public String getFiller() {
        return filler;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public TextSize getSize() {
        return size;
    }

    public TextStyle getStyle() {
        return style;
    }

    public TextLine left(final String value) {
        left = value;
        return this;
    }

    public TextLine right(final String value) {
        right = value;
        return this;
    }

    /**
     * The only setter with a set prefix, yet it still returns this and chains like the others.
     */
    public TextLine setFiller(String filler) {
        this.filler = filler;
        return this;
    }

    public TextLine size(final TextSize value) {
        size = value;
        return this;
    }

    public TextLine style(final TextStyle value) {
        style = value;
        return this;
    }
}
