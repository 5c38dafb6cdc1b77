/*
 * Maps the integer result codes of the BMSGroup client to named constants, each carrying a
 * Russian-language description for display. Callers turn a raw integer into a constant with
 * fromCode, which falls back to UNKNOWN, and then read getCode or getDescription.
 */
package com.melrinia.cashdesk.client.bean.BMSGroup;

public enum BMSGroupResponseCode {
    //    Общие коды
    OK(0,"Нет ошибок"),
    /**
     * Codes 600 to 604 are positive, unlike the library codes further down, but fromCode looks
     * them up the same way.
     */
    ACTIVITY_RESULT_CANCELED(600,"Ошибка BMSGroup"),
    INCORRECT_RRN(601, "Некорректный RRN транзакции"),
    INCORRECT_SUM(602, "Некорректная сумма"),
    INCORRECT_RECEIPT(603, "Некорректный чек"),
    USER_STOPPED_OPERATION(604,"Операция была прервана пользователем "),
//    Создание транзакции и начало сессии
    TRANSACTION_NOT_CREATED(-100, "Транзакция не создана"),
    LAST_RRN_GET_ERROR(-101, "Не удалось получить RRN последней транзакции"),
    WRONG_ACTIVATION_TYPE(-102, "Тип активации указан неверно"),
    WRONG_ACCOUNT_TYPE(-103, "Тип счета указан неверно"),
    WRONG_OFFLINE_ORGFEE(-104, "Процент комиссии организатора превышает процент бонусирования (оффлайн)"),
    BILL_OPEN_ERROR(-105, "Не удалось открыть файл со счетом"),
    BILL_PARSE_ERROR(-106, "Ошибка в файле со счетом"),
    CONFIG_OPEN_ERROR(-107, "Не удалось открыть файл конфигурации"),
    STATE_LOAD_ERROR(-108, "Не удалось загрузить состояние"),
    STATE_CREATE_ERROR(-109, "Не удалось создать файл состояния"),
    STATE_OPEN_ERROR(-110, "Не удалось открыть файл состояния"),
    CONFIG_LOAD_ERROR(-111, "Не удалось загрузить конфигурацию"),
    TRANSACTION_ALREADY_CREATED(-112, "Транзакция уже создана либо не была закрыта"),
    CASHBACK_PARSE_ERROR(-113, "Ошибка в файле со списком позиций к возврату"),

//    Оффлайн-лог
    LOG_CANT_SAVE_OFFLINE(-201, "Не удалось сохранить оффлайн транзакцию"),
    LOG_DELETE_REC_ERROR(-202, "Не удалось удалить записи лога"),

//    JSON-парсер
    JSON_DOM_INIT_ERROR(-301, "Не удалось инициализировать DOM-helper JSON-парсера"),
    JSON_PARSER_INIT_ERROR(-302, "Не удалось инициализировать JSON-парсер"),
    JSON_PARSE_ERROR(-303, "Ошибка в файле JSON"),
    JSON_PARSER_ARG_ERROR(-304, "Внутренняя ошибка при разборе JSON"),
    JSON_PRINTER_INIT_ERROR(-305, "Не удалось инициализировать JSON-принтер (создание JSON-файла)"),
    JSON_MEMORY_ALLOC_ERROR(-306, "Ошибка выделения памяти в JSON-парсере"),
    JSON_FILE_OPEN_ERROR(-307, "Не удалось открыть JSON-файл"),

//    XML-парсер
    WRONG_XML(-350, "Ошибка в XML-файле"),

//    ответ сервера
    RESPONSE_RECEIVE_ERROR(-401, "Ответ не получен от сервера"),
    RESPONSE_STRUCTURE_ERROR(-402,"Ошибка в структуре ответа или записи лога"),
    RESPONSE_UNSUPPORTED_TYPE(-403,"Тип ответа не поддерживается (несоответствие формата сервера и клиента)"),
    RESPONSE_COMPOSITION_ERROR(-404,"Ошибка в составе ответа"),
    RESPONSE_ERROR_STATE(-405,"Сервер вернул ошибку"),
    RESPONSE_BAD_REQUEST(-406,"Сервер не смог обработать запрос"),
    RESPONSE_INTERNAL_ERROR(-407,"Сбой на сервере"),

//    Ошибки при работе с запросом
    REQUEST_SENDING_ERROR(-410,"Ошибка при отправке запроса"),
    REQUEST_CREATE_ERROR(-411,"Ошибка при создании запроса"),

//    Взаимодействие с сервером
    NW_CONNECTION_ERROR(-501,"Ошибка соединения с сервером"),
    NW_SENDING_ERROR(-502,"Ошибка отправки данных"),
    NW_RECEIVING_ERROR(-503,"Ошибка получения данных"),
    NW_WRONG_SERV_ADDRESS(-504,"Неверный адрес сервера"),
    NW_SSL_CONNECT_ERROR(-505,"Ошибка SSL соединения"),
    NW_SSL_INIT_FAILED(-506, "Ошибка инициализации SSL контекста"),
//    Ошибки обработки смены
    SHIFT_ALREADY_OPENED(-601, "Смена уже открыта"),
    SHIFT_NOT_OPENED(-602, "Смена не открыта"),
    SHIFT_TRANSACTION_NOT_CLOSED(-603, "Закрытие смены не возможно, закройте транзакцию"),

//Ошибки отчета
    REPORT_WRONG_DATES(-701, "Неверные границы отчета (начало периода позже конца периода)"),

//    иные ошибки библиотеки;
    UNKNOWN(-1,"Неизвестная ошибка");


    /**
     * Every constant has a distinct value, so fromCode can return at most one match for any input.
     */
    private final int code;


    /**
     * This is the text shown to the user. It is fixed per constant and never formatted with
     * runtime data.
     */
    private final String description;

    BMSGroupResponseCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Scans the constants in declaration order on each call, since values() returns a fresh array
     * every time. For example, fromCode(-602) yields SHIFT_NOT_OPENED.
     */
    public static BMSGroupResponseCode fromCode(int value) {
        for (BMSGroupResponseCode code : values()) {
            if (code.getCode() == value) return code;
        }
        // This covers any value with no constant, such as 5 or -999. The result is the same as
        // fromCode(-1), so callers cannot tell an unmapped code from an explicit -1.
        return BMSGroupResponseCode.UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
