package com.melrinia.cashdesk.client.bean;

/**
 * Статус марки ЕГАИС
 */
public enum EgaisMarkStatus {
    /**
     * Новая
     */
    NEW,

    /**
     * Продана
     */
    SOLD,

    /**
     * Списана
     */
    WRITTEN_OFF,
}
