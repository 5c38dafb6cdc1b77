/*
 * Lists the kinds of data that can be attached to a fiscal check, each with a string code and a
 * Russian description; short codes are single digits and the four-digit ones match the tag numbers
 * named in their descriptions.
 */
package com.melrinia.cashdesk.hardware.port.common;

public enum CheckDataType {
    GSM_NUMBER("0", "Номер GSM"), EMAIL("1", "E-main"),
    DELETE_DATA("2", "Удалить данные клиента (стереть ранее введенные с типами 0 и 1)"), CORRECTION("3", "Тип коррекции (тэг 1173)"), CORRECTION_DESC1("4", "Описание коррекции 1/2 (тэг 1177)"), CORRECTION_DESC2("41", "Описание коррекции 2/2 (тэг 1177)"),
    DOCUMENT_DATE("5", "Дата документа 'основание для коррекции'"), DOCUMENT_NUMBER("6", "Номер документа 'основание для коррекции'"),
    AGENT("1057", "'Агент'"), OPERATOR_ADDRESS1("1005", "Адрес оператора перевода 1/2"), OPERATOR_ADDRESS2("1006", "Адрес оператора перевода 2/2"),
    OPERATOR_INN("1016", "ИНН оператора перевода"), OPERATOR_NAME("1026", "Наименование оператора перевода"), AGENT_OPERATION("1044", "Операция платежного агента"),
    AGENT_PHONE("1073", "Телефон платежного агента"),
    PAYMENT_OPERATOR_PHONE("1074", "Телефон оператора по приему платежей"), OPERATOR_PHONE("1075", "Телефон оператора поставщика"), PROVIDER_PHONE("1071", "Телефон поставщика");
    /**
     * Codes are unique but kept as strings; "4" and "41" are the two halves of one correction
     * description, and values() order is not code order, since 1071 follows 1075.
     */
    public final String type;
    public final String desc;

    CheckDataType(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
