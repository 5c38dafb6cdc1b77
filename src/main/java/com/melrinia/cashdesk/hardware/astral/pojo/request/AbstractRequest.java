package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.google.gson.Gson;

/**
 * Базовый класс команды запроса.
 * Абстрактный класс. Хранит имя команды и ключ сессии (sessionKey).
 * @param <T> Тип ответа на данную команду.
 */
public abstract class AbstractRequest<T> {
    /**
     * String command
     * Название команды запроса (простое имя класса команды)
     */
    private String command;

    /**
     * String sessionKey
     * Ключ сессии (запроса)
     */
    private String sessionKey;

    /**
     * Конструктор класса.
     * @param sessionKey Ключ сессии (запроса)
     */
    public AbstractRequest(String sessionKey) {
        // The command name is the runtime simple class name, so renaming a subclass changes the
        // command string the device receives, and anonymous subclasses would yield an empty name.
        this.command = this.getClass().getSimpleName();
        this.sessionKey = sessionKey;
    }

    /**
     * Дополнительный конструктор класса.
     */
    public AbstractRequest() {
        // Requests built this way start with a null session key, so one must be set with
        // setSessionKey before sending if the exchange requires it.
        this(null);
    }

    /**
     * Метод определения JSON-строки в конкретный класс ответа команды.
     * Метод - абстрактный. Имеет собственную реализацию в каждом дочернем классе.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа на данную команду, реализацию которой вернул метод.
     */
    public abstract T parse(Gson gson, String json);

    /**
     * Сеттер переменной sessionKey
     * @param sessionKey Ключ сессии (запроса)
     */
    public void setSessionKey(String sessionKey) {
        // The key can be replaced after construction, so one request object can be reused across
        // sessions.
        this.sessionKey = sessionKey;
    }

}
