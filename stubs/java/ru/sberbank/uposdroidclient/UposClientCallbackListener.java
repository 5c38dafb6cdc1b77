// Stand-in for the callback interface of the bank's UPOS client app (a vendor SDK with no served
// package): what the app reports back to card_payment.SberbankUposCardPayment.
package ru.sberbank.uposdroidclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UposClientCallbackListener extends IInterface {

    void onTransactionCompleted(String transactionId) throws RemoteException;

    void onTransactionError(int errorCode, String errorMessage) throws RemoteException;

    void onPrintCheck(String receiptContent, int amountOfCopies) throws RemoteException;

    void onReconciliationCompleted() throws RemoteException;

    /**
     * No onTransact, so unlike AIDL, remote calls go unhandled.
     */
    abstract class Stub extends Binder implements UposClientCallbackListener {
        public Stub() {
            attachInterface(this, UposClientCallbackListener.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
