/*
 * Declares the callbacks through which a card reader reports to the payment controller: init and
 * auto-configuration progress, connection and battery state, swipes, chip and contactless
 * detection, PIN entry, EMV completion and Mifare card operations. Most callbacks return nothing.
 * onProcessOnline and onSelectApplication return a value, so the reader's flow cannot go on until
 * the listener answers. The three nested enums carry the values that onEvent, onEMVFinished and
 * onPinPadPressed report.
 */
package ibox.pro.sdk.external.hardware.reader;

import java.util.Hashtable;
import java.util.List;

/**
 * Что ридер сообщает контроллеру платежей: подключение, карта, PIN, EMV-транзакция, NFC и Mifare.
 */
public interface ReaderListener {

    /** Событие ридера вне хода транзакции. */
    enum ReaderEvent {
        /**
         * Some events share a meaning with dedicated callbacks, such as PIN_TIMEOUT with
         * onPinTimeout and CONNECTED or DISCONNECTED with onConnectionChanged. A listener that
         * handles both forms should not react twice.
         */
        START_INIT,
        INIT_SUCCESSFULLY,
        INIT_FAILED,
        CONNECTED,
        DISCONNECTED,
        WAITING_FOR_CARD,
        SWIPE_CARD,
        BAD_SWIPE,
        EJECT_CARD,
        CARD_TIMEOUT,
        PIN_TIMEOUT,
        LOW_BATTERY,
        EMV_TRANSACTION_STARTED,
        NFC_TRANSACTION_STARTED,
        PAYMENT_CANCELED
    }

    /** Итог EMV-транзакции на ридере. */
    enum TransactionResult {
        /**
         * Of these results only APPROVED names an approved transaction; every other value ends the
         * EMV flow without approval.
         */
        APPROVED,
        DECLINED,
        TERMINATED,
        CANCEL,
        ZERO_TRAN_EMV,
        CONDITION_NOT_SATISFIED,
        CAPK_FAIL,
        NOT_ICC,
        MISSING_MANDATORY_DATA,
        INVALID_ICC_DATA,
        NO_EMV_APPS,
        CARD_BLOCKED,
        APPLICATION_BLOCKED,
        DEVICE_ERROR,
        CARD_NOT_SUPPORTED,
        EMV_NOT_ALLOWED,
        NFC_LIMIT_EXCEEDED
    }

    /** Клавиша пин-пада ридера. */
    enum PinPadKeyCode {
        /**
         * KEY_CANCEL is the only key reported, so onPinPadPressed signals a cancel on the pin pad.
         */
        KEY_CANCEL
    }

    void onAutoConfigError();

    void onAutoConfigFinished(String result, boolean isDefaultConfig);

    void onAutoConfigProgress(double progress);

    void onBatteryStatus(int power);

    void onCardSwiped(String cardData);

    void onConnectionChanged(boolean connected);

    /**
     * batchData is passed with every result, not only with APPROVED.
     */
    void onEMVFinished(TransactionResult transactionResult, String batchData);

    void onEMVInserted();

    void onError();

    void onEvent(ReaderEvent event);

    void onFinishMifareCardResult(boolean result);

    void onHashPanReceived(String hashPan);

    void onSearchMifareCardResult(Hashtable<String, String> result);

    void onNFCDetected();

    void onOperateMifareCardResult(Hashtable<String, String> result);

    void onPinEntered(String pinInfo);

    void onPinPadPressed(PinPadKeyCode keyCode);

    void onPinRequest();

    void onPinTimeout();

    /**
     * The returned String goes back to the reader as the listener's answer to readerData, so this
     * call blocks the reader until the listener returns.
     */
    String onProcessOnline(String readerData);

    void onReadMifareCardResult(Hashtable<String, String> result);

    void onReturnNFCApduResult(boolean result, String apdu, int outlen);

    void onReturnPowerOffNFCResult(boolean result);

    void onReturnPowerOnNFCResult(boolean result);

    /**
     * The returned int is the listener's choice for the applicationIDs list, read by the reader
     * once the call returns.
     */
    int onSelectApplication(List<String> applicationIDs);

    void onStartInit();

    void onStopInit(boolean success);

    void onTransferMifareData(String data);

    void onVerifyMifareCardResult(boolean result);

    void onWaitingForCard();

    void onWaitingForCardCanceled();

    void onWriteMifareCardResult(boolean result);
}
