/*
 * Mutable bean that ties a nomenclature id to a trade object and an organization, together with a
 * selling price, an organization-member points amount and a blocked flag. The class has no
 * constructor or logic beyond getters and setters, so a new instance has all fields at their
 * defaults until set.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class TradeObjectNomenclature {

	public Long getNomenclatureId() {
		return nomenclatureId;
	}

	public BigDecimal getOrgMemberPoints() {
		return orgMemberPoints;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public BigDecimal getSellingPrice() {
		return sellingPrice;
	}

	public String getTradeObjectId() {
		return tradeObjectId;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public void setNomenclatureId(Long nomenclatureId) {
		this.nomenclatureId = nomenclatureId;
	}

	public void setOrgMemberPoints(BigDecimal orgMemberPoints) {
		this.orgMemberPoints = orgMemberPoints;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public void setSellingPrice(BigDecimal sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	public void setTradeObjectId(String tradeObjectId) {
		this.tradeObjectId = tradeObjectId;
	}
	
	/**
	 * A primitive boolean, so a new entry reads as not blocked (false) until setBlocked is called,
	 * while every other field stays null until it is set.
	 */
	private boolean blocked;
	private Long nomenclatureId;
	private BigDecimal orgMemberPoints;
	private String organizationId;
	private BigDecimal sellingPrice;
	private String tradeObjectId;
}
