/*
 * Wraps a status reply. The nested status object holds the order state and its list of operations.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

public class QrGetResponse {

	@SerializedName("status")
	private QrGetStatusResponse status;

	public QrGetStatusResponse getStatus() {
		return this.status;
	}

	public void setStatus(QrGetStatusResponse status) {
		this.status = status;
	}
}
