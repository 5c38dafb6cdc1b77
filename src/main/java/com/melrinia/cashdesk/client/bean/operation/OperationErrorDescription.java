package com.melrinia.cashdesk.client.bean.operation;

/**
 * Описание ошибки операции; подтипы уточняют её.
 */
public class OperationErrorDescription {
}
