package com.melrinia.cashdesk.client.bean;

/**
 * Строка аналитики скидки позиции чека. Приложение её только копирует вместе с позицией.
 */
public class DiscountAnalytic {
}
