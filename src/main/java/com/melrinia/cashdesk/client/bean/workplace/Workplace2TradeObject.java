/*
 * Pairs one workplace id with one trade object id; WorkplaceContainer keeps a list of these, one
 * entry per link.
 */
package com.melrinia.cashdesk.client.bean.workplace;

public class Workplace2TradeObject {
	private String tradeObjectId;
	private Long workplaceId;

	public String getTradeObjectId() {
		return this.tradeObjectId;
	}

	public Long getWorkplaceId() {
		return this.workplaceId;
	}

	public void setTradeObjectId(final String tradeObjectId) {
		this.tradeObjectId = tradeObjectId;
	}

	public void setWorkplaceId(final Long workplaceId) {
		this.workplaceId = workplaceId;
	}
}
