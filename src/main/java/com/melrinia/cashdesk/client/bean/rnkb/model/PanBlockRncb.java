package com.melrinia.cashdesk.client.bean.rnkb.model;

/**
 * Зашифрованный блок номера карты. Приложение его только передаёт.
 */
public class PanBlockRncb {
}
