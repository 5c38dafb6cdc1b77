package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.CloseSessionResponse;
import com.google.gson.Gson;

/**
 * Команда закрытия сессии.
 */
public class CloseSession extends AbstractRequest<CloseSessionResponse> {

    /**
     * Конструктор класса. Задаёт значение sessionKey - идентификатор сессии для обработки запроса.
     * @param sessionKey Идентификатор сессии.
     */
    public CloseSession(String sessionKey) {
        // The session key is passed to the base class, so this command carries the identifier of
        // the session it closes.
        super(sessionKey);
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public CloseSessionResponse parse(Gson gson, String json) {
        // Gson builds CloseSessionResponse from the response JSON by field name.
        return gson.fromJson(json, CloseSessionResponse.class);
    }
}
