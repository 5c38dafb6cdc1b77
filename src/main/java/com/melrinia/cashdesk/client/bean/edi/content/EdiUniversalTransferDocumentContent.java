package com.melrinia.cashdesk.client.bean.edi.content;

/**
 * Содержимое универсального передаточного документа (УПД). Приложение его только передаёт.
 */
public class EdiUniversalTransferDocumentContent {
}
