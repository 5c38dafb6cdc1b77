/*
 * Receives the body of an order-creation reply under fixed JSON keys: the order identifiers and
 * state, a form URL, the echoed request UID and time, and an error code and description. register
 * returns it inside QrCreateResponse without examining any field, so a reply that passed the HTTP
 * check may still carry an error code here.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class QrCreateResponseStatus {

	@SerializedName("error_code")
	private String errorCode;
	@SerializedName("error_description")
	private String errorDescription;
	@SerializedName("order_form_url")
	private String orderFormUrl;
	/**
	 * Uses the same JSON key, order_id, as the field sent in a status request.
	 */
	@SerializedName("order_id")
	private String orderId;
	@SerializedName("order_number")
	private String orderNumber;
	@SerializedName("order_state")
	private String orderState;
	@SerializedName("rq_tm")
	private Date requestTime;
	/**
	 * Echo of rq_uid, which lets a caller match this reply to the request UID it sent.
	 */
	@SerializedName("rq_uid")
	private String requestUid;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public String getOrderFormUrl() {
		return orderFormUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderState() {
		return orderState;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public String getRequestUid() {
		return requestUid;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public void setOrderFormUrl(String orderFormUrl) {
		this.orderFormUrl = orderFormUrl;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	public void setRequestUid(String requestUid) {
		this.requestUid = requestUid;
	}
}
