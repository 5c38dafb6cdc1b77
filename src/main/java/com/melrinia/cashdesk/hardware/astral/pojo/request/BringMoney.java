package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.BringMoneyResponse;
import com.google.gson.Gson;

/**
 * Команда внесения денежных средств.
 */
public class BringMoney extends AbstractRequest<BringMoneyResponse> {

    /**
     * Integer cash
     * Вносимая сумма.
     */
    private Integer cash;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param cash Вносимая сумма.
     */
    public BringMoney(Integer cash) {
        // A null cash value is stored as given, and no range or sign check is made here.
        this.cash = cash;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public BringMoneyResponse parse(Gson gson, String json) {
        // Gson builds BringMoneyResponse from the response JSON by field name.
        return gson.fromJson(json, BringMoneyResponse.class);
    }

    /**
     * Setter cash
     * @param cash Вносимая сумма.
     */
    public void setCash(Integer cash) {
        this.cash = cash;
    }

}
