/*
 * Wraps the creation reply. With no annotation, Gson reads the nested object from the key status.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

public class QrCreateResponse {

	private QrCreateResponseStatus status;

	public QrCreateResponseStatus getStatus() {
		return status;
	}

	public void setStatus(QrCreateResponseStatus status) {
		this.status = status;
	}
}
