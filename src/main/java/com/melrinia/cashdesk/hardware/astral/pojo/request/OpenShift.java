package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.model.CashierInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.response.OpenShiftResponse;
import com.google.gson.Gson;

/**
 * Команда открытия смены.
 */
public class OpenShift extends AbstractRequest<OpenShiftResponse> {

    /**
     * CashierInfo cashierInfo
     * Информация о кассире.
     */
    CashierInfo cashierInfo;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param cashierInfo Информация о кассире.
     */
    public OpenShift(CashierInfo cashierInfo) {
        // The field is package-private, as in CloseShift, and has no setter.
        this.cashierInfo = cashierInfo;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public OpenShiftResponse parse(Gson gson, String json) {
        // Gson builds OpenShiftResponse from the response JSON by field name.
        return gson.fromJson(json, OpenShiftResponse.class);
    }

}
