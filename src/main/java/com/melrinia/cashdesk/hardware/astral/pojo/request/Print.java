package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.PrintResponse;
import com.google.gson.Gson;

/**
 * Команда печати текста.
 */
public class Print extends AbstractRequest<PrintResponse> {

    /**
     * String string
     * Строка текста для печати.
     */
    private String string;

    /**
     * boolean forcePrint
     * Признак просьбы напечатать строку немедленно.
     */
    private boolean forcePrint;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param string Строка текста для печати.
     * @param forcePrint Признак просьбы напечатать строку немедленно.
     */
    public Print(String string, boolean forcePrint) {
        // Only one string is printed per command; a longer text needs several Print requests.
        this.string = string;
        // forcePrint is a primitive, so it is always serialized, with false by default.
        this.forcePrint = forcePrint;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public PrintResponse parse(Gson gson, String json) {
        // Gson builds PrintResponse from the response JSON by field name.
        return gson.fromJson(json, PrintResponse.class);
    }

    /**
     * Getter string
     * @return Строка текста для печати.
     */
    public String getString() {
        return string;
    }

    /**
     * Getter forcePrint
     * @return Признак просьбы напечатать строку немедленно.
     */
    public boolean isForcePrint() {
        return forcePrint;
    }

    /**
     * Setter forcePrint
     * @param forcePrint Признак просьбы напечатать строку немедленно.
     */
    public void setForcePrint(boolean forcePrint) {
        this.forcePrint = forcePrint;
    }

    /**
     * Setter string
     * @param string Строка текста для печати.
     */
    public void setString(String string) {
        this.string = string;
    }

}
