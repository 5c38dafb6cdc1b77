// Stand-in for the binder interface of the bank's UPOS client app (a vendor SDK with no served
// package): the members card_payment.SberbankUposCardPayment calls. The app itself can't be had,
// so asInterface gives only a service that lives in this process (null otherwise).
package ru.sberbank.uposdroidclient;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UposClientAidlInterface extends IInterface {

    void startPayment(String amountMinor, String currencyCode, boolean printOnClient) throws RemoteException;

    void startRefund(String amountMinor, String currencyCode, boolean printOnClient, String transactionId) throws RemoteException;

    void startReconciliation(boolean printOnClient) throws RemoteException;

    void printCompleted(boolean printed) throws RemoteException;

    void registerUposClientCallbackListener(UposClientCallbackListener listener) throws RemoteException;

    void unregisterUposClientCallbackListener(UposClientCallbackListener listener) throws RemoteException;

    abstract class Stub {
        public static UposClientAidlInterface asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(UposClientAidlInterface.class.getName());
            // A remote binder gives null here; AIDL's generated Stub returns a proxy.
            return local instanceof UposClientAidlInterface ? (UposClientAidlInterface) local : null;
        }
    }
}
