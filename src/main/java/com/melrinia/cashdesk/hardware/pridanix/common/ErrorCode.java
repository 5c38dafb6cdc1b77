/*
 * Maps the numeric result codes of device calls to named constants, each with a Russian
 * description, and turns a raw code back into a constant through findByCode. The codes are not
 * contiguous: 6 and 31 to 33 have no constant.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum ErrorCode {
    /**
     * Code 0 is the success value and also the fallback that findByCode returns.
     */
    NO_ERROR(0, "Ошибок не было."),
    NOT_STARTED(1, "Не была вызвана функция “Начало работы”"),
    NO_FISCAL_MODE(2, "Нефискальный режим"),
    FN_ARCHIVE_CLOSED(3, "Архив ФН закрыт"),
    FN_NOT_REGISTERED(4, "ФН не зарегистрирован"),
    FN_REGISTERED(5, "ФН зарегистрирован"),
    NO_REREGISTER_CHANGES(7, "Нет изменений для перерегистрации ФН"),
    DOCUMENT_NOT_OPENED(8, "Документ не был открыт"),
    LAST_DOCUMENT_OPENED(9, "Предыдущий документ не закрыт"),
    REVERSING_COPY(10, "Сторнирование на копии документа"),
    STATE_NOT_1(11, "Состояние документа не равно 1"),
    STATE_NOT_1_2(12, "Состояние документа не равно 1 или 2"),
    STATE_NOT_1_2_3(13, "Состояние документа не равно 1 или 2 или 3"),
    STATE_NOT_4(14, "Состояние документа не равно 4"),
    DOCUMENT_CLOSED_IN_FN(15, "Документ закрыт в ФН"),
    NO_SALE_OR_REFUND(16, "Документ не является продажей(приходом) или возвратом(возвратом прихода)"),
    NOT_INSERTION_OR_WITHDRAWAL(17, "Документ не является внесением или изъятием"),
    NOT_SERVICE_DOCUMENT(18, "Документ не является сервисным"),
    SERVICE_DOCUMENT(19, "Документ является сервисным"),
    SHIFT_NOT_OPENED(20, "Смена не открыта"),
    FATAL_ERROR_FN(21, "Фатальная ошибка ФН"),
    NOT_GETTING_MODE(22, "ФН не в режиме получения документа для ОФД"),
    NO_FNS_URL(23, "Не задан адрес сайта ФНС"),
    NO_EMAIL(24, "Не задан электронный адрес отправителя"),
    NO_INN(25, "Не задан ИНН ОФД"),
    ZERO_DOCUMENT_RESULT(26, "Нулевой итог документа"),
    PLACE_NOT_SET(27, "Не задано место расчетов"),
    MACHINE_NUMBER_NOT_SET(28, "Не задан номер автомата"),
    TAG_ERROR(29, "Попытка добавить больше одного предмета расчета с тэгом 1214 имеющим значение 7"),
    NO_RECEIPT_EMAIL(30, "Не задан email отправителя чека"),
    NOT_SENT_DOCUMENTS(34, "Перерегистрация в автономный режим невозможна при наличии не отправленных документов");

    private int code;
    private String errorDescription;

    ErrorCode(int code, String errorDescription) {
        this.code = code;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches. Any
     * unlisted code, such as 6 or 31, falls back to NO_ERROR rather than null or an exception. A
     * NO_ERROR result therefore does not by itself prove the raw code was 0, and callers needing
     * that distinction must compare the raw int.
     */
    public static ErrorCode findByCode(int code) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return ErrorCode.NO_ERROR;
    }

}
