/*
 * Holds a tariffName and a Long stock paired with a stockType of PIECE or DAY. The fields are
 * package-private, so code in this package can read and write them without the accessors.
 */
package com.melrinia.cashdesk.client.bean;

public class ExpirationOrganizationTariffInfo {

    String tariffName;

    ExpirationOrganizationTariffStockType stockType;

    Long stock;

    public Long getStock() {
        return stock;
    }

    public ExpirationOrganizationTariffStockType getStockType() {
        return stockType;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setStock(Long stock) {
        this.stock = stock;
    }

    public void setStockType(ExpirationOrganizationTariffStockType stockType) {
        this.stockType = stockType;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }
}
