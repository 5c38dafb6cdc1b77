package m4bank.ru.icmplibrary.operation.enums.transaction;

/**
 * The operations the terminal is asked for, by the hex value of the request's REQUEST_TYPE tag.
 */
public enum IcmpOperationType {
    PAYMENT("01"),
    REFUND("02"),
    REVERSAL("03"),
    REVERSAL_LAST("04"),
    RECONCILIATION("05"),
    RECONCILIATION_NOT_CLOSE_DAY("06"),
    TRANSACTION_STATUS_RESPONSE("07"),
    REQUEST_LAST_TRANSACTION_INFORMATION("08"),
    ENTER_SERVICE_MENU("09"),
    /**
     * The codes are hex, hence 0A (ten) after 09. They go into REQUEST_TYPE as a hex value, not as
     * decimal text.
     */
    REQUEST_TERMINAL_ID_GROUP("0A");

    private final String code;

    IcmpOperationType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
