/*
 * Cash register data from its ready status: factory and registration numbers, model, cover state,
 * taxpayer number (INN), clock, operator, logical device number, current document and shift. Every
 * field other than coverOpened is a reference and stays null until its setter runs; coverOpened
 * starts false.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * @apiNote Данные из READY статуса
 */
public class KktInfo  implements Serializable{

	// Заводской номер
	private String	factoryNumber;
	// Регистрационный номер
	private String	registartionNumber;
	// Модель ККТ
	private String	model;
	// Крышка принтера открыта
	private boolean coverOpened;
	// ИНН
	private String	inn;
	// Время
	private Date	dateTime;
	// Номер оператора
	private Long		operatorNumber;
	// Логический номер ККТ
	private Long		logicalNumber;
	// Номер текущего документа
	private Long		documentNumber;
	// Смена
	private Long	sessionNumber;

	/**
	 * Returns the stored Date itself; Date is mutable, so changes made by the caller show up in
	 * this object.
	 */
	public Date getDateTime() {
		return dateTime;
	}

	public Long getDocumentNumber() {
		return documentNumber;
	}

	public String getFactoryNumber() {
		return factoryNumber;
	}

	public String getInn() {
		return inn;
	}

	public Long getLogicalNumber() {
		return logicalNumber;
	}

	public String getModel() {
		return model;
	}

	public Long getOperatorNumber() {
		return operatorNumber;
	}

	public String getRegistartionNumber() {
		return registartionNumber;
	}

	public Long getSessionNumber() {
		return sessionNumber;
	}

	/**
	 * True when the printer cover is reported open; false by default.
	 */
	public boolean isCoverOpened() {
		return coverOpened;
	}

	public void setCoverOpened(boolean coverOpened) {
		this.coverOpened = coverOpened;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public void setDocumentNumber(Long documentNumber) {
		this.documentNumber = documentNumber;
	}

	public void setFactoryNumber(String factoryNumber) {
		this.factoryNumber = factoryNumber;
	}

	public void setInn(String inn) {
		this.inn = inn;
	}

	public void setLogicalNumber(Long logicalNumber) {
		this.logicalNumber = logicalNumber;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOperatorNumber(Long operatorNumber) {
		this.operatorNumber = operatorNumber;
	}

	public void setRegistartionNumber(String registartionNumber) {
		this.registartionNumber = registartionNumber;
	}

	public void setSessionNumber(Long sessionNumber) {
		this.sessionNumber = sessionNumber;
	}

	/**
	 * Builds a flat name=value list with no class name or braces; text fields are wrapped in
	 * single quotes even when null, as in model='null', while numbers and dates print bare, as in
	 * sessionNumber=null or sessionNumber=12.
	 */
	@Override
	public String toString() {
		return "factoryNumber='" + factoryNumber + '\'' +
				", registartionNumber='" + registartionNumber + '\'' +
				", model='" + model + '\'' +
				", coverOpened=" + coverOpened +
				", inn='" + inn + '\'' +
				", dateTime=" + dateTime +
				", operatorNumber=" + operatorNumber +
				", logicalNumber=" + logicalNumber +
				", documentNumber=" + documentNumber +
				", sessionNumber=" + sessionNumber;
	}
}
