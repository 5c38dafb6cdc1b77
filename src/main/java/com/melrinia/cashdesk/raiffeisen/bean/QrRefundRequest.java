/*
 * Carries the values for one refund: the amount as an exact BigDecimal, plus the order,
 * transaction and refund identifiers. They can be set in any order and none is checked here.
 */
package com.melrinia.cashdesk.raiffeisen.bean;

import java.math.BigDecimal;

public class QrRefundRequest {

	/**
	 * Null until it is set, and no sign or scale check is made, so a zero or negative amount
	 * passes through unchanged.
	 */
	private BigDecimal amount;
	private String order;
	private String paymentDetails;
	private String refundId;
	private Long transactionId;

	public BigDecimal getAmount() {
		return amount;
	}

	public String getOrder() {
		return order;
	}

	public String getPaymentDetails() {
		return paymentDetails;
	}

	public String getRefundId() {
		return refundId;
	}

	public Long getTransactionId() {
		return transactionId;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPaymentDetails(String paymentDetails) {
		this.paymentDetails = paymentDetails;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public void setTransactionId(Long transactionId) {
		this.transactionId = transactionId;
	}

}
