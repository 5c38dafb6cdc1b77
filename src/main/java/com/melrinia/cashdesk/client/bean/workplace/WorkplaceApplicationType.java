package com.melrinia.cashdesk.client.bean.workplace;

/**
 * Типы поддерживаемых клиентских приложений.
 */
public enum WorkplaceApplicationType {
	/**
	 * The names of the supported client application kinds, listed without further data.
	 */
	DESKTOP, RETAIL, COURIER, TRANSPORT, COMMUNAL, HORECA
}
