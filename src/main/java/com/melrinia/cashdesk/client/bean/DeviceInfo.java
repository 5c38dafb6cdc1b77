package com.melrinia.cashdesk.client.bean;

/**
 * Учётная запись устройства рабочего места. Приложение её только передаёт.
 */
public class DeviceInfo {
}
