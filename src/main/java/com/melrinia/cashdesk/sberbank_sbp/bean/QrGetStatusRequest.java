/*
 * Carries the three values of a status query: a request UID, a request time and the order id.
 * getQrStatus fills all three from its arguments before sending.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class QrGetStatusRequest {

	@SerializedName("order_id")
	private String orderId;
	@SerializedName("rq_tm")
	private Date requestTime;
	@SerializedName("rq_uid")
	private String requestUid;

	public String getOrderId() {
		return orderId;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public String getRequestUid() {
		return requestUid;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	public void setRequestUid(String requestUid) {
		this.requestUid = requestUid;
	}
}
