/*
 * Card part of a token request: it wraps a PanBlockRncb with an expiration and an entry mode, and
 * is carried by CardNumberRncbRequest.Token.
 */
package com.melrinia.cashdesk.client.bean.rnkb.model;

public class CardRncb {
    private String expiration;
    private PanBlockRncb panBlock;
    private String entryMode;

    /**
     * Only the PAN block is taken here; entryMode starts as "ECommerce", and expiration stays null
     * until setExpiration is called.
     */
    public CardRncb(PanBlockRncb panBlock) {
        this.panBlock = panBlock;
        this.entryMode = "ECommerce";
    }

    public String getEntryMode() {
        return entryMode;
    }

    public String getExpiration() {
        return expiration;
    }

    public PanBlockRncb getPanBlock() {
        return this.panBlock;
    }

    public void setEntryMode(String entryMode) {
        this.entryMode = entryMode;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setPanBlock(PanBlockRncb panBlock) {
        this.panBlock = panBlock;
    }
}
