/*
 * Holds one payment record as plain mutable fields, each with a getter and a setter. Nothing is
 * validated or computed, so every value is whatever a caller or a mapper last stored. The amount
 * is a BigDecimal. The transaction date is kept as an unparsed String, while the creation date is
 * a java.util.Date.
 */
package com.melrinia.cashdesk.raiffeisen.bean;

import java.math.BigDecimal;
import java.util.Date;

public class QrPayment {

	private String additionalInfo;
	/**
	 * BigDecimal keeps the decimal amount exact. Compare amounts with compareTo, because equals
	 * also checks scale, so 1.0 and 1.00 are not equal.
	 */
	private BigDecimal amount;
	private String code;
	private Date createDate;
	private String currency;
	private String order;
	private String paymentStatus;
	private String qrId;
	/**
	 * One of the two QrType constants, or null when it was never set.
	 */
	private QrType qrType;
	private String sbpMerchantId;
	/**
	 * A raw string rather than a Date, so any parsing is left to whoever reads it.
	 */
	private String transactionDate;
	private Long transactionId;

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public String getCode() {
		return code;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getCurrency() {
		return currency;
	}

	public String getOrder() {
		return order;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public String getQrId() {
		return qrId;
	}

	public QrType getQrType() {
		return qrType;
	}

	public String getSbpMerchantId() {
		return sbpMerchantId;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public Long getTransactionId() {
		return transactionId;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public void setQrId(String qrId) {
		this.qrId = qrId;
	}

	public void setQrType(QrType qrType) {
		this.qrType = qrType;
	}

	public void setSbpMerchantId(String sbpMerchantId) {
		this.sbpMerchantId = sbpMerchantId;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public void setTransactionId(Long transactionId) {
		this.transactionId = transactionId;
	}

}
