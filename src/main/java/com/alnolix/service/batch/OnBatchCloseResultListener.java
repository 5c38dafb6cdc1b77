/*
 * Callback from the service to the app: the app subclasses Stub, implements onCompleted and
 * registers it through BatchService.addBatchCloseListener. On code 1, onTransact checks the
 * descriptor, reads the result code and then the string list of ids. It hands them to onCompleted
 * and then writes an exception-free reply.
 */
package com.alnolix.service.batch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback the batch service calls when a batch close ends: the result code and the ids of
 * the transactions the batch held. Code 1 on both sides.
 */
public interface OnBatchCloseResultListener extends IInterface {

    void onCompleted(int resultCode, List transactionIdList) throws RemoteException;

    abstract class Stub extends Binder implements OnBatchCloseResultListener {
        private static final String DESCRIPTOR = "com.alnolix.service.batch.OnBatchCloseResultListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                int resultCode = parcel.readInt();
                // createStringArrayList gives null when the sender wrote a null list, so
                // onCompleted has to accept a null list.
                List ids = parcel.createStringArrayList();
                onCompleted(resultCode, ids);
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, parcel, reply, flags);
        }
    }
}
