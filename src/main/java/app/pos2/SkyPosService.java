/*
 * Client side of a binder interface to a remote POS service. asInterface turns an IBinder into
 * either the service object from the same process or a Proxy that marshals each call. Each Proxy
 * method writes the interface token and its arguments into a request Parcel, transacts with a
 * fixed code, then reads an exception marker and the result from the reply. Parcelable arguments
 * and results are preceded by a 1/0 presence int, and callbacks travel as binders. Both parcels
 * are recycled in finally blocks, even when the call throws.
 */
package app.pos2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SkyPosService extends IInterface {

    ReconciliationInfo getDeviceInfo() throws RemoteException;

    /**
     * The state is a raw int taken straight from the reply.
     */
    int getState() throws RemoteException;

    /**
     * A null request is sent as a 0 marker. A null return means the reply marked no response.
     */
    PosResponse startTransaction(PaymentRequest2 request) throws RemoteException;

    PosResponse getLastResponse() throws RemoteException;

    void registerCallback(StateCallback callback) throws RemoteException;

    PosResponse cancelTransaction(PaymentRequest2 request) throws RemoteException;

    void unregisterCallback(StateCallback callback) throws RemoteException;

    static abstract class Stub extends Binder implements SkyPosService {
        /**
         * This string is written first into every request as the interface token, and
         * queryLocalInterface matches on it, so it must stay exactly as is.
         */
        private static final String DESCRIPTOR = "com.skytech.smartskyposlib.IPriroToPos";
        /**
         * The codes must match the remote side's numbering. They are not consecutive and are kept
         * as they stand.
         */
        static final int TRANSACTION_cancelTransaction = 6;
        static final int TRANSACTION_getDeviceInfo = 13;
        static final int TRANSACTION_getLastResponse = 7;
        static final int TRANSACTION_getState = 1;
        static final int TRANSACTION_registerCallback = 3;
        static final int TRANSACTION_startTransaction = 5;
        static final int TRANSACTION_unregisterCallback = 2;

        /**
         * A null binder gives null instead of a proxy.
         */
        public static SkyPosService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object registered under the descriptor is returned directly, with no
            // parcelling. Anything else is wrapped in a Proxy that marshals every call.
            if (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof SkyPosService)) {
                return new Proxy(binder);
            }
            return (SkyPosService) iInterfaceQueryLocalInterface;
        }

        /**
         * Returns null unless some code has assigned Proxy.sDefaultImpl.
         */
        public static SkyPosService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        // Each call falls back to the default implementation when the remote side does not handle the transaction.
        private static class Proxy implements SkyPosService {
            /**
             * Shared by all Proxy instances. When it is set, it receives calls whose transaction
             * the remote side reports as unhandled.
             */
            public static SkyPosService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }


            @Override
            public ReconciliationInfo getDeviceInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote does not handle the code. Only then,
                    // and only if a default is set, is the call redirected; otherwise the reply is
                    // parsed.
                    if (!this.mRemote.transact(TRANSACTION_getDeviceInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDeviceInfo();
                    }
                    // Rethrows any exception the service wrote into the reply. It must come before
                    // the result is read, because the exception header precedes the result.
                    _reply.readException();

                    // A nonzero marker means a parcelled object follows; zero means the service
                    // returned null.
                    if (_reply.readInt() != 0) {
                        return ReconciliationInfo.CREATOR.createFromParcel(_reply);
                    }
                    return null;
                } finally {
                    // Parcels come from a shared pool, so they are returned even on an early
                    // return or an exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_getState, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getState();
                    }
                    _reply.readException();

                    // No presence marker is used here, because an int cannot be null.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public PosResponse startTransaction(PaymentRequest2 request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Writes a presence marker of 1 followed by the request bundle, or just 0 for
                    // null. This is the same framing the reply uses for results.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_startTransaction, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback receives the original request object, not the parcel.
                        return Stub.getDefaultImpl().startTransaction(request);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        return PosResponse.CREATOR.createFromParcel(_reply);
                    }
                    return null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public PosResponse getLastResponse() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    if (!this.mRemote.transact(TRANSACTION_getLastResponse, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getLastResponse();
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        return PosResponse.CREATOR.createFromParcel(_reply);
                    }
                    return null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void registerCallback(StateCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback is sent as its binder so the service can call back into this
                    // process. A null callback sends a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The test is reversed from the value-returning methods. A handled call, or a
                    // missing default, leads to reading the reply's exception; only an unhandled
                    // call with a default set is redirected.
                    if (this.mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerCallback(callback);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PosResponse cancelTransaction(PaymentRequest2 request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Uses the same presence framing as startTransaction; only the transaction
                    // code differs.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_cancelTransaction, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().cancelTransaction(request);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        return PosResponse.CREATOR.createFromParcel(_reply);
                    }
                    return null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void unregisterCallback(StateCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same binder encoding as registerCallback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().unregisterCallback(callback);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
