/*
 * Describes device parameters addressed by numeric tag, each with a Russian description and the
 * length of its value field. Tags fall in groups: 0x01 to 0x0E with 0x0D absent, 0x32 alone, 0x3C
 * to 0x4C with gaps, and 0xC8 to 0xCE.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

/**
 * Информация о полях сведений
 */
public enum Parameter {

    COM1_SPEED("Скорость обмена COM1 (ККТ-компьютер)", 1, 2),
    COM2_SPEED("Скорость обмена COM2 (ККТ-дисплей покупателя)", 2, 2),
    TAPE_WIDTH("Ширина ленты", 3, 2),
    PRINTER_CONTRAST("Контрастность печати термопринтера", 0x04, 2),
    PRINTER_STANDBY_TIMEOUT("Время ожидания готовности принтера", 0x05, 2),
    BUYER_DISPLAY_STANDBY_TIMEOUT("Время ожидания готовности дисплея покупателя", 0x06, 2),
    AUTO_CUTTER("Автоотрезчик", 0x07, 2),
    AUTOMATIC_CUT_THE_DOCUMENT("Автоматический отрез документа", 0x08, 2),
    PROTOCOL("Протокол", 0x09, 2),
    KKT_NUMBER("Номер ККТ", 0x0A, 8),
    KKT_DATE_TIME("Дата время ККТ", 0x0B, 4),
    /**
     * This description spans two lines through an embedded newline.
     */
    VALID_DATE_DIVERGENCE_PERIOD("Допустимый период расхождения текущей даты часов ККТ\n" +
            "и даты последней записи в ФН или последней установки даты.", 0x0C, 2),
    FORMAT_REPLACEMENT_REPORT("Формат сменного отчёта", 0x0E, 2),
    KPP_EGAIS_RETAIL("КПП (ЕГАИС-розница)", 0x32, 10),
    OFD_IP_ADDRES_FOR_RECEIVE_CASH_RECEIPT("IP адрес ОФД для получения кассового чека", 0x003C, 15),
    OFD_IP_ADDRES_FOR_SEND_FISCAL_DATA("IP адрес ОФД для передачи фискальных данных", 0x003D, 15),
    OFD_PORT_FOR_SEND_FISCAL_DATA("Порт сервера ОФД для передачи фискальных данных", 0x003E, 2),
    FN_TIMER("Таймер ФН", 0x003F, 2),
    OFD_SERVER_TIMER("Таймер сервера ОФД", 0x0040, 2),
    FNS_ADDRESS("Адрес сайта ФНС", 0x0041, 256),
    IP_ADDRESS_SERVER_OUTGOING_MAIL("IP адрес сервера исходящей почты (SMTP)", 0x0046, 15),
    SMTP_SERVER_PORT("Порт\u00a0SMTP сервера", 0x0047, 2),
    SSL_ENCRYPTION_PROTOCOL_SMTP_SERVER("Протокол шифрования\u00a0SSL SMTP сервера", 0x0048, 2),
    USER_NAME("Имя пользователя (авторизация SMTP сервера)", 0x0049, 64),
    PASSWORD("Пароль (авторизация SMTP сервера)", 0x004A, 64),
    SENDER_EMAIL_ADDRESS("Адрес отправителя (Email)", 0x004B, 64),
    EMAIL_SUBJECT("Тема сообщения (Email)", 0x004C, 64),
    FN_STATUS("Статус ФН", 0x00C8, 29),
    REGISTRATION_RESULTS("Итоги регистрации", 0x00C9, 38),
    VALIDITY_OF_FN("Срок действия ФН", 0x00CA, 6),
    FN_VERSION("Версия ФН", 0x00CB, 17),
    STATUS_OF_INFORMATION_EXCHANGE("Статус информационного обмена", 0x00CC, 12),
    NUMBER_OF_FDS_WHICH_HAVE_NO_RECEIPTS("Количество ФД, на которые нет квитанции", 0x00CD, 2),
    TURN_INFO("Параметры текущей смены", 0x00CE, 5);

    public final String description;
    public final int tag;
    /**
     * length is -1 only when a constant is built with the two-argument constructor, and every
     * constant listed here passes an explicit positive length.
     */
    public final int length;

    Parameter(String description, int tag, int ln) {
        this.description = description;
        this.tag = tag;
        this.length = ln;
    }

    /**
     * Delegates with length -1 to mark a parameter with no stated length.
     */
    Parameter(String description, int tag) {
        this(description, tag, -1);
    }
}
