package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.OpenSessionResponse;
import com.google.gson.Gson;

/**
 * Команда открытия сессии.
 */
public class OpenSession extends AbstractRequest<OpenSessionResponse> {

    /**
     * String login
     * Логин для открытия сессии.
     */
    private String login;

    /**
     * String password
     * Пароль для открытия сессии.
     */
    private String password;

    /**
     * String connectionPassword
     * Пароль соединения.
     */
    private String connectionPassword;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param login Логин для открытия сессии.
     * @param password Пароль для открытия сессии.
     * @param connectionPassword Пароль соединения.
     */
    public OpenSession(String login, String password, String connectionPassword) {
        // The credentials are kept as plain strings in the request and are serialized with the
        // other fields.
        this.login = login;
        this.password = password;
        // connectionPassword is kept separate from the login password and is sent as its own
        // field.
        this.connectionPassword = connectionPassword;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public OpenSessionResponse parse(Gson gson, String json) {
        // Gson builds OpenSessionResponse from the response JSON by field name.
        return gson.fromJson(json, OpenSessionResponse.class);
    }

    /**
     * Setter connectionPassword
     * @param connectionPassword Пароль соединения.
     */
    public void setConnectionPassword(String connectionPassword) {
        this.connectionPassword = connectionPassword;
    }

    /**
     * Setter login
     * @param login Логин для открытия сессии.
     */
    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * Setter password
     * @param password Пароль для открытия сессии.
     */
    public void setPassword(String password) {
        this.password = password;
    }

}
