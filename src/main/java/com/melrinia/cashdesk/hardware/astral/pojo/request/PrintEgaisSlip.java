package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.PrintEgaisSlipResponse;
import com.google.gson.Gson;

/**
 * Команда печати слипа ЕГАИС.
 */
public class PrintEgaisSlip extends AbstractRequest<PrintEgaisSlipResponse> {

    /**
     * Integer shiftNum
     * Номер смены.
     */
    private Integer shiftNum;

    /**
     * Integer checkNum
     * Номер чека.
     */
    private Integer checkNum;

    /**
     * String kpp
     * КПП.
     */
    private String kpp;

    /**
     * String url
     * URL.
     */
    private String url;

    /**
     * String sign
     * Подпись.
     */
    private String sign;

    /**
     * String scale
     * Значение scale (в строковом представлении).
     */
    private String scale;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param shiftNum Номер смены.
     * @param checkNum Номер чека.
     * @param kpp КПП.
     * @param url URL.
     * @param sign Подпись.
     * @param scale Значение scale (в строковом представлении).
     */
    public PrintEgaisSlip(Integer shiftNum, Integer checkNum, String kpp, String url, String sign, String scale) {
        // The shift and receipt numbers identify the sale the slip belongs to, and both may be
        // null.
        this.shiftNum = shiftNum;
        this.checkNum = checkNum;
        // kpp, url, sign and scale are passed through unchanged as strings, and no format or
        // length check is made here.
        this.kpp = kpp;
        this.url = url;
        this.sign = sign;
        // scale is kept as a string, so whatever text the caller provides is sent as is and is not
        // parsed as a number.
        this.scale = scale;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public PrintEgaisSlipResponse parse(Gson gson, String json) {
        // Gson builds PrintEgaisSlipResponse from the response JSON by field name.
        return gson.fromJson(json, PrintEgaisSlipResponse.class);
    }

    /**
     * Getter checkNum
     * @return Номер чека.
     */
    public Integer getCheckNum() {
        return checkNum;
    }

    /**
     * Getter kpp
     * @return КПП.
     */
    public String getKpp() {
        return kpp;
    }

    /**
     * Getter scale
     * @return Значение scale.
     */
    public String getScale() {
        return scale;
    }

    /**
     * Getter shiftNum
     * @return Номер смены.
     */
    public Integer getShiftNum() {
        return shiftNum;
    }

    /**
     * Getter sign
     * @return Подпись.
     */
    public String getSign() {
        return sign;
    }

    /**
     * Getter url
     * @return URL.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Setter checkNum
     * @param checkNum Номер чека.
     */
    public void setCheckNum(Integer checkNum) {
        this.checkNum = checkNum;
    }

    /**
     * Setter kpp
     * @param kpp КПП.
     */
    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    /**
     * Setter scale
     * @param scale Значение scale.
     */
    public void setScale(String scale) {
        this.scale = scale;
    }

    /**
     * Setter shiftNum
     * @param shiftNum Номер смены.
     */
    public void setShiftNum(Integer shiftNum) {
        this.shiftNum = shiftNum;
    }

    /**
     * Setter sign
     * @param sign Подпись.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Setter url
     * @param url URL.
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
