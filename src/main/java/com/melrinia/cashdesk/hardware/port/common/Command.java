/*
 * Lists device commands, each with a four-digit hexadecimal code kept as a string and a Russian
 * description. Declaration order does not follow code order, for instance 002D comes after 002E,
 * 005A after 005C and 007F after 0091, so code ranges cannot be inferred from values() or
 * ordinal().
 */
package com.melrinia.cashdesk.hardware.port.common;

public enum Command {

    /**
     * Codes are unique across all constants, so a lookup by code string finds at most one command.
     */
    PRINT_ON_DISPLAY("0023", "Вывод текста на внешний дисплей"), OPEN_NONFISCAL_CHECK("0026", "Открытие нефискального чека"), CLOSE_NONFISCAL_CHECK("0027", "Закрытие нефискльного чека"),
    PRINT_TEXT_IN_NONFISCAL_CHECK("002A", "Печать свободного текста в нефискальном чеке"), PAPER_PULLING("002C", "Протяжка бумаги"), CUT_PAPER("002E", "Обрезка бумаги"),
    CHECK_CONNECTION("002D", "Режим подключения к ПК"), OPEN_FISCAL_CHECK("0030", "Открытие фискального чека"), SALE_REGISTRATION("0031", "Регистрация продажи"),
    RETURN_ACTIVE_NDS_RATES("0032", "Возврат активных ставок НДС"), CORRECTION("0034", "Суммы коррекции"), TOTAL("0035", "Оплата и подсчет суммы чека (ИТОГ)"),
    PRINT_TEXT_IN_FISCAL_CHECK("0036", "Печать свободного текста в фискальном чеке"), CLOSE_FISCAL_CHECK("0038", "Закрытие фискального чека"),
    WRITE_FISCAL_CHECK_DATA("0039", "Запись данных для текущего фискального чека: GSM/E-mail клиента для отмены(коррекции) или данных чека"),
    CANCEL_FISCAL_CHECK("003C", "Отмена фискального чека"), SET_DATETIME("003D", "Установка даты и времени"), READ_DATETIME("003E", "Считывание даты и времени"),
    REPORT("0045", "Распечатать отчет"), DEPOSIT_AND_PAYOUT("0046", "Операции внесенния и выплаты"), GET_FN_INFO("0047", "Печать диагностической информации"),
    FISCALIZATION("0048", "Фискализация"), READ_STATUS("004A", "Считывание статуса"), CHECK_STATUS("004C", "Статус текущего или последнего чека"),
    FN_STATUS_OFD_CONNECTION("004D", "Статус ФН и подключения к серверу ОФД"), SOUND_SIGNAL("0050", "Звуковой сигнал"), NDS_PROGRAMMING("0053", "Программирование НДС"),
    PRINT_BARCODE("0054", "Печать штрих-кода"), LAST_FISCAL_RECORD_DATE("0056", "Дата последней фискальной записи"), PRINT_DIVIDING_LINE("005C", "Печать разделительной линии"),
    DIAGNOSTIC_INFO("005A", "Диагностическая информация"), READ_INN("0063", "Чтение запрограммированного ИНН"),
    READ_ERROR("0064", "Считывание ошибки"), SET_CASHIER_PASSWORD("0065", "Установка пароля кассира"), CASHIER_REGISTRATION("0066", "Регистрация кассира"),
    CHECK_INFO("0067", "Информация о текущем чеке"), PRINT_CHECK_COPY("006D", "Печать копии чека"), CASHIER_INFO("0070", "Информация о кассире"),
    READ_FP("0074", "Чтение ФП"), OFD_OPERATIONS("0091", "Операции с ОФД"), PSEUDOGRAPHY_OPERATIONS("007F", "Операции с псевдографикой"),
    LOAD_PSEUDOGRAPHY("00CA", "Загрузка псевдографики"), INPUT_SERVICE_PARAMETERS("00FD", "Ввод сервисных параметров"),
    PROGRAMMING("00FF", "Программирование");

    /**
     * Every code starts with "00", so once parsed as base 16 each value lies between 0x23 and 0xFF
     * and fits in one byte; for example "002A" is 42 and "00FF" is 255.
     */
    public final String code;
    public final String desc;

    Command(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
