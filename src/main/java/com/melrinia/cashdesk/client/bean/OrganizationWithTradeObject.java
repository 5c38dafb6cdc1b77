/*
 * Pairs an organization with one trade object; the constructor takes both, and setters can replace
 * either later.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Организация и её торговая точка.
 */
public class OrganizationWithTradeObject {
    private OrganizationDto organization;
    private TradeObjectDto tradeObject;

    /**
     * Neither argument is checked, so either field may be null.
     */
    public OrganizationWithTradeObject(OrganizationDto organization, TradeObjectDto tradeObjectDto) {
        this.organization = organization;
        this.tradeObject = tradeObjectDto;
    }

    public OrganizationDto getOrganization() {
        return organization;
    }

    public TradeObjectDto getTradeObject() {
        return tradeObject;
    }

    public void setOrganization(OrganizationDto organization) {
        this.organization = organization;
    }

    public void setTradeObject(TradeObjectDto tradeObject) {
        this.tradeObject = tradeObject;
    }
}
