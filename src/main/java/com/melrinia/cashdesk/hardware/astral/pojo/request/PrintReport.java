package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.PrintReportResponse;
import com.google.gson.Gson;

/**
 * Команда печати отчета.
 */
public class PrintReport extends AbstractRequest<PrintReportResponse> {

    /**
     * Integer reportCode
     * Код печатаемого отчета.
     */
    private Integer reportCode;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param reportCode Код печатаемого отчета.
     */
    public PrintReport(Integer reportCode) {
        // The report code is sent as is, and no check is made that it refers to a known report.
        this.reportCode = reportCode;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public PrintReportResponse parse(Gson gson, String json) {
        // Gson builds PrintReportResponse from the response JSON by field name.
        return gson.fromJson(json, PrintReportResponse.class);
    }

    /**
     * Getter reportCode
     * @return Код печатаемого отчета.
     */
    public Integer getReportCode() {
        return reportCode;
    }

    /**
     * Setter reportCode
     * @param reportCode Код печатаемого отчета.
     */
    public void setReportCode(Integer reportCode) {
        this.reportCode = reportCode;
    }

}
