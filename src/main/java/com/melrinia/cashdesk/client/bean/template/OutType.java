/*
 * Lists how a template parameter is printed; PRICE is the only constant.
 */
package com.melrinia.cashdesk.client.bean.template;

public enum OutType {
	PRICE;
}
