package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetCommonInfoResponse;
import com.google.gson.Gson;

/**
 * Команда получения общей информации ККТ.
 */
public class GetCommonInfo extends AbstractRequest<GetCommonInfoResponse> {

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public GetCommonInfoResponse parse(Gson gson, String json) {
        // The command has no fields of its own, so only the command name and session key are sent.
        return gson.fromJson(json, GetCommonInfoResponse.class);
    }
}
