package com.melrinia.cashdesk.client.bean.template;

import java.util.List;

/**
 * Шаблон с набором параметров.
 */
public class Template {
    /**
     * Параметры шаблона.
     */
    private List<ParamInfo> fields;

    /**
     * Возвращает параметры шаблона.
     *
     * @return Параметры шаблона.
     */
    public List<ParamInfo> getFields() {
        // May be null if setFields was never called; the stored list is returned without a copy.
        return fields;
    }

    /**
     * Устанавливает параметры шаблона.
     *
     * @param fields Параметры шаблона.
     */
    public void setFields(List<ParamInfo> fields) {
        // Stores the list reference as given, without copying it.
        this.fields = fields;
    }
}
