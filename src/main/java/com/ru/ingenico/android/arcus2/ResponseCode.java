package com.ru.ingenico.android.arcus2;

/**
 * Represents response code.
 * <p>
 * Response codes are used by arcus2 to report processing errors or success.
 *
 * @see com.ru.ingenico.android.arcus2.service.Arcus2Transaction
 * @see com.ru.ingenico.android.arcus2.service.Arcus2Parser
 */
public enum ResponseCode {

    /**
     * UNKNOWN is ordinal 0, so code 0 maps to it as well as any out-of-range code.
     */
    UNKNOWN,
    // success codes
    SUCCESS,
    // statuses
    DECLINE,
    PARTIAL_APPROVE,
    // data issues
    INVALID_DATA,
    INVALID_TERMINAL_ID,
    INVALID_OPERATION,
    INVALID_DATE,
    INVALID_MESSAGE_FORMAT,
    INVALID_PIN,
    INVALID_AMOUNT,
    INVALID_EXPIRATION_DATE,
    INVALID_CARD,
    INVALID_CURRENCY,
    INVALID_COMMAND,
    INVALID_MERCHANT_ID,
    INVALID_TRANSACTION_REFERENCE,
    // data restrictions
    AMOUNT_LIMIT_EXCEEDED,
    TRANSACTIONS_LIMIT_EXCEEDED,
    PIN_LIMIT_EXCEEDED,
    // arcus2 errors
    ERROR,
    CARD_READ_ERROR,
    MAGSTRIPE_READ_ERROR,
    EMV_CHIP_READ_ERROR,
    MAC_ERROR,
    CONNECTION_ERROR,
    SECURITY_ERROR,
    PIN_ENTRY_ERROR,
    PIN_ERROR,
    CONFIGURATION_ERROR,
    RECONCILIATION_ERROR,
    OPERATION_NOT_SUPPORTED_BY_BANK,
    OPERATION_NOT_SUPPORTED_BY_PROTOCOL,
    // timeouts
    TIMEOUT,
    CARD_WAIT_TIMEOUT,
    MAGSTRIPE_TIMEOUT,
    // cancels
    CANCELLED,
    DATA_INPUT_CANCELLED,
    PIN_ENTRY_CANCELLED,
    WAIVER_OF_SIGNATURE,
    // card state
    CARD_EXPIRED,
    CARD_NOT_SUPPORTED,
    CARD_LOST,
    CARD_RESTRICTED,
    CARD_BLACKLISTED,
    CARD_DEACTIVATED,
    // network
    CONNECTION_INTERRUPTED,
    HOST_NOT_AVAILABLE,
    CONNECTION_TIMEOUT,
    // retry
    RETRY,
    IN_PROGRESS,
    // transaction history
    TRANSACTION_NOT_FOUND,
    DUPLICATE_TRANSACTION,
    TRANSACTION_FORBIDDEN,
    // UniPay responses
    CONTACT_BANK,
    ACCOUNT_NOT_AVAILABLE,
    INSUFFICIENT_FUNDS,
    TAKE_THE_CARD,
    CALL_SECURITY,
    // OpenWay responses
    CARDHOLDER_VERIFICATION_REQUIRED,
    PIN_ENTRY_REQUIRED,
    FRAUD,
    CLOSE_SHIFT;

    /**
     * The code is read as the ordinal, so inserting or reordering constants changes the meaning of
     * every code after that point. For example, code 1 is SUCCESS.
     */
    public static ResponseCode getResponseCode(int code) {
        return code >= 0 && code < values().length
                ? ResponseCode.values()[code]
                : UNKNOWN;
    }
}
