/*
 * Lists the three-letter message identifiers exchanged with the terminal, each with a Russian
 * description for display. The code string is what TlvParam(MessageIdType) sends. Replies are
 * mapped back with valueOf on the reply text, so each constant's name must equal its code.
 */
package com.melrinia.cashdesk.hardware.sberbank;

public enum MessageIdType {

    PUR("PUR", "Оплата товара или услуги"),
    REF("REF", "Возврат средств на банковскую карту"),
    VOI("VOI", "Отмена операции по номеру чека"),
    JRN("JRN", "Запрос результата операции по номеру чека"),
    AUH("AUH", "Оплата в форме Преавторизации"),
    AUT("AUT", "Преавторизация. Блокирование средств на счете клиента"),
    CMP("CMP", "Окончательный расчет после преавторизации"),
    CSH("CSH", "Выдача наличными средств, списанных со счета клиента"),
    CRE("CRE", "Пополнение счета клиента наличными средствами"),
    BAL("BAL", "Запрос баланса карточного счета клиента"),
    SRV("SRV", "Сервисная операция"),
    INF("INF", "Статусное сообщение"),
    DLG("DLG", "Запрос диалога на экране клиента");

    private String messageId;
    private String title;

    MessageIdType(String messageId, String title) {
        this.messageId = messageId;
        this.title = title;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }
}
