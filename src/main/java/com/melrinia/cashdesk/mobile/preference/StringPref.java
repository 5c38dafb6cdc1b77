/*
 * Lists the string settings with the SharedPreferences keys they are stored under and the defaults
 * AppPreferences.getStringPref returns for absent keys.
 */
package com.melrinia.cashdesk.mobile.preference;

public enum StringPref {

    TYPE_OF_CASHIER_NAME_IN_CASHDESK("type_of_cashier_name_in_cashdesk", "1"),
    APP_NEWEST_VERSION("app_newest_version", "2.8"),
    /**
     * A null default makes getStringPref return null until a value is saved, so callers of such
     * entries must handle null, unlike entries whose default is an empty string, such as
     * TAX_SYSTEM_TYPE.
     */
    CURRENT_USER_ID("current_user_id", null),
    CURRENT_ORGANIZATION("current_organization", null), //Текущая выбранная организация
    CURRENT_COMMUNAL_ORGANIZATION("current_communal_organization", null), //Выбранная организация ЖКУ
    CURRENT_KEY("current_key", null),
    CURRENT_DEVICE_TOKEN("current_device_token", null),
    CURRENT_PIN("current_pin", null),
    /**
     * Shares its key with IntPref.SLIP_RECEIPT_WAITING_TIME, so both enums read and write one
     * stored value; AppPreferences.getIntPref parses it when it was saved as a string.
     */
    SLIP_RECEIPT_WAITING_TIME("slip_receipt_waiting_time", "5"),
    FCM_PUSH_KEY("fcm_push_key", null),
    SCALES_DEVICE("scales_device", null),
    FNS_EMAIL("fns_email", null),
    SESSION_CLOSE_TIME_ALARM("session_alarm_time", null),
    EXPIRED_DIALOG_LAST_TIME_SHOW("expired_dialog_last_time_show", ""),
    PREPAYMENT_CALCULATION_METHOD("prepayment_calculation_method", "1"),
    SESSION_EXPIRE_TIME("session_expire_time", null),
    COMMUNAL_SESSION_EXPIRE_TIME("communal_session_expire_time", null),
    DEFAULT_CUSTOMER_EMAIL("default_customer_email", null),
    TAX_SYSTEM_TYPE("tax_system_type", ""),
    FREE_PRICE_TYPE_OF_VAT("free_price_type_of_vat", "5"),
    FREE_PRICE_TYPE_OF_PAYMENT_SUBJECT("free_price_type_of_payment_subject", "4"),
    TYPE_OF_OUTPUT_RECEIPT_QR("type_of_output_receipt_qr", "1"),
    PRINTER_SETTINGS("printer_settings", null),
    RECEIPT_COUNTER("receipt_counter", "1"),
    ENCRYPTION_TYPE("encryption_type", "SHA256"),
    COORDINATES("coordinates", null),
    DEFAULT_COMMUNAL_CONTRACT_NAME("default_communal_contract_name", "Оплата ЖКХ");

    String key;
    String defaultValue;

    StringPref(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
