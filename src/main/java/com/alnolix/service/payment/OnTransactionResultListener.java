package com.alnolix.service.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback the payment service calls when a transaction ends: the result code and, when
 * present, the transaction's data. Code 1 on both sides.
 */
public interface OnTransactionResultListener extends IInterface {

    void onComplete(int resultCode, PaymentData paymentData) throws RemoteException;

    abstract class Stub extends Binder implements OnTransactionResultListener {
        private static final String DESCRIPTOR = "com.alnolix.service.payment.OnTransactionResultListener";

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface return this object within the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Throws SecurityException when the interface token is not DESCRIPTOR.
                parcel.enforceInterface(DESCRIPTOR);
                int resultCode = parcel.readInt();
                // 1 is followed by the parcelled data, 0 stands for null.
                PaymentData data = parcel.readInt() != 0 ? PaymentData.CREATOR.createFromParcel(parcel) : null;
                // For a call from another process this runs on a binder thread, not the main
                // thread.
                onComplete(resultCode, data);
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes go to Binder, which answers false.
            return super.onTransact(code, parcel, reply, flags);
        }
    }
}
