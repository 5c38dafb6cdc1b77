/*
 * Declares a binder interface with two calls: one passes a string and gets a string back, the
 * other passes an int and gets an int back. Stub dispatches incoming calls to the implementation,
 * Proxy marshals calls from a client over an IBinder, and Default answers locally with null or 0.
 * Both sides write the interface token and then the argument, and each reply holds an exception
 * marker followed by the result.
 */
package com.zenvilin.drivers.fiscalcore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuth extends IInterface {
    public static final String DESCRIPTOR = "com.zenvilin.drivers.fiscalcore.IAuth";

    public String Exchange(String _param) throws RemoteException;

    public int Result(int _type) throws RemoteException;

    abstract class Stub extends Binder implements IAuth {
        /**
         * Call codes start at FIRST_CALL_TRANSACTION; Proxy and onTransact both use these, so
         * reordering them changes which method a given code reaches.
         */
        static final int TRANSACTION_Exchange = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_Result = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.zenvilin.drivers.fiscalcore.IAuth interface,
         * generating a proxy if needed.
         */
        public static IAuth asInterface(IBinder obj) {
            // A null binder yields null; a local IAuth in the same process is returned as is, so
            // its calls skip parceling.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAuth))) {
                return ((IAuth) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            // The token is checked only for codes in the user call range, so INTERFACE_TRANSACTION
            // can reply with the descriptor without a token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION &&
                    code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_Exchange: {
                    String _arg0;
                    // readString yields null when the caller sent null, and that null reaches
                    // Exchange unchanged.
                    _arg0 = data.readString();
                    String _result = Exchange(_arg0);
                    // Writes the no-exception marker first since the Proxy calls readException
                    // before reading the result.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_Result: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _result = Result(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IAuth {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String Exchange(String _param) throws RemoteException {
                // Parcels are taken from the pool and recycled in finally, so a RemoteException
                // from transact still releases them.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(_param);
                    // Flags 0 makes the call wait for the reply; readException rethrows an
                    // exception that the remote side wrote.
                    mRemote.transact(Stub.TRANSACTION_Exchange, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int Result(int _type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the int follows the token; the reply holds the marker and one int.
                    _data.writeInt(_type);
                    mRemote.transact(Stub.TRANSACTION_Result, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Fallback implementation with no remote side: Exchange gives null, Result gives 0 and
     * asBinder gives null.
     */
    class Default
            implements IAuth {
        @Override
        public String Exchange(String _param) throws RemoteException {
            return null;
        }

        @Override
        public int Result(int _type) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
