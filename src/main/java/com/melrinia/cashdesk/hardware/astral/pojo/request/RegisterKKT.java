package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.model.Kkt;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Ofd;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Owner;
import com.melrinia.cashdesk.hardware.astral.pojo.response.RegisterKKTResponse;
import com.google.gson.Gson;

import java.util.Date;

/**
 * Команда регистрации ККТ.
 */
public class RegisterKKT extends AbstractRequest<RegisterKKTResponse> {

    /**
     * Date dateTime
     * Дата и время.
     */
    private Date dateTime;

    /**
     * Owner owner
     * Информация о владельце (пользователе) ККТ.
     */
    private Owner owner;

    /**
     * Kkt kkt
     * Информация о заполняемых данных ККТ при регистрации.
     */
    private Kkt kkt;

    /**
     * Ofd ofd
     * Информация об ОФД.
     */
    private Ofd ofd;

    /**
     * long[] taxSystem
     * Один или несколько кодов СНО, применяемых ККТ.
     */
    private long[] taxSystem;

    /**
     * long[] agent
     * Один или несколько признаков агента.
     */
    private long[] agent;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param dateTime Дата и время.
     * @param owner Информация о владельце (пользователе) ККТ.
     * @param kkt Информация о заполняемых данных ККТ при регистрации.
     * @param ofd Информация об ОФД.
     * @param taxSystem Один или несколько кодов СНО, применяемых ККТ.
     * @param agent Один или несколько признаков агента.
     */
    public RegisterKKT(Date dateTime, Owner owner, Kkt kkt, Ofd ofd, long[] taxSystem, long[] agent) {
        // The Date is serialized in Gson's configured date format, so the device must accept the
        // format of the Gson instance used.
        this.dateTime = dateTime;
        this.owner = owner;
        this.kkt = kkt;
        this.ofd = ofd;
        // The arrays are stored by reference, not copied, so changes made by the caller after
        // construction are sent.
        this.taxSystem = taxSystem;
        this.agent = agent;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public RegisterKKTResponse parse(Gson gson, String json) {
        // Gson builds RegisterKKTResponse from the response JSON by field name.
        return gson.fromJson(json, RegisterKKTResponse.class);
    }
}
