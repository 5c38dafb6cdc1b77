/*
 * Turns the byte response of a card operation into a TransactionResultData.Builder. build decodes
 * the bytes with BerTlvDecoder into a tag-to-string map. appendBuilderFromTlvMap then copies each
 * field into the builder, hex-decoding text fields and deriving the CVM flags through CvmHolder
 * and the payment system from the BIN or the reported name. It finishes by running the validation
 * chosen for the operation type on the filled builder.
 */
package m4bank.ru.icmplibrary.operation.builder;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;
import m4bank.ru.icmplibrary.operation.enums.CardEntryType;
import m4bank.ru.icmplibrary.operation.enums.CardPaymentSystem;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpTransactionTag;
import m4bank.ru.icmplibrary.operation.strategy.ValidationFactoryMethod;
import m4bank.ru.icmplibrary.service.PclServiceReceiptCallbacks;

public class TransactionResultBuilder {

    private BerTlvDecoder berTlvDecoder;

    public TransactionResultBuilder() {
        this.berTlvDecoder = new BerTlvDecoder();
    }

    public TransactionResultData.Builder build(IcmpOperationType icmpOperationType, byte[] byteStream, long[] lens,
                                               PclServiceReceiptCallbacks pclServiceReceiptCallbacks) {
        // CvmHolder starts with pinEntered false and sign true; the CVM result tag later replaces
        // both flags only when it holds a code CvmHolder recognises.
        CvmHolder cvmHolder = new CvmHolder();

        // When the receipt callbacks report a signature, the flags are set to signature without
        // PIN before the response is read.
        if (pclServiceReceiptCallbacks.isSign()) {
            cvmHolder.setPinEntered(false);
            cvmHolder.setSign(true);
        }
        TransactionResultData.Builder builder = new TransactionResultData.Builder();

        // Null or empty bytes, or a decoded map with no fields, return the builder with no fields
        // set, and validation is skipped.
        if (byteStream != null && byteStream.length > 0) {
            HexUtil.toFormattedHexString(byteStream);
            Map tlvMap  = new BerTlvDecoder().decode(byteStream, lens);
            if (tlvMap  != null && !tlvMap.isEmpty()) {
                builder = appendBuilderFromTlvMap(
                        icmpOperationType, builder, tlvMap, cvmHolder, pclServiceReceiptCallbacks);
            }
        }

        return builder;
    }

    private TransactionResultData.Builder appendBuilderFromTlvMap(
            IcmpOperationType icmpOperationType, TransactionResultData.Builder builder, Map tlvMap,
            CvmHolder cvmHolder, PclServiceReceiptCallbacks pclServiceReceiptCallbacks) {

        // Код ответа транзакции.
        String resultCode = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_STATUS_CODE.getCodeTag());
        // Status code, BIN and card technology code stay hex strings as stored by the decoder,
        // while REFERENCE_TRANSACTION is already text.
        builder.resultCode(resultCode);

        // Референсный номер.
        String rrn = (String) tlvMap.get(IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag());
        builder.rrn(rrn);

        // Замаскированный номер карты.
        String bin = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_CARD_BIN.getCodeTag());
        String maskedPan = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_MASKED_PAN.getCodeTag());
        // The BIN is laid over the start of the masked PAN by MaskedPanBuilder.
        maskedPan = MaskedPanBuilder.create(bin, maskedPan);
        builder.maskedCardNumber(maskedPan);

        // Тип обработки карты
        String cardEntryTypeCode = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_CARD_TECHNOLOGY.getCodeTag());
        builder.cardEntryType(CardEntryType.getFromCode(cardEntryTypeCode));

        // Устновка флагов для Signature и Pin.
        String methodIdentFlagHex = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_CVM_RESULT.getCodeTag());
        // Only the first two hex digits of the CVM result select the flags; a missing or
        // unrecognised value keeps the earlier flags.
        cvmHolder.initTypeCvm(methodIdentFlagHex);

        builder.pinEntered(cvmHolder.isPinEntered());
        builder.signature(cvmHolder.isSign());

        // Платежная система.
        CardPaymentSystem paymentName = new CardPaymentSystemCreater().getPaymentSystem(
                (String) tlvMap.get(IcmpTransactionTag.RESPONSE_CARD_BIN.getCodeTag()));
        // The BIN prefix gives the first choice; a name reported by the terminal replaces it when
        // it maps to a known CardPaymentSystem.
        String paymentNameHex = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_PAYMENT_SYSTEM_NAME.getCodeTag());
        paymentNameHex = HexUtil.hexToString(paymentNameHex);
        if (paymentNameHex != null && CardPaymentSystem.getFromName(paymentNameHex) != CardPaymentSystem.UNKNOWN) {
            paymentName = CardPaymentSystem.getFromName(paymentNameHex);
        }
        builder.paymentSystemName(paymentName);

        // Идентификатор терминала.
        String terminalId = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_TERMINAL_ID.getCodeTag());
        // Terminal ID, cardholder name, expiry date, authorisation code, transaction number and
        // host result code arrive as hex and are decoded to text.
        terminalId = HexUtil.hexToString(terminalId);
        builder.terminalNumber(terminalId);
        // Имя владельца карты.
        String cardHolderNameHex = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_CARDHOLDER_NAME.getCodeTag());
        cardHolderNameHex = HexUtil.hexToString(cardHolderNameHex);
        builder.cardHolderName(cardHolderNameHex);
        // Дата истечения срока действия карты.
        String cardExpiryDateA = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_EXPIRE_DATE.getCodeTag());
        builder.cardExpiryDate(HexUtil.hexToString(cardExpiryDateA));

        // Код авторизации.
        if (tlvMap.get(IcmpTransactionTag.RESPONSE_AUTHORIZED_CODE.getCodeTag()) != null) {
            String authorizedCode = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_AUTHORIZED_CODE.getCodeTag());
            authorizedCode = HexUtil.hexToString(authorizedCode);
            builder.authorizationCode(authorizedCode);
        } else {
            // Without an authorisation code tag, the host result code is stored as the
            // authorisation code.
            String authorizedCode = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_HOST_RESULT_CODE.getCodeTag());
            authorizedCode = HexUtil.hexToString(authorizedCode);
            builder.authorizationCode(authorizedCode);
        }

        // Идентификатор транзакции.
        String transactionNumber = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_TRANSACTION_NUMBER.getCodeTag());
        transactionNumber = HexUtil.hexToString(transactionNumber);
        builder.transactionNumber(transactionNumber);

        // Код ошибки.
        String hostResultCode = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_HOST_RESULT_CODE.getCodeTag());
        hostResultCode = HexUtil.hexToString(hostResultCode);
        builder.hostResultCode(hostResultCode);

        // Дата операции.
        Date operationDate = null;
        // Date and time tags are concatenated as raw hex strings, so the date must read as six
        // digits yyMMdd and the time as six digits HHmmss; the default time zone applies.
        @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("yyMMdd" + "HHmmss");
        try {
            String dateStrTemp = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_TRANSACTION_DATE.getCodeTag());
            String timeStrTemp = (String) tlvMap.get(IcmpTransactionTag.RESPONSE_TRANSACTION_TIME.getCodeTag());
            // If either tag is absent, the text "null" enters the string and parsing throws; the
            // ParseException is swallowed, so the date stays null.
            operationDate = sdf.parse(dateStrTemp+timeStrTemp);
        } catch (ParseException ex) { }

        // The date is the last field set before validation, which runs the strategy for
        // icmpOperationType on the full builder with the decoded terminal ID, the
        // REFERENCE_TRANSACTION text and the raw status code.
        builder.operationDateTime(operationDate);

        // Валидация.
        new ValidationFactoryMethod().getValidation(icmpOperationType)
                .validate(icmpOperationType, builder,
                          HexUtil.hexToString((String) tlvMap.get(IcmpTransactionTag.RESPONSE_TERMINAL_ID.getCodeTag())),
                          (String) tlvMap.get(IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag()),
                          (String) tlvMap.get(IcmpTransactionTag.RESPONSE_STATUS_CODE.getCodeTag()));

        return builder;
    }
}
