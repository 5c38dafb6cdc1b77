package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Тип документа для формирования: обычный чек или коррекция.
 */
public enum DocumentType {
    RECEIPT, CORRECTION
}
