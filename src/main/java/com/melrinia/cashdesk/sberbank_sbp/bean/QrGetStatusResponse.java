/*
 * Receives the body of a status reply: order and QR identifiers, the order state, an error code
 * and description, the echoed request UID and time, and a list of operations on the order.
 * getQrStatus returns it without reading any field, so the caller has to judge success from
 * orderState and errorCode.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class QrGetStatusResponse {

	@SerializedName("error_code")
	private String errorCode;
	@SerializedName("error_description")
	private String errorDescription;
	@SerializedName("id_qr")
	private String idQr;
	/**
	 * Bound to the key mid, not member_id as in the creation request, so the two classes do not
	 * share a key for this value.
	 */
	@SerializedName("mid")
	private String memberId;
	@SerializedName("order_id")
	private String orderId;
	@SerializedName("order_operation_params")
	private List<QrGetStatusResponseParamItem> orderOperationParams;
	@SerializedName("order_state")
	private String orderState;
	@SerializedName("rq_tm")
	private Date requestTime;
	@SerializedName("rq_uid")
	private String requestUid;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public String getIdQr() {
		return idQr;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getOrderId() {
		return orderId;
	}

	public List<QrGetStatusResponseParamItem> getOrderOperationParams() {
		return orderOperationParams;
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

	public void setIdQr(String idQr) {
		this.idQr = idQr;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderOperationParams(List<QrGetStatusResponseParamItem> orderOperationParams) {
		this.orderOperationParams = orderOperationParams;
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
