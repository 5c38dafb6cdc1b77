package com.melrinia.cashdesk.client.bean.edi;

/**
 * Документ ЭДО с содержимым типа T. Приложение его только передаёт.
 */
public class EdiDocument<T> {
}
