/*
 * Mutable bean describing one payment transaction: its amount, time, the receipt it belongs to,
 * the terminal and its TerminalType, the slip text and the card reader provider. It holds no logic
 * beyond getters and setters, so every field is null until set, and any check on amount or time is
 * left to the code that reads it.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class TransactionDto {
	public BigDecimal getAmount() {
		return amount;
	}

	public String getCardReaderProvider() {
		return cardReaderProvider;
	}

	public Long getId() {
		return id;
	}

	public Long getReceiptId() {
		return receiptId;
	}

	public String getSlip() {
		return slip;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public TerminalType getTerminalType() {
		return terminalType;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public Long getTransactionTime() {
		return transactionTime;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setCardReaderProvider(String cardReaderProvider) {
		this.cardReaderProvider = cardReaderProvider;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setReceiptId(Long receiptId) {
		this.receiptId = receiptId;
	}

	public void setSlip(String slip) {
		this.slip = slip;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setTerminalType(TerminalType terminalType) {
		this.terminalType = terminalType;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setTransactionTime(Long transactionTime) {
		this.transactionTime = transactionTime;
	}

	/**
	 * transactionId is a String kept apart from the numeric id field below, so the two identifiers
	 * are set and read independently.
	 */
	private String transactionId;
	private BigDecimal amount;
	private Long transactionTime;
	/**
	 * Links the transaction to a receipt only by its numeric id; no receipt object is held here.
	 */
	private Long receiptId;
	private String terminalId;
	private TerminalType terminalType;
	private String slip;
	private String cardReaderProvider;
	private Long id;
}
