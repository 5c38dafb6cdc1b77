package com.melrinia.cashdesk.client.bean;

/**
 * Ответственный за онлайн-заказ. Приложение его только передаёт вместе с заказом.
 */
public class ResponsiblePersonDto {
}
