/*
 * Receives one operation from a status reply: its id, type, date, sum and currency, an
 * authorization code, a response code with description, and the rrn value. Every field except the
 * date is kept as a raw String, including the sum.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class QrGetStatusResponseParamItem {

	/**
	 * authCode and operationId arrive here as strings, which are the same types refundQr accepts
	 * for its authCode and operationId arguments.
	 */
	@SerializedName("auth_code")
	private String authCode;
	@SerializedName("operation_currency")
	private String operationCurrency;
	@SerializedName("operation_date_time")
	private Date operationDateTime;
	@SerializedName("operation_id")
	private String operationId;
	/**
	 * A String, unlike the Integer sums in the creation and refund requests, so it has to be
	 * parsed before any arithmetic. A non-numeric value fails at that parse, not during JSON
	 * binding.
	 */
	@SerializedName("operation_sum")
	private String operationSum;
	@SerializedName("operation_type")
	private String operationType;
	@SerializedName("response_code")
	private String responseCode;
	@SerializedName("response_desc")
	private String responseDesc;
	@SerializedName("rrn")
	private String rrn;

	public String getAuthCode() {
		return authCode;
	}

	public String getOperationCurrency() {
		return operationCurrency;
	}

	public Date getOperationDateTime() {
		return operationDateTime;
	}

	public String getOperationId() {
		return operationId;
	}

	public String getOperationSum() {
		return operationSum;
	}

	public String getOperationType() {
		return operationType;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseDesc() {
		return responseDesc;
	}

	public String getRrn() {
		return rrn;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setOperationCurrency(String operationCurrency) {
		this.operationCurrency = operationCurrency;
	}

	public void setOperationDateTime(Date operationDateTime) {
		this.operationDateTime = operationDateTime;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public void setOperationSum(String operationSum) {
		this.operationSum = operationSum;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseDesc(String responseDesc) {
		this.responseDesc = responseDesc;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}
}
