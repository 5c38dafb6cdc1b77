/*
 * Defines a binder interface with two lookups keyed by a ParcelableUUID: one returns a receipt
 * Uri, the other a PaymentData record. Stub is the server side: onTransact reads the call code,
 * checks the interface token, unmarshals the argument, calls the implementation and writes the
 * result. Proxy is the client side and builds the matching parcels, and asInterface picks between
 * a local Stub and a Proxy. Client and server share the call codes and the layout of a presence
 * flag followed by the object.
 */
package com.alnolix.service.transactions;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alnolix.service.payment.PaymentData;

public interface TransactionLogService extends IInterface {

    Uri getReceipt(ParcelableUUID uuid) throws RemoteException;

    PaymentData getTransaction(ParcelableUUID uuid) throws RemoteException;

    abstract class Stub extends Binder implements TransactionLogService {
        private static final String DESCRIPTOR = "com.alnolix.service.transactions.TransactionLogService";
        /**
         * Call codes shared with the Proxy, which uses the literals 2 and 1 directly, so each pair
         * must stay equal.
         */
        static final int TRANSACTION_getReceipt = 2;
        static final int TRANSACTION_getTransaction = 1;

        private static class Proxy implements TransactionLogService {
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public Uri getReceipt(ParcelableUUID parcelableUUID) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null uuid is sent as flag 0 with no body; otherwise flag 1 precedes the
                    // uuid's own fields, and the server reads the same flag to rebuild the uuid or
                    // pass null.
                    if (parcelableUUID != null) {
                        data.writeInt(1);
                        parcelableUUID.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call; readException then rethrows any
                    // exception the server wrote before the result.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // Flag 0 in the reply means the server returned null, so null is returned
                    // without reading a Uri.
                    return reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PaymentData getTransaction(ParcelableUUID parcelableUUID) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (parcelableUUID != null) {
                        data.writeInt(1);
                        parcelableUUID.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? PaymentData.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.alnolix.service.transactions.TransactionLogService");
        }

        /**
         * Returns null for a null binder and the object itself when it is a local
         * TransactionLogService in this process. Otherwise it returns a Proxy that marshals each
         * call.
         */
        public static TransactionLogService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.alnolix.service.transactions.TransactionLogService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof TransactionLogService)) {
                return new Proxy(iBinder);
            }
            return (TransactionLogService) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            ParcelableUUID transactionUuid;
            ParcelableUUID receiptUuid;
            // Routes code 2 to getReceipt and 1 to getTransaction; 1598968902 answers with the
            // descriptor, and anything else goes to Binder.
            if (code != 1) {
                if (code == 2) {
                    // enforceInterface rejects a parcel whose token doesn't match DESCRIPTOR
                    // before any argument is read.
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        receiptUuid = ParcelableUUID.CREATOR.createFromParcel(parcel);
                    } else {
                        receiptUuid = null;
                    }
                    Parcelable receipt = getReceipt(receiptUuid);
                    // The no-exception marker must come before the result because the Proxy calls
                    // readException before reading the flag.
                    reply.writeNoException();
                    if (receipt != null) {
                        reply.writeInt(1);
                        receipt.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                } else if (code != 1598968902) {
                    return super.onTransact(code, parcel, reply, flags);
                } else {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            } else {
                parcel.enforceInterface(DESCRIPTOR);
                if (parcel.readInt() != 0) {
                    transactionUuid = ParcelableUUID.CREATOR.createFromParcel(parcel);
                } else {
                    transactionUuid = null;
                }
                Parcelable transaction = getTransaction(transactionUuid);
                reply.writeNoException();
                if (transaction != null) {
                    reply.writeInt(1);
                    transaction.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        }
    }
}
