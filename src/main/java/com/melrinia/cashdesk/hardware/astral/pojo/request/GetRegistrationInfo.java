package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetRegistrationInfoResponse;
import com.google.gson.Gson;

/**
 * Команда получения регистрационной информации о ККТ.
 */
public class GetRegistrationInfo extends AbstractRequest<GetRegistrationInfoResponse> {

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public GetRegistrationInfoResponse parse(Gson gson, String json) {
        // The command has no fields of its own; only the command name and session key identify it.
        return gson.fromJson(json, GetRegistrationInfoResponse.class);
    }

}
