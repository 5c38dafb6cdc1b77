package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetDateTimeResponse;
import com.google.gson.Gson;

/**
 * Команда получения даты и времени с устройства.
 */
public class GetDateTime extends AbstractRequest<GetDateTimeResponse> {

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public GetDateTimeResponse parse(Gson gson, String json) {
        // The command has no fields of its own; the date and time come back in
        // GetDateTimeResponse.
        return gson.fromJson(json, GetDateTimeResponse.class);
    }

}
