/*
 * Receives the result of a QR registration: a code, an identifier, a URL and a payload string,
 * each stored as given with no parsing.
 */
package com.melrinia.cashdesk.raiffeisen.bean;

public class QrRegistrationResponse {

	private String code;
	private String payload;
	private String qrId;
	private String qrUrl;

	public String getCode() {
		return code;
	}

	public String getPayload() {
		return payload;
	}

	public String getQrId() {
		return qrId;
	}

	public String getQrUrl() {
		return qrUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public void setQrId(String qrId) {
		this.qrId = qrId;
	}

	public void setQrUrl(String qrUrl) {
		this.qrUrl = qrUrl;
	}


}
