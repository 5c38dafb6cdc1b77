package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.ResetCheckResponse;
import com.google.gson.Gson;

/**
 * Команда сброса чека.
 */
public class ResetCheck extends AbstractRequest<ResetCheckResponse> {

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public ResetCheckResponse parse(Gson gson, String json) {
        // The command has no fields of its own; it resets the currently open receipt.
        return gson.fromJson(json, ResetCheckResponse.class);
    }

}
