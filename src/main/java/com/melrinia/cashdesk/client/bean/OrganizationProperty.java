package com.melrinia.cashdesk.client.bean;

public class OrganizationProperty {
    /**
     * key is a plain String. PropertyName lists the expected keys, but this class does not enforce
     * them.
     */
    private String key;
    private String organizationId;
    private String value;

    public String getKey() {
        return key;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getValue() {
        return value;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setOrganizationId(final String organizationId) {
        this.organizationId = organizationId;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    // перечень возможных ключей
    public enum PropertyName {
        /**
         * Matching against key presumably uses name(), so renaming a constant would break stored
         * keys.
         */
        SUPPORT_INFO,   // информация для технической поддержки
        HAS_ONLINE_ORDERS,   // наличие интернет-заказов у организации
        DISABLE_KKMS,   // отключение ккм
        RECEIPT_PRICE_LIMIT, // ограничение на сумму чека
        TOTAL_PRICE_LIMIT, // ограничение на общую сумму
        CUSTOM_PAYMENT_TYPE, // пользовательские типы платежей
        CRPT_PLUGIN, // ФЛАГ - интеграция с плагином ЦРПТ
        CDN_INFO, // данные о CDN
        UNAVAILABLE_CDN, // недоступные CDN
        UPDATE_CDN_TIME, // время обновления данных CDN
        SHOW_NOT_ACTIVE_NOMENCLATURES, // Показывать не активные номенклатуры
        SHOW_WITHDRAWN_NOMENCLATURES; // Показывать выведенные номенклатуры
    }
}
