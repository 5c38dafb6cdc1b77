package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.enums.ReRegistrationReason;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Kkt;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Ofd;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Owner;
import com.melrinia.cashdesk.hardware.astral.pojo.response.ReregisterKktResponse;
import com.google.gson.Gson;

import java.util.Date;

/**
 * Команда перерегистрации ККТ.
 */
public class ReregisterKkt extends AbstractRequest<ReregisterKktResponse> {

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
     * ReRegistrationReason reason
     * Причина перерегистрации ККТ.
     */
    private ReRegistrationReason reason;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param dateTime Дата и время.
     * @param owner Информация о владельце (пользователе) ККТ.
     * @param kkt Информация о заполняемых данных ККТ при регистрации.
     * @param ofd Информация об ОФД.
     * @param taxSystem Один или несколько кодов СНО, применяемых ККТ.
     * @param agent Один или несколько признаков агента.
     * @param reason Причина перерегистрации ККТ.
     */
    public ReregisterKkt(Date dateTime, Owner owner, Kkt kkt, Ofd ofd, long[] taxSystem, long[] agent, ReRegistrationReason reason) {
        // The fields match RegisterKKT plus reason, and the arrays and objects are stored by
        // reference.
        this.dateTime = dateTime;
        this.owner = owner;
        this.kkt = kkt;
        this.ofd = ofd;
        this.taxSystem = taxSystem;
        this.agent = agent;
        // reason is an enum, so Gson serializes its constant name by default, not a numeric code.
        this.reason = reason;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public ReregisterKktResponse parse(Gson gson, String json) {
        // Gson builds ReregisterKktResponse from the response JSON by field name.
        return gson.fromJson(json, ReregisterKktResponse.class);
    }

}
