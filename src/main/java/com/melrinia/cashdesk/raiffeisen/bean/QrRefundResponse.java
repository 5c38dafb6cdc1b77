package com.melrinia.cashdesk.raiffeisen.bean;

/**
 * Answer about a refund: the result code of the call and the refund's state, such as IN_PROGRESS,
 * COMPLETED or DECLINED.
 */
public class QrRefundResponse {

	private String code;
	private String refundStatus;

	public String getCode() {
		return code;
	}

	public String getRefundStatus() {
		return refundStatus;
	}
}
