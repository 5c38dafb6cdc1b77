/*
 * Turns a finished D200 transaction result into the reader library's completion data. Every result
 * field is copied one for one into the completion data builder. The D200 card entry type is mapped
 * to the library's own CardTransType. The host-side operation type given by the caller is stored
 * as the D200 transaction type.
 */
package ru.fenvavo.cardreaderlib.readers.host.d200;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;

/**
 * The reader library's completion data from a D200 transaction result.
 */
public class D200TransactionCompletionDataConverter {

    /**
     * The type argument is stored unchanged; nothing in result is used to work it out, so the
     * caller must pass the operation that was actually run.
     */
    public TransactionCompletionData convert(TransactionResultData result, TransactionTypeHostReader type) {
        return new TransactionCompletionData.Builder()
                .authorizationCode(result.getAuthorizationCode())
                .cardEntryType(cardTransType(result))
                .cardExpiryDate(result.getCardExpiryDate())
                .cardNumberHash(result.getCardNumberHash())
                .errorMessage(result.getErrorMessage())
                .maskedCardNumber(result.getMaskedCardNumber())
                .operationDateTime(result.getOperationDateTime())
                .paymentSystemName(result.getPaymentSystemName())
                .pinEntered(result.isPinEntered())
                .receipt(result.getReceipt())
                .requestId(result.getRequestId())
                .resultCode(result.getResultCode())
                .rrn(result.getRrn())
                .terminalNumber(result.getTerminalNumber())
                .transactionNumber(result.getTransactionNumber())
                .transactionTypeD200(type)
                .build();
    }

    /**
     * A null entry type gives null, so the builder gets no entry type at all rather than a
     * default.
     */
    private static CardTransType cardTransType(TransactionResultData result) {
        if (result.getCardEntryType() == null) {
            return null;
        }
        switch (result.getCardEntryType()) {
            case MANUAL:
                return CardTransType.MANUAL;
            case CHIP:
                return CardTransType.CHIP;
            case FALLBACK:
                return CardTransType.FALLBACK;
            // Both contactless kinds, stripe-like and EMV, become one CONTACTLESS value, so the
            // difference between them is lost after conversion.
            case CONTACTLESS_MS:
            case CONTACTLESS_EMV:
                return CardTransType.CONTACTLESS;
            case CLIENT_ID:
                return CardTransType.CLIENT_ID;
            // Any entry type not matched above lands here as MAGNETIC_STRIPE, including any
            // constant the D200 enum may gain.
            default:
                return CardTransType.MAGNETIC_STRIPE;
        }
    }
}
