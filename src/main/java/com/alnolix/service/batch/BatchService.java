/*
 * Client side of the batch binder interface. asInterface turns a binder into a BatchService: an
 * object of this process comes back as it is, and any other is wrapped in a Proxy that writes each
 * call into a Parcel. closeBatch sends transaction 1 with the request behind a 1/0 null marker.
 * addBatchCloseListener sends transaction 2 with the listener's binder, through which the service
 * can call that listener back. Each proxy call waits for the reply, rethrows any exception the
 * service wrote there, and recycles both parcels.
 */
package com.alnolix.service.batch;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the terminal's batch service: closing the batch of a terminal id and the
 * listener that gets the outcome. Codes 1 and 2; both sides must agree on them.
 */
public interface BatchService extends IInterface {

    void closeBatch(BatchCloseRequest request) throws RemoteException;

    void addBatchCloseListener(OnBatchCloseResultListener listener) throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "com.alnolix.service.batch.BatchService";

        public static BatchService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process and
            // was attached under this descriptor; in that case calls skip parcelling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BatchService) {
                return (BatchService) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements BatchService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void closeBatch(BatchCloseRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The receiving side checks this token before reading, so DESCRIPTOR must
                    // equal the string the service uses.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(1, data, reply, 0);
                    // readException rethrows an exception the service wrote into the reply;
                    // without it a failure on the service side would go unnoticed here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addBatchCloseListener(OnBatchCloseResultListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener goes out as a null binder rather than failing on this side.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
