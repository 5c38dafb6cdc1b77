/*
 * Maps the two-character status code returned by a fiscal register to an enum constant with a
 * readable description. fromBytes builds the code string from two raw byte values and searches the
 * constants in order, throwing AppException if none matches.
 */
package com.melrinia.cashdesk.hardware.afp.exception;

import app.exception2.AppException;

public enum ErrorCode {
    NONE("00", "Команда выполнена без ошибок"),
    /**
     * Each constant name is the decimal value of its two-character hex code, so _10 is "0A" and
     * _32 is "20".
     */
    _1("01", "Функция невыполнима при данном статусе ККТ"),
    _2("02", "В команде указан неверный номер функции"),
    _3("03", "Некорректный формат или параметр команды"),
    _4("04", "Переполнение буфера коммуникационного порта"),
    _5("05", "Таймаут при передаче байта информации"),
    _6("06", "В протоколе указан неверный пароль"),
    _7("07", "Ошибка контрольной суммы в команде"),
    _8("08", "Конец бумаги"),
    _9("09", "Принтер/дисплей не готов"),
    _10("0A", "Текущая смена больше 24 часов. Установка даты времени больше чем на 24 часа."),
    _11("0B", "Разница во времени ККТ и указанной в команде начала работы больше 8 минут"),
    _12("0C", "Вводимая дата более ранняя, чем дата последней фискальной операции"),
    _13("0D", "Неверный пароль доступа к ФП"),
    _14("0E", "Отрицательный результат"),
    _15("0F", "Для выполнения команды необходимо закрыть смену"),
    _32("20", "Фатальная ошибка ККТ. Причины возникновения данной ошибки можно уточнить в ”Статусе фатальных ошибок”"),
    _33("21", "Нет свободного места в ФП");

    public String code;
    public String desc;

    ErrorCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * l becomes the first character and h the second, and each is cut to its low 8 bits. For
     * example, l=0x30 and h=0x41 give "0A", which matches _10. The string is built with the
     * platform default charset.
     */
    public static ErrorCode fromBytes(int l, int h) {
        byte[] b = new byte[2];
        b[0] = (byte)l;
        b[1] = (byte)h;
        String s = new String(b);
        for (ErrorCode e : values()) {
            if (s.equals(e.code))
                return e;
        }
        throw new AppException("Неизвестный код ошибки " + s);
    }
}
