/*
 * Lists the device commands, each pairing a two-character text code with a Russian description.
 * The code is kept as the bytes of that text, ready to place in an outgoing message, and the
 * description is only a label.
 */
package com.melrinia.cashdesk.hardware.afp.common;

public enum Command {
    /**
     * Constants appear in ascending order of their code text, from "01" through "C2", but the
     * ordinal is only the list position, so SHIFT_COUNTER has ordinal 0 while its code is "01".
     */
    SHIFT_COUNTER("01", "Запрос сменных счетчиков и регистров"),
    KKT_INFO("02", "Запрос сведений"),
    RECEIPT_DATA("03", "Запрос данных по чеку"),
    PRINTER_STATE("04", "Запрос состояния печатающего устройства"),
    STATUS_FLAGS("05", "Запрос флагов статуса"),
    START("10", "Начало работы"),
    READ_TABLE("11", "Чтение таблицы настроек"),
    WRITE_SETTINGS_TABLE("12", "Запись таблицы настроек"),
    TIME_READ("13", "Чтение даты/времени"),
    WRITE_DATE("14", "Запись даты/времени"),
    LOAD_LOGO("17", "Загрузить логотип"),
    PRINT_LOGO("18", "Печатать логотип"),
    X_REPORT("20", "Распечатать отчет без гашения (X-отчет)"),
    SHIFT_CLOSE("21", "Сформировать отчет с гашением (Z-отчет)"),
    OPEN_DOCUMENT("30", "Открыть документ"),
    CLOSE_DOCUMENT("31", "Завершить документ"),
    DISCARD_RECEIPT("32", "Аннулировать документ"),
    PRINT_TEXT("40", "Печать текста"),
    PRINT_BARCODE("41", "Печатать штрих-код"),
    ADD_NOMENCLATURE("42", "Добавить товарную позицию"),
    REVERSE_NOMENCLATURE("43", "Сторнировать товарную позицию"),
    SUBTOTAL("44", "Подытог"),
    PAYMENT("47", "Оплата"),
    ENTRY_PAY_CASH("48", "Внесение / изъятие суммы"),
    COMPARE_RECEIPT_SUM("52", "Сравнить сумму по чеку"),
    SHIFT_OPEN("54", "Открыть смену"),
    PRINT_QR_CODE("55", "Печать QR-кода"),
    FORCE_CLOSE_FN_ARCHIVE("63", "Аварийное закрытие архива ФН"),
    OPEN_CASH_DRAWER("80", "Открыть денежный ящик"),
    AUTHORIZATION("90", "Авторизация"),
    SET_EXCHANGE_RATE("93", "Установить скорость обмена"),
    TECH_RESET("A2", "Технологическое обнуление"),
    DATA_DUMP("A3", "Запрос дампа данных"),
    _A4("A4", "Получение дампа данных"),
    REQUEST_FN_STATE("B0", "Запрос состояния ФН"),
    SHIFT_STATE("B1", "Запрос параметров текущей смены"),
    OFD_STATUS("B2", "Запрос параметров информационного обмена с ОФД"),
    FIRST_FISCALIZATION_FN("B3", "Первоначальная фискализация ФН"),
    REREGISTRATION_FN("B4", "Перерегистрация ФН"),
    CLOSE_FISCAL_MODE("B5", "Закрытие фискального режима"),
    REQUEST_FISCALIZATION_RESULTS("B6", "Запрос итогов фискализации"),
    RESET_FN("B7", "Сброс состояния ФН"),
    CUSTOMER_ADDRESS("B8", "Установить электронный адрес покупателя"),
    CORRECTION("B9", "Формирование чека коррекции"),
    OFD_REPORT("BA", "Формирование отчета о состоянии расчетов"),
    _BB("BB", "Запрос документа из архива ФН"),
    _BC("BC", "Запрос квитанции на документ от ОФД"),
    FISCAL_ATTR("BD", "Установка атрибута фискального документа"),
    PRINT_DOCUMENT("BE", "Печать документа из архива ФН"),
    SET_TAX_TYPE("BF", "Установка типа системы налогообложения"),
    SET_AGENT_SIGN("C0", "Установка признака агента"),
    LAST_FN_PARAMS("C1", "Запрос параметров последнего ФН"),
    PRINT_CONTROL_TYPE("C2", "Печать контрольной ленты из архива ФН");

    /**
     * Holds the character bytes of the code text, not its numeric value: "A2" becomes the two
     * bytes for 'A' and '2', never the single byte 0xA2, so "10" is two bytes and not the number
     * 16.
     */
    public final byte [] code;
    /**
     * Human-readable label that plays no part in the encoded code.
     */
    public final String desc;

    Command(String codeText, String desc)
    {
        // getBytes() uses the platform default charset; every code here is made of ASCII digits
        // and uppercase letters, so any ASCII-compatible default gives exactly two bytes per
        // command.
        this.code = codeText.getBytes();
        this.desc = desc;
    };
}
