/*
 * Mutable holder for a cashier's name parts, inn and user id; every field starts null and is read
 * and written only through the plain getters and setters below.
 */
package com.melrinia.cashdesk.client.bean;

public class CashierInfo {
	private String firstName;
	private String inn;
	private String lastName;
	private String patronymic;
	/**
	 * Boxed Long, so an unset user id stays null rather than 0.
	 */
	private Long userId;

	public String getFirstName() {
		return firstName;
	}
	public String getInn() {
		return inn;
	}
	public String getLastName() {
		return lastName;
	}
	public String getPatronymic() {
		return patronymic;
	}
	public Long getUserId() {
		return userId;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setInn(String inn) {
		this.inn = inn;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setPatronymic(String patronymic) {
		this.patronymic = patronymic;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
