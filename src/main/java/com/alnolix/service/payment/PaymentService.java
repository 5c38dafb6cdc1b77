/*
 * Client side of the payment binder interface. asInterface gives a PaymentService, and its Proxy
 * sends all five methods through the one helper call. That helper writes the interface token and
 * at most one argument, sends the code and waits for the reply. getTids reads a typed list of
 * TidInfo from that reply. pay and update send a request, and the two listener methods send the
 * binder through which the service reports each outcome.
 */
package com.alnolix.service.payment;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the terminal's payment service: its terminal ids, starting a purchase,
 * acting on a past transaction (refund) and the listeners that get the outcome. Codes 1 to 5 in
 * the order declared; both sides must agree on them.
 */
public interface PaymentService extends IInterface {

    List<TidInfo> getTids() throws RemoteException;

    void pay(TransactionRequest request) throws RemoteException;

    void update(TransactionActionRequest request) throws RemoteException;

    void addOnTransactionResultListener(OnTransactionResultListener listener) throws RemoteException;

    void removeOnTransactionResultListener(OnTransactionResultListener listener) throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "com.alnolix.service.payment.PaymentService";

        /**
         * Null for a null binder; an object of this process is returned as it is, any other is
         * wrapped in a Proxy.
         */
        public static PaymentService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PaymentService) {
                return (PaymentService) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements PaymentService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes a listener's binder when one is given, otherwise the request behind a 1
             * marker, otherwise int 0. Code 1 (getTids) takes no argument, so nothing follows the
             * token. For example, pay(null) writes the token and then 0, and
             * removeOnTransactionResultListener(null) has neither listener nor request, so it
             * writes 0 as well.
             */
            private Parcel call(int code, Parcelable arg, IInterface listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (listener != null) {
                        data.writeStrongBinder(listener.asBinder());
                    } else if (arg != null) {
                        // 1 is followed by the parcelled request, 0 stands for null.
                        data.writeInt(1);
                        arg.writeToParcel(data, 0);
                    } else if (code != 1) {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    // The reply is left open because the caller reads its result after this
                    // returns and then recycles it; only data is recycled in finally.
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public List<TidInfo> getTids() throws RemoteException {
                Parcel reply = call(1, null, null);
                try {
                    // Builds the list from the reply with TidInfo.CREATOR, so the service must
                    // write it as a typed list in the same layout.
                    return reply.createTypedArrayList(TidInfo.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void pay(TransactionRequest request) throws RemoteException {
                // This reply carries no result, so it is recycled at once; a failure on the
                // service side still surfaces as an exception thrown from call.
                call(2, request, null).recycle();
            }

            @Override
            public void update(TransactionActionRequest request) throws RemoteException {
                call(3, request, null).recycle();
            }

            @Override
            public void addOnTransactionResultListener(OnTransactionResultListener listener) throws RemoteException {
                call(4, null, listener).recycle();
            }

            @Override
            public void removeOnTransactionResultListener(OnTransactionResultListener listener) throws RemoteException {
                call(5, null, listener).recycle();
            }
        }
    }
}
