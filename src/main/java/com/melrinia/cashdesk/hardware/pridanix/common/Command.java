/*
 * Lists the device commands, each pairing a two-character code with a Russian description, grouped
 * under comments by purpose. The code is turned into bytes once in the constructor and exposed as
 * a public field. Within each group the codes share their first character, for example 2x for
 * reports, 3x for receipt control and Bx for the SKL operations. Several numbers are absent from
 * the sequence, such as 22, 45, 46 and 51. Constants C_15, C_55 and C_B5 are named only by their
 * code.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum Command {

    // Status
    STATE("00", "Запрос флагов статуса"),
    SHIFT_COUNTER("01", "Запрос сменных счетчиков и регистров"),
    KKT_INFO("02", "Запрос сведений о ККТ"),
    RECEIPT_DATA("03", "Запрос данных по чеку"),
    PRINTER_STATE("04", "Запрос состояния печатающего устройства"),
    SERVICE_INFORMATION("05", "Запрос сервисной информации"),
    ADDITIONAL_ERRORS_INFO("06", "Запрос дополнительной информации о ошибках"),

    // Setup
    START("10", "Начало работы"),
    READ_TABLE("11", "Чтение таблицы настроек"),
    WRITE_TABLE("12", "Запись таблицы настроек"),
    TIME_READ("13", "Чтение даты/времени"),
    WRITE_DATE("14", "Запись даты/времени"),
    C_15("15", "Программировать логотип"),
    REMOVE_LOGO("16", "Удалить логотип"),

    // Report
    X_REPORT("20", "Распечатать отчет без гашения (X-отчет)"),
    SHIFT_CLOSE("21", "Сформировать отчет о закрытии смены"),
    SHIFT_OPEN("23", "Открыть смену"),

    // Receipt
    OPEN_DOCUMENT("30", "Открыть документ"),
    CLOSE_DOCUMENT("31", "Завершить документ"),
    DISCARD_RECEIPT("32", "Аннулировать документ"),
    STANDBY_DOCUMENT("33", "Отложить документ"),
    CUT_RECEIPT("34", "Отрезать документ"),

    // Receipt operations
    PRINT_TEXT("40", "Печать текста"),
    PRINT_BARCODE("41", "Печатать штрих-код"),
    ADD_NOMENCLATURE("42", "Добавить товарную позицию"),
    REVERSE_POSITION("43", "Сторнировать товарную позицию"),
    SUBTOTAL("44", "Подытог"),
    PAYMENT("47", "Оплата"),
    ENTRY_PAY_CASH("48", "Внесение / изъятие суммы"),
    PRINT_PROPS("49", "Печать реквизита"),
    REGISTER_SUM("50", "Зарегистрировать сумму по отделу"),
    COMPARE_SUM("52", "Сравнить сумму по чеку"),
    OPEN_RECEIPT_COPY("53", "Открыть копию чека"),
    SET_ZERO_CASH_IN_DRAWER("54", "Обнулить наличные в денежном ящике"),
    C_55("55", "Печать графики в документе"),
    PRINT_PROPS_FOR_OFD("57", "Печать реквизита для ОФД"),
    CORRECTION("58", "Печать чека коррекции"),

    // Reg
    REGISTRATION("60", "Регистрация / перерегистрация"),
    TECHNOLOGICAL_RESET("63", "Технологическое обнуление"),

    // FN
    CLOSE_FN("71", "Закрытие ФН"),
    PRINT_DOCUMENT_FROM_FN("73", "Распечатать документ из ФН"),
    WRITE_RAW("77", "Записать данные"),
    READ_FN("78", "Запрос информации из ФН"),

    // Peripheral
    OPEN_CASH_DRAWER("80", "Открыть денежный ящик"),
    CASH_DRAWER_STATUS("81", "Получить статус денежного ящика"),
    SOUND("82", "Подача звукового сигнала"),

    // Other operations
    SET_EXCHANGE_RATE("93", "Установить скорость обмена"),
    PRINT_SERVICE("94", "Распечатать сервисные данные"),
    CLEAN_MGM("9B", "Очистить МГМ"),

    // Emergency
    EMERGENCY_CLOSE_SHIFT("A0", "Аварийное закрытие смены"),
    PRINT_LAST_CLOSE_REPORT("A1", "Печать копии последнего отчета о закрытии"),
    CLOSE_FN_EMERGENCY("A3", "Аварийное закрытие ФН"),

    // SKL
    CLEAN_SKL("B0", "Очистить СКЛ"),
    PRINT_SKL_DOCUMENTS("B1", "Распечатать документы из СКЛ"),
    PRINT_DATA_SHIFT_SKL("B2", "Распечатать данные по сменам из СКЛ"),
    PRINT_DATA_WITH_DATE_SKL("B3", "Распечатать данные по датам из СКЛ"),
    GET_SKL_DATA("B4", "Получить данные по СКЛ"),
    C_B5("B5", "Получить на ПК документы из СКЛ")
    ;

    /**
     * Holds the two-character code as bytes, always two of them because every code is two
     * characters from 0-9 and A-B. The array is created once per constant and shared by all
     * readers of this field.
     */
    public final byte[] code;
    /**
     * Holds the human-readable Russian text for the command. It is set in the constructor and is
     * not part of the code bytes.
     */
    public final String desc;

    Command(String commandCode, String desc) {
        // String.getBytes() uses the platform default charset, so with an ASCII-compatible charset
        // "9B" becomes the two bytes for the characters '9' and 'B', not the single byte 0x9B.
        this.code = commandCode.getBytes();
        this.desc = desc;
    }

}
