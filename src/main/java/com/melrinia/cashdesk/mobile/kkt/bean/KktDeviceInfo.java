/*
 * Device data read at run time: version of the fiscal board, drive expiry date and serial number,
 * last fiscal document number, shift state and cashier number. Boxed fields stay null until set,
 * and primitive ones start at 0.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.util.Date;

/**
 * Информация, получаемая на лету
 */
public class KktDeviceInfo {

	// Версия фискальной платы
	private String				fnVersion;
	// Срок действия ФН
	private Date				fnValidity;
	// Номер фискального накопителя
	private Long				fnNumber;
	// Номер последнего ФД
	private long				documentNumber;
	// Открыта ли смена
	private Boolean				shiftOpen;
	// Номер кассира
	private long				operatorNumber;

	public long getDocumentNumber() {
		return documentNumber;
	}

	public Long getFnNumber() {
		return fnNumber;
	}

	public Date getFnValidity() {
		return fnValidity;
	}

	public String getFnVersion() {
		return this.fnVersion;
	}

	public long getOperatorNumber() {
		return operatorNumber;
	}

	/**
	 * Returns a Boolean that is null until setShiftOpen is called, so test it for null before
	 * using it in a condition, where unboxing would throw NullPointerException.
	 */
	public Boolean isShiftOpen() {
		return shiftOpen;
	}

	public void setDocumentNumber(long documentNumber) {
		this.documentNumber = documentNumber;
	}

	public void setFnNumber(Long fnNumber) {
		this.fnNumber = fnNumber;
	}

	public void setFnValidity(Date fnValidity) {
		this.fnValidity = fnValidity;
	}

	public void setFnVersion(String fnVersion) {
		this.fnVersion = fnVersion;
	}

	public void setOperatorNumber(long operatorNumber) {
		this.operatorNumber = operatorNumber;
	}

	public void setShiftOpen(Boolean shiftOpen) {
		this.shiftOpen = shiftOpen;
	}
}
