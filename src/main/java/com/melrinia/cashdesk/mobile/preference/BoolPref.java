/*
 * Lists the boolean settings, each pairing the SharedPreferences key it is stored under with the
 * default AppPreferences.getBoolPref returns when that key is absent.
 */
package com.melrinia.cashdesk.mobile.preference;

public enum BoolPref {
    KEEP_KKT_CONNECTION_TYPE("keep_kkt_connection_type", false),
    SLIP_RECEIPT("slip_receipt", true),
    IGNORE_NEWEST_VERSION("ignore_newest_version", true),
    CONTROL_PAYMENT_TYPES_QUANTITY("control_payment_types_quantity", false),
    GEOLOCATION("geolocation", false),
    AUTO_ENCASHMENT("auto_encashment", false),
    NETWORK_JOURNAL("network_journal", true),
    SESSION_CLOSE_ALARM("session_alarm_checkbox", false),
    DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO("disable_print_receipt_with_client_info", false),
    SHOW_QR("show_qr", false),
    SHOW_ACTUAL_ORDERS("show_actual_orders", false),
    DEMO("demo", false),
    IS_BRIS("is_bris", false),
    IS_RTC("is_rtc", false)
    ;

    /**
     * Package-private so AppPreferences reads it directly; changing a key string leaves values
     * saved under the old key unread.
     */
    String key;
    boolean defaultValue;

    BoolPref(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
