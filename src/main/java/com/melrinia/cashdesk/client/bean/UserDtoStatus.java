package com.melrinia.cashdesk.client.bean;

/**
 * Status of a user record; only ACTIVE carries a note in the code.
 */
public enum UserDtoStatus {

	/**
	 * Marked in the source as a registered and active user.
	 */
	ACTIVE,//Пользователь зарегистрирован и активен

	UNREGISTERED;

	private UserDtoStatus() {
	}
}
