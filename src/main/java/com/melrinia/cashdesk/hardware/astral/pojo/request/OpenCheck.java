package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.enums.ReceiptTypeCode;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Agent;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CashierInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CorrectionInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.response.OpenCheckResponse;
import com.google.gson.Gson;

/**
 * Команда открытия чека.
 */
public class OpenCheck extends AbstractRequest<OpenCheckResponse> {

    /**
     * CashierInfo cashierInfo
     * Информация о кассире.
     */
    private CashierInfo cashierInfo;

    /**
     * Integer checkType
     * Тип открываемого чека.
     */
    private Integer checkType;

    /**
     * Integer taxSystem
     * СНО - применяемая система налогообложения.
     */
    private Integer taxSystem;

    /**
     * CorrectionInfo correctionInfo
     * Информация для чека коррекции.
     */
    private CorrectionInfo correctionInfo;

    /**
     * Agent agent
     * Информация об агенте.
     */
    private Agent agent;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param cashierInfo Информация о кассире.
     * @param receiptTypeCode Тип открываемого чека.
     * @param taxSystem СНО - применяемая система налогообложения.
     * @param correctionInfo Информация для чека коррекции.
     * @param agent Информация об агенте.
     */
    public OpenCheck(CashierInfo cashierInfo, ReceiptTypeCode receiptTypeCode, Integer taxSystem, CorrectionInfo correctionInfo, Agent agent) {
        this.cashierInfo = cashierInfo;
        // The receipt type is stored as its integer code, and a null receiptTypeCode throws
        // NullPointerException.
        this.checkType = receiptTypeCode.getCode();
        // taxSystem, correctionInfo and agent may be null, for example correctionInfo when the
        // receipt is not a correction receipt.
        this.taxSystem = taxSystem;
        this.correctionInfo = correctionInfo;
        this.agent = agent;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public OpenCheckResponse parse(Gson gson, String json) {
        // Gson builds OpenCheckResponse from the response JSON by field name.
        return gson.fromJson(json, OpenCheckResponse.class);
    }

    /**
     * Setter agent
     * @param agent Информация об агенте.
     */
    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    /**
     * Setter checkType
     * @param checkType Тип открываемого чека.
     */
    public void setCheckType(Integer checkType) {
        // This setter bypasses ReceiptTypeCode, so any integer can be stored here.
        this.checkType = checkType;
    }

    /**
     * Setter correctionInfo
     * @param correctionInfo Информация для чека коррекции.
     */
    public void setCorrectionInfo(CorrectionInfo correctionInfo) {
        this.correctionInfo = correctionInfo;
    }

    /**
     * Setter taxSystem
     * @param taxSystem СНО - применяемая система налогообложения.
     */
    public void setTaxSystem(Integer taxSystem) {
        this.taxSystem = taxSystem;
    }

}
