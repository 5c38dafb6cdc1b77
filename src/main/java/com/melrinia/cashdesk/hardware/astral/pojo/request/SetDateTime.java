package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.SetDateTimeResponse;
import com.google.gson.Gson;

import java.util.Date;

/**
 * Команда устанавливает дату и время в память ККТ.
 */
public class SetDateTime extends AbstractRequest<SetDateTimeResponse> {

    /**
     * Date dateTime
     * Устанавливаемая дата и время.
     */
    private Date dateTime;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param dateTime Устанавливаемая дата и время.
     */
    public SetDateTime(Date dateTime) {
        // The Date is serialized with the date format of the Gson instance used.
        this.dateTime = dateTime;
    }
    /**
     * This command always returns null, so callers must not dereference the result of parse.
     */
    @Override
    public SetDateTimeResponse parse(Gson gson, String json) {
        // Ответ этой команды не разбирается
        return null;
    }

    /**
     * Setter dateTime
     * @param dateTime Устанавливаемая дата и время.
     */
    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

}
