/*
 * Declares a binder callback that reports an error as an operation number, a stage string, a code
 * and a description, with no return value. Stub unpacks incoming calls and hands them to
 * HandleException, Proxy packs the four values for a remote callee, and Default ignores every
 * call. The four arguments travel in declaration order on both sides.
 */
package com.zenvilin.drivers.fiscalcore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExceptionCallback extends IInterface {
    public static final String DESCRIPTOR = "com.zenvilin.drivers.fiscalcore.IExceptionCallback";

    public void HandleException(int operation, String stage, int code, String desc)
            throws RemoteException;

    abstract class Stub extends Binder implements IExceptionCallback {
        /**
         * The only call code; any other code except INTERFACE_TRANSACTION falls through to
         * Binder.onTransact.
         */
        static final int TRANSACTION_HandleException = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.zenvilin.drivers.fiscalcore.IExceptionCallback
         * interface,
         * generating a proxy if needed.
         */
        public static IExceptionCallback asInterface(IBinder obj) {
            // Null in gives null out; a same-process implementation is used directly, otherwise a
            // Proxy wraps the binder.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IExceptionCallback))) {
                return ((IExceptionCallback) iin);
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
            // The token is checked only for user call codes, so the descriptor query still works
            // without one.
            if (code >= IBinder.FIRST_CALL_TRANSACTION &&
                    code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_HandleException: {
                    int _arg0;
                    // Reads int, string, int, string, the exact order the Proxy writes; swapping
                    // two reads of the same type would silently pass the wrong value.
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    String _arg3;
                    _arg3 = data.readString();
                    this.HandleException(_arg0, _arg1, _arg2, _arg3);
                    // A reply is written even with no return value, since the Proxy waits for it
                    // and calls readException.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IExceptionCallback {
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
            public void HandleException(int operation, String stage, int code, String desc)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in parameter order to match the reads in onTransact.
                    _data.writeInt(operation);
                    _data.writeString(stage);
                    _data.writeInt(code);
                    _data.writeString(desc);
                    // Not a one-way call: flags 0 blocks the caller until the handler finishes, so
                    // a slow handler delays the reporting side.
                    mRemote.transact(Stub.TRANSACTION_HandleException, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: HandleException discards its arguments and asBinder returns null.
     */
    class Default
            implements IExceptionCallback {
        @Override
        public void HandleException(int operation, String stage, int code, String desc)
                throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
