/*
 * Defines a Binder IPC contract with one call, printHtml, which hands an HTML string to a print
 * service. A client turns the service's IBinder into this interface with Stub.asInterface. A
 * binder from the same process is returned as is; otherwise a Proxy writes the descriptor token
 * and the string into a Parcel and transacts. On the service side, Stub.onTransact checks the
 * token, reads the string and passes it to the subclass's printHtml. Default does nothing, and its
 * asBinder returns null.
 */
package ru.zenvetia.printhtml;

import android.os.RemoteException;

/**
 * Сервис печати
 *
 * Наличие метода для печати Html
 */

public interface IPrintHtmlAIDL extends android.os.IInterface {
    /**
     * Proxy writes this string as the interface token and onTransact enforces it, so both sides
     * must share the same value.
     */
    java.lang.String DESCRIPTOR = "ru.zenvetia.printhtml.IPrintHtmlAIDL";

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ru.zenvetia.printhtml.IPrintHtmlAIDL {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ru.zenvetia.printhtml.IPrintHtmlAIDL interface,
         * generating a proxy if needed.
         */
        public static ru.zenvetia.printhtml.IPrintHtmlAIDL asInterface(android.os.IBinder obj) {
            // A null binder, such as one from a service that is not bound, yields null rather than
            // a Proxy.
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the object lives in this process, so calls skip Parcel
            // marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ru.zenvetia.printhtml.IPrintHtmlAIDL))) {
                return ((ru.zenvetia.printhtml.IPrintHtmlAIDL) iin);
            }
            return new ru.zenvetia.printhtml.IPrintHtmlAIDL.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only user call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION fall outside this range and are not checked.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_printHtml: {
                    java.lang.String _arg0;
                    // Arguments are read in the order Proxy writes them.
                    _arg0 = data.readString();
                    this.printHtml(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes other than printHtml's are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPrintHtmlAIDL {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void printHtml(String textHtml) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(textHtml);
                    // A flags value of 0 makes the call synchronous, so it blocks until the
                    // service replies.
                    mRemote.transact(Stub.TRANSACTION_printHtml, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    // Parcels from obtain() are recycled in finally, so they go back to the pool
                    // even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Proxy and onTransact must agree on this code for the call to be dispatched.
         */
        static final int TRANSACTION_printHtml = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    /**
     * Печать Html
     */
    void printHtml(String textHtml) throws RemoteException;

    /**
     * Default implementation for IPrintHtmlAIDL.
     */
    public static class Default implements ru.zenvetia.printhtml.IPrintHtmlAIDL {
        @Override
        public void printHtml(String textHtml) throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
