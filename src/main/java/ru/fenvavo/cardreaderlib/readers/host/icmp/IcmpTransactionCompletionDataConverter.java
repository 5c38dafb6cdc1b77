/*
 * Builds the module's TransactionCompletionData from an ICMP library result: it normalises the
 * payment system, then copies each result field into the builder one to one, attaching the
 * transaction type the caller already knows.
 */
package ru.fenvavo.cardreaderlib.readers.host.icmp;

import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.enums.CardPaymentSystem;

import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;

public class IcmpTransactionCompletionDataConverter {
    public TransactionCompletionData convert(TransactionResultData transactionResultData, TransactionTypeHostReader transactionTypeHostReader) {
        // A missing payment system is replaced with UNKNOWN so that name() below never runs on
        // null and the stored name is always a constant's name.
        CardPaymentSystem cardPaymentSystem = transactionResultData.getPaymentSystemName();
        if (cardPaymentSystem == null) {
            cardPaymentSystem = CardPaymentSystem.UNKNOWN;
        }
        String cardPaymentSystemName = cardPaymentSystem.name();
        // Integer.parseInt in this chain throws NumberFormatException when the result code is null
        // or not a decimal integer, e.g. "00" gives 0 while "A1" fails, and then no object is
        // built.
        return new TransactionCompletionData.Builder()
                .authorizationCode(transactionResultData.getAuthorizationCode())
                .cardExpiryDate(transactionResultData.getCardExpiryDate())
                .cardNumberHash(transactionResultData.getCardNumberHash())
                .errorMessage(transactionResultData.getErrorMessage())
                .maskedCardNumber(transactionResultData.getMaskedCardNumber())
                .operationDateTime(transactionResultData.getOperationDateTime())
                .paymentSystemName(cardPaymentSystemName)
                .requestId(transactionResultData.getRequestId())
                .resultCode(Integer.parseInt(transactionResultData.getResultCode()))
                .rrn(transactionResultData.getRrn())
                .terminalNumber(transactionResultData.getTerminalNumber())
                .transactionNumber(transactionResultData.getTransactionNumber())
                .transactionTypeD200(transactionTypeHostReader)
                .pinEntered(transactionResultData.isPinEntered())
                .sign(transactionResultData.isSignature())
                .cardEntryType(IcmpCardTransTypeConverter.convert(transactionResultData.getCardEntryType()))
                .receipt(transactionResultData.getReceipt())
                .build();
    }
}
