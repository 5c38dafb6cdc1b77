/*
 * Two bare constants, PIECE and DAY, used as ExpirationOrganizationTariffInfo.stockType.
 */
package com.melrinia.cashdesk.client.bean;

public enum ExpirationOrganizationTariffStockType {
    PIECE,
    DAY
}
