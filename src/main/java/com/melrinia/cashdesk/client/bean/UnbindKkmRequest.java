/*
 * Request bean naming a cash register (kkmId) and a trade object to be unbound from each other.
 */
package com.melrinia.cashdesk.client.bean;

public class UnbindKkmRequest {

	public String getKkmId() {
		return kkmId;
	}

	public String getTradeObjectId() {
		return tradeObjectId;
	}

	public void setKkmId(String kkmId) {
		this.kkmId = kkmId;
	}

	public void setTradeObjectId(String tradeObjectId) {
		this.tradeObjectId = tradeObjectId;
	}

	private String kkmId;
	private String tradeObjectId;
}
