package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.model.CashierInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.response.CloseShiftResponse;
import com.google.gson.Gson;

/**
 * Команда закрытия смены.
 */
public class CloseShift extends AbstractRequest<CloseShiftResponse> {

    /**
     * CashierInfo cashierInfo
     * Информация о кассире.
     */
    CashierInfo cashierInfo;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param cashierInfo Информация о кассире.
     */
    public CloseShift(CashierInfo cashierInfo) {
        // The field is package-private, not private, and this class has no setter, so it is set
        // only here or from within the package.
        this.cashierInfo = cashierInfo;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public CloseShiftResponse parse(Gson gson, String json) {
        // Gson builds CloseShiftResponse from the response JSON by field name.
        return gson.fromJson(json, CloseShiftResponse.class);
    }

}
