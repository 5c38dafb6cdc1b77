/*
 * Callback base for payment engine events: device scanning, login, payment lists, reversals,
 * purchase and gift results, status changes, errors, update checks and reader updates. Every
 * method has an empty body, so a subclass overrides only the events it needs and the rest are
 * ignored.
 */
package ru.elsatra.PMCore;

import android.bluetooth.BluetoothDevice;

import ru.elsatra.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;

@SuppressWarnings("EmptyMethod")
public class PMEngineEvents {

    public void deviceScanFinished() {
    }

    public void deviceListUpdated(BluetoothDevice device) {
    }

    public void loginSuccess(LoginResponse loginResponse) {
    }

    public void getPaymentsResult(GetPaymentsResponse getPaymentsResponse) {
    }

    public void reversalPaymentResult(String paymentId, int result) {
    }

    public void paymentDataReceived(PurchaseResult purchaseResult) {
    }

    public void giftDataReceived(String giftAmount) {
    }

    public void paymentStatusUpdated(PMEngine.PMStatus status, Object ojb) {
    }

    public void updateRequired() {
    }

    public void errorOccured(int error, String message) {
    }

    public void checkUpdates(Boolean has_updates) {
    }

    public void readerUpdated(Boolean readerUpdated) {
    }
}
