package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetStatusResponse;
import com.google.gson.Gson;

/**
 * Команда получения статуса ККТ.
 */
public class GetStatus extends AbstractRequest<GetStatusResponse> {

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public GetStatusResponse parse(Gson gson, String json) {
        // The command has no fields of its own; the status is read from GetStatusResponse.
        return gson.fromJson(json, GetStatusResponse.class);
    }

}
