package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.RepeatPrintResponse;
import com.google.gson.Gson;

/**
 * Команда повторной печати.
 */
public class RepeatPrint extends AbstractRequest<RepeatPrintResponse> {

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public RepeatPrintResponse parse(Gson gson, String json) {
        // The command has no fields of its own; only the command name and session key identify it.
        return gson.fromJson(json, RepeatPrintResponse.class);
    }

}
