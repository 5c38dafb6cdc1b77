/*
 * Declares the callbacks a PaymentController client implements to follow a payment: reader and
 * battery events, configuration progress, PIN entry, transaction start, errors and the final
 * result, plus Mifare and NFC APDU results. Some callbacks return a value (a boolean, an index or
 * a chosen input type), so the implementation's answer is handed back to the calling code.
 */
package ibox.pro.sdk.external;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public interface PaymentControllerListener {
    void onAutoConfigFinished(boolean success, String message, boolean updateState);

    void onAutoConfigUpdate(double value);

    void onBatteryState(double value);

    boolean onCancellationTimeout();

    /**
     * Receives the schedule as a list of date–amount pairs together with a total amount, and
     * answers with a boolean.
     */
    boolean onConfirmSchedule(List<Map.Entry<Date, Double>> scheduleList, double totalAmount);

    void onError(PaymentController.PaymentError code, String text);

    void onFinishMifareCard(boolean success);

    void onFinished(PaymentResultContext res);

    void onOperateMifareCard(Hashtable<String, String> decodeData);

    void onPinEntered();

    void onPinRequest();

    void onReadMifareCard(Hashtable<String, String> decodeData);

    void onReaderEvent(PaymentController.ReaderEvent e);

    void onReturnNFCApduResult(boolean success, String apduResult, int apduStatusWord);

    void onReturnPowerOffNFCResult(boolean success);

    void onReturnPowerOnNFCResult(boolean success);

    boolean onScheduleCreationFailed(PaymentController.PaymentError error, String text);

    void onSearchMifareCard(Hashtable<String, String> decodeData);

    int onSelectApplication(List<String> applications);

    /**
     * Is given the list of available input types and returns one PaymentInputType value.
     */
    PaymentController.PaymentInputType onSelectInputType(List<PaymentController.PaymentInputType> values);

    void onSwitchedToCNP();

    void onTransactionStarted(String transactionID);

    void onTransferMifareData(String sendData);

    void onVerifyMifareCard(boolean success);

    void onWriteMifareCard(boolean success);
}
