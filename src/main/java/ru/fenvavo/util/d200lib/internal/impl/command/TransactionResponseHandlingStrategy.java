/*
 * Decodes a transaction-result response from fixed byte offsets into a TransactionResultData and
 * hands it to the callback receiver's onTransactionCompleted. Text fields are sliced out, run
 * through ArrayUtils.fromCp866ToWin1251, decoded as windows-1251 and trimmed. Numeric fields go
 * through ByteUtils.bytesToIntReversed, and the card number hash is kept as hex of its raw bytes.
 * The receipt attached to the result is whatever the shared ReceiptHolder holds at the moment the
 * response is handled, so a receipt must be stored there before this runs to be included.
 */
package ru.fenvavo.util.d200lib.internal.impl.command;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.fenvavo.util.d200lib.dto.TransactionResultData;
import ru.fenvavo.util.d200lib.enums.CardEntryType;
import ru.fenvavo.util.d200lib.internal.InternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.util.ArrayUtils;
import ru.fenvavo.util.d200lib.util.ByteUtils;
import app.util.StringUtils2;

public class TransactionResponseHandlingStrategy implements CommandResponseHandlingStrategy {

    //indices and lengths of transaction result response fields
    private static final int TRANSACTION_RESULT_INDEX = 7;
    /**
     * Each field spans INDEX up to but not including INDEX + LENGTH, so the result code is bytes
     * 7–8 and the authorization code that follows starts right at 9.
     */
    private static final int TRANSACTION_RESULT_LENGTH = 2;

    private static final int AUTHORIZATION_CODE_INDEX = 9;
    private static final int AUTHORIZATION_CODE_LENGTH = 7;

    private static final int RRN_INDEX = 16;
    private static final int RRN_LENGTH = 13;

    private static final int TRANSACTION_NUMBER_INDEX = 29;
    private static final int TRANSACTION_NUMBER_LENGTH = 5;

    private static final int CARD_NUMBER_INDEX = 34;
    private static final int CARD_NUMBER_LENGTH = 20;

    private static final int CARD_EXPIRY_DATE_INDEX = 54;
    private static final int CARD_EXPIRY_DATE_LENGTH = 6;

    private static final int ERROR_MESSAGE_INDEX = 60;
    private static final int ERROR_MESSAGE_LENGTH = 32;

    private static final int TRANSACTION_DATE_INDEX = 92;
    private static final int TRANSACTION_DATE_LENGTH = 4;

    private static final int TRANSACTION_TIME_INDEX = 96;
    private static final int TRANSACTION_TIME_LENGTH = 4;

    private static final int TERMINAL_NUMBER_INDEX = 101;
    private static final int TERMINAL_NUMBER_LENGTH = 9;

    private static final int CARD_NAME_INDEX = 110;
    private static final int CARD_NAME_LENGTH = 32;

    private static final int CARD_NUMBER_HASH_INDEX = 142;
    private static final int CARD_NUMBER_HASH_LENGTH = 20;

    private static final int REQUEST_ID_INDEX = 195;
    private static final int REQUEST_ID_LENGTH = 4;

    /**
     * The flags word ends at byte 213, so a response shorter than 214 bytes has no flags; handle
     * falls back to defaults for that case.
     */
    private static final int FLAGS_INDEX = 210;
    private static final int FLAGS_LENGTH = 4;

    /**
     * Bits 16 and 17 of the flags word (0x30000); either one set means a PIN was entered.
     */
    private static final int PIN_ENTERED_MASK = 0b11_0000_0000_0000_0000;

    private static final String D200_DATE_TIME_PATTERN = "yyyyMMddHHmmss";

    private static final String WIN1251 = "windows-1251";

    private final InternalD200CallbackReceiver callbackReceiver;
    private final ReceiptHolder receiptHolder;

    public TransactionResponseHandlingStrategy(InternalD200CallbackReceiver callbackReceiver, ReceiptHolder receiptHolder) {
        this.callbackReceiver = callbackReceiver;
        this.receiptHolder = receiptHolder;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void handle(byte[] response) {
        // Logs the whole raw response as hex under the tag D200 before any parsing, so the bytes
        // are visible even if a field read below throws.
        Log.i("D200","Hex command execution result: " + StringUtils2.toHex(response));

        int resultCode;
        int requestId;
        String authorizationCode;
        String rrn;
        String transactionNumber;
        String maskedCardNumber;
        String cardExpiryDate;
        String errorMessage;
        int transactionDate;
        int transactionTime;
        String terminalNumber;
        String paymentSystemName;
        String cardNumberHash;
        CardEntryType cardEntryType;
        boolean pinEntered;

        resultCode = ByteUtils.bytesToIntReversed(ArrayUtils.copyOfRange(response, TRANSACTION_RESULT_INDEX, TRANSACTION_RESULT_INDEX + TRANSACTION_RESULT_LENGTH));

        // trim strips the fixed-width padding, including trailing NULs, since it removes every
        // char up to and including space from both ends.
        authorizationCode =
                new String(ArrayUtils.fromCp866ToWin1251(ArrayUtils.copyOfRange(response, AUTHORIZATION_CODE_INDEX, AUTHORIZATION_CODE_INDEX + AUTHORIZATION_CODE_LENGTH)), Charset.forName(WIN1251)).trim();

        rrn = new String(ArrayUtils.fromCp866ToWin1251(ArrayUtils.copyOfRange(response, RRN_INDEX, RRN_INDEX + RRN_LENGTH)), Charset.forName(WIN1251)).trim();

        transactionNumber =
                new String(ArrayUtils.fromCp866ToWin1251(ArrayUtils.copyOfRange(response, TRANSACTION_NUMBER_INDEX, TRANSACTION_NUMBER_INDEX + TRANSACTION_NUMBER_LENGTH)), Charset.forName(WIN1251)).trim();

        maskedCardNumber =
                new String(ArrayUtils.fromCp866ToWin1251(ArrayUtils.copyOfRange(response, CARD_NUMBER_INDEX, CARD_NUMBER_INDEX + CARD_NUMBER_LENGTH)), Charset.forName(WIN1251)).trim();

        cardExpiryDate = new String(ArrayUtils.fromCp866ToWin1251(ArrayUtils.copyOfRange(response, CARD_EXPIRY_DATE_INDEX, CARD_EXPIRY_DATE_INDEX + CARD_EXPIRY_DATE_LENGTH)), Charset.forName(WIN1251)).trim();

        errorMessage = new String(ArrayUtils.fromCp866ToWin1251(ArrayUtils.copyOfRange(response, ERROR_MESSAGE_INDEX, ERROR_MESSAGE_INDEX + ERROR_MESSAGE_LENGTH)), Charset.forName(WIN1251)).trim();

        transactionDate = ByteUtils.bytesToIntReversed(ArrayUtils.copyOfRange(response, TRANSACTION_DATE_INDEX, TRANSACTION_DATE_INDEX + TRANSACTION_DATE_LENGTH));

        transactionTime = ByteUtils.bytesToIntReversed(ArrayUtils.copyOfRange(response, TRANSACTION_TIME_INDEX, TRANSACTION_TIME_INDEX + TRANSACTION_TIME_LENGTH));

        terminalNumber = new String(ArrayUtils.fromCp866ToWin1251(ArrayUtils.copyOfRange(response, TERMINAL_NUMBER_INDEX, TERMINAL_NUMBER_INDEX + TERMINAL_NUMBER_LENGTH)), Charset.forName(WIN1251)).trim();

        paymentSystemName =
                new String(ArrayUtils.fromCp866ToWin1251(ArrayUtils.copyOfRange(response, CARD_NAME_INDEX, CARD_NAME_INDEX + CARD_NAME_LENGTH)), Charset.forName(WIN1251)).trim();

        // trim only removes NULs at the ends, so a name followed by a NUL and leftover bytes would
        // still carry them; cutting at the first NUL keeps just the name.
        int stringTerminatorIndex = paymentSystemName.indexOf("\0");
        if (stringTerminatorIndex != -1) {
            paymentSystemName = paymentSystemName.substring(0, stringTerminatorIndex);
        }

        // These 20 bytes are not text, so they are hex-encoded rather than decoded.
        cardNumberHash = StringUtils2.toHex(ArrayUtils.copyOfRange(response, CARD_NUMBER_HASH_INDEX, CARD_NUMBER_HASH_INDEX + CARD_NUMBER_HASH_LENGTH));

        requestId = ByteUtils.bytesToIntReversed(ArrayUtils.copyOfRange(response, REQUEST_ID_INDEX, REQUEST_ID_INDEX + REQUEST_ID_LENGTH));

        Date operationDateTime;
        try {
            // The date integer's decimal digits supply yyyyMMdd and the time is zero-padded to six
            // digits, so a time of 93005 becomes 093005 and hours below 10 stay aligned with
            // HHmmss; SimpleDateFormat uses the default locale and time zone.
            operationDateTime = new SimpleDateFormat(D200_DATE_TIME_PATTERN).parse(String.valueOf(transactionDate) + String.format(Locale.US, "%06d", transactionTime));
        } catch (ParseException e) {
            // An unparseable date and time leaves operationDateTime null rather than failing the
            // whole result.
            operationDateTime = null;
        }

        //flags field may be missing from the response
        try {
            int flags = ByteUtils.bytesToIntReversed(ArrayUtils.copyOfRange(response, FLAGS_INDEX, FLAGS_INDEX + FLAGS_LENGTH));

            pinEntered = (flags & PIN_ENTERED_MASK) > 0;
            cardEntryType = CardEntryType.getFromFlags(flags);
        } catch (Exception e) {
            // Any exception while reading or decoding the flags yields magnetic stripe and no PIN
            // instead of aborting the result.
            cardEntryType = CardEntryType.MAGNETIC_STRIPE;
            pinEntered = false;
        }

        TransactionResultData result = new TransactionResultData.Builder()
                .resultCode(resultCode)
                .authorizationCode(authorizationCode)
                .rrn(rrn)
                .transactionNumber(transactionNumber)
                .maskedCardNumber(maskedCardNumber)
                .cardExpiryDate(cardExpiryDate)
                .errorMessage(errorMessage)
                .operationDateTime(operationDateTime)
                .terminalNumber(terminalNumber)
                .paymentSystemName(paymentSystemName)
                .cardNumberHash(cardNumberHash)
                .requestId(requestId)
                .cardEntryType(cardEntryType)
                .pinEntered(pinEntered)
                .receipt(receiptHolder.getReceipt())
                .build();

        // Delivered synchronously on the thread that called handle.
        callbackReceiver.onTransactionCompleted(result);
    }
}
