/*
 * Client side of a Binder interface to a payment service in another process. asInterface returns
 * the in-process implementation when the binder has one; otherwise it wraps the binder in Proxy2.
 * For each call, Proxy2 writes the interface descriptor and the arguments into a Parcel, sends it
 * with a fixed transaction code, rethrows any remote exception and reads the result back as a map.
 * The codes and the argument order form a contract with the remote side and must match it exactly.
 */
package payment.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface PaymentService2 extends IInterface {
    void cancelOperation() throws RemoteException;

    Map getSessionInfo() throws RemoteException;

    Map startPayment(double d, String params, String rnn, String crn,
                     String serviceGuid, String serviceID, String arg7, String arg8, String arg9, String arg10) throws RemoteException;

    Map getDeviceInfo() throws RemoteException;

    Map queryTransaction(String id, String json, String extra) throws RemoteException;

    public static abstract class Stub extends Binder implements PaymentService2 {
        private static class Proxy2 implements PaymentService2 {
            /**
             * Binder of the remote service, used by every transact call and returned by asBinder.
             */
            private IBinder remote;

            @Override
            public void cancelOperation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dataphone.paylibservice.IPaymentService");
                    // Code 12 with flags 0 is a synchronous call that blocks until the remote side
                    // replies.
                    this.remote.transact(12, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply, before any
                    // result is read.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public java.util.Map getSessionInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dataphone.paylibservice.IPaymentService");
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The class loader lets the parcel resolve the classes of values in the
                    // returned map.
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.Map startPayment(double sum, String params, String terminal,
                                              String serviceLocation, String serviceGuid, String serviceID, String arg7,
                                              String arg8, String arg9, String arg10) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dataphone.paylibservice.IPaymentService");
                    // The remote side reads these in the same order, so reordering or adding
                    // arguments breaks the call.
                    _data.writeDouble(sum);
                    _data.writeString(params);
                    _data.writeString(terminal);
                    _data.writeString(serviceLocation);
                    _data.writeString(serviceGuid);
                    _data.writeString(serviceID);
                    _data.writeString(arg7);
                    _data.writeString(arg8);
                    _data.writeString(arg9);
                    _data.writeString(arg10);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.Map getDeviceInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dataphone.paylibservice.IPaymentService");
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.Map queryTransaction(String id, String json, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dataphone.paylibservice.IPaymentService");
                    _data.writeString(id);
                    _data.writeString(json);
                    _data.writeString(extra);
                    // Code 5 carries the three strings in parameter order.
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }
        }

        public static PaymentService2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                // A null binder yields null rather than a proxy.
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.dataphone.paylibservice.IPaymentService");
            // A local interface of another type also falls back to a proxy, so any non-null binder
            // yields a PaymentService2.
            return (localInterface == null || !(localInterface instanceof PaymentService2)) ? new PaymentService2.Stub.Proxy2(iBinder) : (PaymentService2) localInterface;
        }
    }
}
