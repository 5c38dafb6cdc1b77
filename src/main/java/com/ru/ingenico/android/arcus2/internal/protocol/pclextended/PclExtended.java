/*
 * Runs a card transaction on the terminal through an attached IPclService and reports the outcome
 * to a single OnTransactionStateListener. attachPclService must be called first, because
 * isConnected and doTransaction dereference the pclService field without checking it for null.
 * doTransaction builds an FC TLV request with getExtendedRequestData and a TransactionIn with
 * getPclTransaction, calls doTransactionEx on an io thread, and turns the TLV reply into a fresh
 * Transaction with parseTransactionResponse. The result is delivered on a Looper thread, either
 * the caller's or a newly started HandlerThread, and handlerThread is quit once the listener has
 * been called.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.pclextended;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alnolix.pclservice.IPclService;
import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclservice.TransactionOut;
import com.ru.ingenico.android.arcus2.OnConnectionStateListener;
import com.ru.ingenico.android.arcus2.OnTransactionStateListener;
import com.ru.ingenico.android.arcus2.Operation;
import com.ru.ingenico.android.arcus2.ResponseCode;
import com.ru.ingenico.android.arcus2.Transaction;
import com.ru.ingenico.android.arcus2.exception.OperationNotSupportedByProtocolException;
import com.ru.ingenico.android.arcus2.internal.protocol.ResponseCodeAbstractFactory;
import com.ru.ingenico.android.arcus2.internal.protocol.TransactionProtocol;
import com.ru.ingenico.android.arcus2.internal.tlv.ConstructedTag;
import com.ru.ingenico.android.arcus2.internal.tlv.IllegalTlvBufferException;
import com.ru.ingenico.android.arcus2.internal.tlv.PrimitiveTag;
import com.ru.ingenico.android.arcus2.internal.tlv.Tag;
import com.ru.ingenico.android.arcus2.internal.tlv.TlvBuilder;
import com.ru.ingenico.android.arcus2.internal.tlv.TlvParser;
import com.ru.ingenico.android.arcus2.internal.util.CurrencyUtil;
import com.ru.ingenico.android.arcus2.log.Log;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Класс, реализующий протокол взаимодействия с POS-терминалом
 */
public final class PclExtended implements TransactionProtocol {

    private static final String TAG           = PclExtended.class.getSimpleName();
    /**
     * Sets the size of the reply buffer and the starting value of messageLen passed to
     * doTransactionEx; after that call, messageLen[0] is taken as the number of reply bytes.
     */
    private static final int    MAX_MESSAGE_SIZE = 4096;
    private static final String PROTOCOL_NAME = "PclExtended";
    /**
     * parseTransactionResponse marks the transaction as needing a signature only when hexToString
     * of the 9FDC value equals this text exactly.
     */
    private static final String CVM_SIGNATURE = "1E0000";

    // Слушатель событий транзакции
    private OnTransactionStateListener transactionStateListener;
    // Поток, на котором выполняется транзакция
    private HandlerThread              handlerThread;
    // Ссылка на сервис, на котором выполняется протокол
    private WeakReference<IPclService> pclService;

    public PclExtended() {
        // The thread created here is not started; doTransaction replaces it with a new, started
        // one whenever the calling thread has no Looper.
        this.handlerThread = new HandlerThread(getName());
    }

    /**
     * Подключение сервиса PCL
     */
    public void attachPclService(@NonNull IPclService pclService) {
        // The service is held weakly, so once nothing else references it, it can be collected;
        // isConnected then reports false and doTransaction returns false.
        this.pclService = new WeakReference<>(pclService);
    }

    @Override
    public boolean isConnected() {
        // pclService stays null until attachPclService is called, so calling this method earlier
        // throws NullPointerException.
        IPclService service = pclService.get();
        if (service == null) {
            return false;
        }
        // Статус Pinpad терминала
        byte[] serverStatus = { 0 };
        // Получаем статус Pinpad терминала, связь активна при установленном бите 0x10
        if (service.serverStatus(serverStatus) && (serverStatus[0] & 0x10) != 0) {
            // For example, a status byte of 0x12 gives 0x12 & 0x10 = 0x10 and counts as connected;
            // 0x02 gives 0 and falls through to false, as does a false return from serverStatus.
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String getName() {
        return PROTOCOL_NAME;
    }


    @Override
    public void removeOnProtocolConnectionStateListener(OnConnectionStateListener listener) {
    }

    @Override
    public void setOnProtocolConnectionStateListener(@NonNull OnConnectionStateListener listener) {
    }

    @Override
    public void removeOnTransactionStateListener(OnTransactionStateListener listener) {
        // The listeners are compared by reference, so passing any other listener, or null while
        // one is set, leaves the current listener in place.
        if (this.transactionStateListener == listener){
            this.transactionStateListener = null;
        }
    }

    @Override
    public void setOnTransactionStateListener(@NonNull OnTransactionStateListener listener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.transactionStateListener = listener;
    }

    /**
     * Returns as soon as the work is scheduled, not when the terminal answers, and the outcome
     * arrives only through the listener. The result is a new Transaction, and the request object
     * passed in is only read.
     */
    @Override
    public boolean doTransaction(IPclService pclService, @NonNull final Transaction transaction) throws OperationNotSupportedByProtocolException {

        // This is the only early exit, and nothing is posted to the listener when the service
        // reference has been cleared.
        if (this.pclService.get() == null){
            return false;
        }

        // Rx работает в пределах потока
        // Инициализация Looper'а
        Looper looper = Looper.myLooper();
        // Rx needs a Looper to deliver results. A HandlerThread can be started only once, so this
        // branch starts a fresh one for each transaction.
        if (looper == null) {
            handlerThread = new HandlerThread(getName());
            handlerThread.start();
            // HandlerThread.getLooper blocks until the started thread has prepared its Looper, so
            // the Handler below never receives null.
            looper = handlerThread.getLooper();
        }

        // Создаем Callback handler - обработчик
        final Handler handler = new Handler(looper);

        // The Callable runs on Schedulers.io(), which keeps the blocking doTransactionEx call off
        // the Looper thread, and observeOn then moves the result back to that Looper. Because
        // onErrorReturn comes before subscribe, an exception thrown in the Callable reaches the
        // success consumer as an ERROR transaction rather than the error consumer.
        Single.fromCallable(new Callable<Transaction>() {
            @Override
            public Transaction call() throws Exception {
                // Создаем новую транзакцию
                final Transaction result = new Transaction();
                // Копируем в нее операцию и сохраняем название протокола
                result.setOperation(transaction.getOperation());
                // The error path writes the same key and value, so every result names this
                // protocol.
                result.getExtraData().putString("trans_protocol", getName());

                // Расширенный пакет - данные, содержащие тэги отправляемого сообщения
                byte[] extendedPack;
                // Максимальная длина сообщения, содержащие транзакцию
                byte[] message = new byte[MAX_MESSAGE_SIZE];
                try {
                    // Получаем расширенные данные транзакции
                    extendedPack = getExtendedRequestData(transaction);
                } catch (OperationNotSupportedByProtocolException e) {
                    Log.e(TAG, "doTransaction:", e);
                    result.setResponseCode(ResponseCode.OPERATION_NOT_SUPPORTED_BY_PROTOCOL);
                    // getExtendedRequestData runs before onTransactionStarted is posted, so for an
                    // unsupported operation the listener gets no start callback and sees only
                    // onTransactionFinished with OPERATION_NOT_SUPPORTED_BY_PROTOCOL.
                    return result;
                }

                // Формируем данные, которые прогрузим POS-терминалу
                TransactionIn transactionIn = getPclTransaction(transaction);
                // Данные транзакции, полученные от POS-терминала
                TransactionOut transactionOut = new TransactionOut();
                // Длина ожидаемого сообщения
                long[] messageLen = { MAX_MESSAGE_SIZE };

                // Оповещаем о старте транзакции в потоке обработчика
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the Runnable runs on the Looper, not when it
                        // is posted, so a listener removed in between receives no call.
                        if (transactionStateListener != null) {
                            transactionStateListener.onTransactionStarted();
                        }
                    }
                });

                // Стартуем транзакцию
                if(PclExtended.this.pclService.get().doTransactionEx(transactionIn, transactionOut, 0, extendedPack, extendedPack.length, message, messageLen)) {
                    // Parsing happens only when doTransactionEx returns true, and only the first
                    // messageLen[0] bytes are used. If the weak reference was cleared after the
                    // check in doTransaction, get() in the call above returns null, and the
                    // resulting exception becomes an ERROR result through onErrorReturn.
                    try {
                        // Парсим ответ сервера
                        parseTransactionResponse(result, message, messageLen[0]);
                    } catch (final InvalidDataException e) {
                        // Обработка некорректных данных
                        e.printStackTrace();
                        // tlvParser.process() fails before any field is filled in, so the result
                        // holds only the operation, the protocol name and ERROR, plus the currency
                        // set afterwards.
                        result.setResponseCode(ResponseCode.ERROR);
                    }
                } else {
                    // Ошибка
                    result.setResponseCode(ResponseCode.ERROR);
                }
                // Сохраняем валюту
                result.setCurrency(CurrencyUtil.getCurrency(Integer.valueOf(transactionOut.getCurrencyCode())));
                // Возвращаем результат
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.from(looper))
                .onErrorReturn(new Function<Throwable, Transaction>() {
                    // Builds a new ERROR transaction and keeps nothing already parsed; for
                    // example, a transaction reference such as "12a" makes Integer.valueOf throw
                    // inside getExtendedRequestData, and the flow ends here.
                    @Override
                    public Transaction apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        final Transaction result = new Transaction();
                        result.setOperation(transaction.getOperation());
                        result.getExtraData().putString("trans_protocol", getName());
                        result.setResponseCode(ResponseCode.ERROR);
                        return result;
                    }
                })
                .subscribe(new Consumer<Transaction>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Transaction transaction) throws Exception {
                        // Оповещение об окончании транзакции, возвращаем результат
                        if (transactionStateListener != null){
                            // The parameter shadows the request, so the listener receives the new
                            // result object built in the Callable, not the transaction passed to
                            // doTransaction.
                            transactionStateListener.onTransactionFinished(transaction);
                        }
                        // Выход из потока
                        handlerThread.quit();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // Оповещение о том, что транзакция прервана с ошибкой
                        if (transactionStateListener != null){
                            // onErrorReturn has already turned upstream errors into results, so
                            // this runs mainly when that function itself throws.
                            transactionStateListener.onTransactionInterrupted();
                        }
                        // Выход из потока
                        handlerThread.quit();
                    }
                });

        // A true return means only that the request was scheduled; the Disposable from subscribe
        // is not kept, so nothing here can cancel the transaction.
        return true;
    }

    /**
     * Формирование расширенных данных транзакции
     * @throws OperationNotSupportedByProtocolException
     */
    private byte[] getExtendedRequestData(@NonNull final Transaction transaction) throws OperationNotSupportedByProtocolException {
        // Расширенные данные
        byte[] result = new byte[0];
        // Получаем операцию протокола
        PclExtendedOperation operation = new PclExtendedProtocolOperationFactory().getProtocolOperation(transaction.getOperation());
        // A null from the factory means the protocol has no id for this operation; doTransaction
        // catches the exception and reports OPERATION_NOT_SUPPORTED_BY_PROTOCOL.
        if (operation == null){
            throw new OperationNotSupportedByProtocolException(transaction.getOperation(), this);
        }
        // Сформированные тэги
        final TlvBuilder builder = new TlvBuilder();
        // Константный тэг, общий для всех тэгов
        final ConstructedTag tag = new ConstructedTag("FC");
        // Добавляем очередной тэг
        builder.addTag(tag);
        // В текущем тэге добавляем его тэги. первый - id операции
        if (transaction.getOperation() != Operation.NONE) {
            // DC carries the one-byte operation id; for Operation.NONE it is left out, so the FC
            // container may carry no operation at all.
            PrimitiveTag tag1 = new PrimitiveTag("DC");
            tag1.setRawData(new byte[]{operation.getId()});
            tag.addTag(tag1);
        }
        // Доп преференции
        // Request reference - пользовательский идентификатор транзакции ставится им же
        if (!TextUtils.isEmpty(transaction.getRequestReference())) {
            PrimitiveTag tag2 = new PrimitiveTag("DD");
            // The reference is encoded with the platform default charset, and
            // parseTransactionResponse decodes DD back the same way.
            tag2.setRawData(transaction.getRequestReference().getBytes());
            tag.addTag(tag2);
        }
        // Terminal ID
        if (!TextUtils.isEmpty(transaction.getTerminalId())) {
            // The terminal ID must be exactly eight digits: "12345678" is sent in DFFF07 via
            // stringToHex, while "1234567" or "1234567A" is only logged and the request goes out
            // without it.
            if (!transaction.getTerminalId().matches("\\d{8}")) {
                Log.e(TAG, String.format(Locale.getDefault(),
                        "PCLExtended protocol supports TerminalIDs with length 8 and digits only. Current TID: %s",
                        transaction.getTerminalId()));
            } else {
                PrimitiveTag tag3 = new PrimitiveTag("DFFF07");
                tag3.setRawData(com.ru.ingenico.android.arcus2.internal.util.TextUtils.stringToHex(transaction.getTerminalId()));
                tag.addTag(tag3);
            }
        }
        if (!TextUtils.isEmpty(transaction.getTransactionReference())) {
            // The reference is trimmed and parsed as a signed int, so " 42 " becomes 42 and is
            // sent as the big-endian bytes 00 00 00 2A. Text that is not a number, or that exceeds
            // the int range, throws NumberFormatException, which this method does not catch.
            int intVal = Integer.valueOf(transaction.getTransactionReference().trim());
            ByteBuffer buffer = ByteBuffer.allocate(4);
            PrimitiveTag tag4 = new PrimitiveTag("DE");
            tag4.setRawData(buffer.putInt(intVal).array());
            tag.addTag(tag4);
        }
        Log.d(TAG, "getExtendedRequestData: Request data [" + com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(builder.asByteArray()) + "]");
        result = builder.asByteArray();
        return result;
    }

    /**
     * Создание объекта для связи с POS-терминалом
     */
    private TransactionIn getPclTransaction(Transaction transaction) {
        // Тип создаваемой транзакции
        String operation = "C";
        // Формируем транзакцию
        TransactionIn transactionIn = new TransactionIn();
        // Устанавливаем тип транзакции
        transactionIn.setOperation(operation);
        // Валюта
        if(!TextUtils.isEmpty(transaction.getCurrencyCode()))
            transactionIn.setCurrencyCode(transaction.getCurrencyCode());
        // Сумма транзакции
        if(!TextUtils.isEmpty(transaction.getAmount()))
            transactionIn.setAmount(transaction.getAmount().replaceAll("[^\\d]", ""));
        // The operation code is always "C", and the requested operation travels in the DC tag
        // instead. The amount keeps only its digits, so "12.50" becomes "1250"; an empty or null
        // amount or currency leaves that field unset.
        return transactionIn;
    }

    /**
     * Разбивает полученный массив байтов по тэгам и заполняет ими объект класса Transaction
     */
    private void parseTransactionResponse(@NonNull final Transaction transaction, @NonNull byte[] message, final long messageLen) throws InvalidDataException {
        // Maps the numeric CE status to a ResponseCode.
        final ResponseCodeAbstractFactory factory = new PclExtendedResponseCodeFactory();
        Log.d(TAG, "Getting transaction result from PinPad");
        Log.d(TAG, com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(message));
        // Cuts the buffer to the reported length, so a messageLen of 120 keeps bytes 0 to 119; the
        // log line above prints the whole buffer, including bytes past that length.
        byte[] responseData = Arrays.copyOf(message, (int)messageLen);

        // Создание парсера
        final TlvParser tlvParser = new TlvParser(responseData);
        try {
            tlvParser.process();
        } catch (final IllegalTlvBufferException e) {
            e.printStackTrace();
            // The exception carries the whole buffer, not the trimmed responseData.
            throw new InvalidDataException(message);
        }

        // Тэг возвращаемого статуса выполнения
        Tag tag = tlvParser.getTag(Tag.newInstance("CE"));
        // SetResponseCode
        if (tag != null) {
            // CE is read as a four-byte big-endian int, so 00 00 00 05 gives 5. Fewer than four
            // bytes throw BufferUnderflowException, which ends the transaction through
            // onErrorReturn. The raw number is also kept under protocol_response_code.
            int responseCode = ByteBuffer.wrap(tag.getRawData()).getInt();
            transaction.setResponseCode(factory.getResponseCode(responseCode));
            transaction.getExtraData().putInt("protocol_response_code", responseCode);
            Log.d(TAG, "Status Code >>> " + responseCode);
        }
        // Необходимость подписи
        tag = tlvParser.getTag(Tag.newInstance("9FDC"));
        if (tag != null) {
            String result = com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(tag.getRawData());
            // Any other value, or a null from hexToString, sets the flag to false; when the tag is
            // absent, the flag is left untouched.
            transaction.setSignatureRequired((result != null) && result.equals(CVM_SIGNATURE));
        }
        // Время транзакции
        tag = tlvParser.getTag(Tag.newInstance("9F21"));
        if (tag != null) {
            // The raw bytes are decoded as text with the platform default charset.
            transaction.setTransactionTime(new String(tag.getRawData()));
            Log.d(TAG, "Transaction time >>> " + transaction.getTransactionTime());
        }
        // Способ ввода карты
        tag = tlvParser.getTag(Tag.newInstance("9F39"));
        if (tag != null) {
            // Only the first byte is examined: 0x01 maps to entry mode 2, 0x02 to 4, 0x05 to 5,
            // 0x07 to 7, and any other value to 0. An empty value throws
            // ArrayIndexOutOfBoundsException.
            switch (tag.getRawData()[0]) {
                case 0x01 : // Manual key-in
                    transaction.setEntryMode(2);
                    break;
                case 0x02 :
                    transaction.setEntryMode(4);
                    break;
                case 0x05 : // Chip
                    transaction.setEntryMode(5);
                    break;

                case 0x07 : // Contactless
                    transaction.setEntryMode(7);
                    break;
                default:
                    transaction.setEntryMode(0);
                    break;
            }
            Log.d(TAG, "Entry mode >>> " + transaction.getEntryMode());
        }
        // Сумма в транзакции
        tag = tlvParser.getTag(Tag.newInstance("9F02"));
        if (tag != null) {
            String result = com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(tag.getRawData());
            if (result != null) {
                // In doTransaction, the result's currency is set only after this method returns,
                // so the decimal point is placed using whatever currency or currency code the
                // fresh result already holds. A non-numeric code throws NumberFormatException at
                // Integer.valueOf.
                Currency currency = transaction.getCurrency();
                if (currency == null && transaction.getCurrencyCode() != null) {
                    currency = CurrencyUtil.getCurrency(Integer.valueOf(transaction.getCurrencyCode()));
                }
                transaction.setAmount(com.ru.ingenico.android.arcus2.internal.util.TextUtils.insertAmountDecimalDot(result, currency));
                Log.d(TAG, "Authorized amount >>> " + transaction.getAmount());
            }
        }
        // Замаскированная карта клиента
        tag = tlvParser.getTag(Tag.newInstance("DF5A"));
        if (tag != null) {
            try {
                transaction.setMaskedPan(new String(tag.getRawData(), "US-ASCII"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                transaction.setMaskedPan(new String(tag.getRawData()));
            }
            Log.d(TAG, "Masked PAN >>> " + transaction.getMaskedPan());
        }
        // Online транзакция
        tag = tlvParser.getTag(Tag.newInstance("DFFF01"));
        if (tag != null) {
            // The transaction is online only when the first byte is exactly 0x01; any other value
            // sets false.
            transaction.setOnline((tag.getRawData())[0] == 0x01);
            Log.d(TAG, "Online >>> " + transaction.isOnline());
        }
        // Текущий результат операции
        tag = tlvParser.getTag(Tag.newInstance("DFFF02"));
        // DFFF02 is a fallback: it decides SUCCESS (first byte 0x00) or ERROR only while the code
        // is still UNKNOWN, so a CE value mapped to anything else wins. For that reason CE must be
        // handled before this tag.
        if (tag != null && transaction.getResponseCode() == ResponseCode.UNKNOWN) {
            transaction.setResponseCode((tag.getRawData())[0] == 0x00 ? ResponseCode.SUCCESS : ResponseCode.ERROR);
        }
        // Терминальный ID
        tag = tlvParser.getTag(Tag.newInstance("DFFF07"));
        if (tag != null) {
            // The value is read with hexToString, while the request side writes DFFF07 with
            // stringToHex.
            transaction.setTerminalId(com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(tag.getRawData()));
            Log.d(TAG, "Terminal ID >>> " + transaction.getTerminalId());
        }
        // Пользовательский ID транзакции
        tag = tlvParser.getTag(Tag.newInstance("DD"));
        if (tag != null) {
            // The value is decoded with the default charset, matching getBytes() on the request
            // side.
            transaction.setRequestReference(new String(tag.getRawData()));
            Log.d(TAG, "Request reference >>> " + transaction.getRequestReference());
        }
        // ID транзакции
        tag = tlvParser.getTag(Tag.newInstance("DE"));
        if (tag != null) {
            ByteBuffer buffer = ByteBuffer.wrap(tag.getRawData());
            // Decoded as four big-endian bytes into a decimal string, so 00 00 00 2A gives "42";
            // whitespace trimmed on sending is not restored.
            transaction.setTransactionReference(String.valueOf(buffer.getInt()));
            Log.d(TAG, "Transaction reference >>> " + transaction.getTransactionReference());
        }
        // Дата транзакции
        tag = tlvParser.getTag(Tag.newInstance("9A"));
        if (tag != null) {
            // Decoded with the default charset, like the transaction time.
            transaction.setTransactionDate(new String(tag.getRawData()));
            Log.d(TAG, "Transaction date >>> " + transaction.getTransactionDate()) ;
        }
        // Бренд карты
        tag = tlvParser.getTag(Tag.newInstance("42"));
        if (tag != null) {
            transaction.setCardBrandId(com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(tag.getRawData()));
        }
    }

}
