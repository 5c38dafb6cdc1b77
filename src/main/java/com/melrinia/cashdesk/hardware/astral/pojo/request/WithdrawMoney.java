package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.WithdrawMoneyResponse;
import com.google.gson.Gson;

/**
 * Команда изъятия денежных средств.
 */
public class WithdrawMoney extends AbstractRequest<WithdrawMoneyResponse> {

    /**
     * Integer cash
     * Изымаемая сумма.
     */
    private Integer cash;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param cash Изымаемая сумма.
     */
    public WithdrawMoney(Integer cash) {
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
    public WithdrawMoneyResponse parse(Gson gson, String json) {
        // Gson builds WithdrawMoneyResponse from the response JSON by field name.
        return gson.fromJson(json, WithdrawMoneyResponse.class);
    }

    /**
     * Setter cash
     * @param cash Изымаемая сумма.
     */
    public void setCash(Integer cash) {
        this.cash = cash;
    }

}
