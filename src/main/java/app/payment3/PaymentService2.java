/*
 * Client side of a Binder interface to a payment service, identified by a fixed descriptor string.
 * Stub.asInterface hands back the service object directly when it lives in the calling process,
 * and otherwise wraps the IBinder in Proxy2. Each Proxy2 method writes the descriptor and its
 * arguments into a Parcel, makes a synchronous transact with a fixed code, rethrows any exception
 * the service reported, and reads back a HashMap. Both parcels are recycled in a finally block
 * whether the call succeeds or throws.
 */
package app.payment3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface PaymentService2 extends IInterface {

    void release() throws RemoteException;
    Map getStatus() throws RemoteException;
    Map startPayment(double amount, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth) throws RemoteException;
    Map getState() throws RemoteException;
    Map queryInfo(String first, String second, String third) throws RemoteException;

    public static abstract class Stub extends Binder implements PaymentService2
    {
        /**
         * Returns null for a null binder. A local object is used only if it implements this
         * interface; otherwise calls go through a new Proxy2.
         */
        public static PaymentService2 asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            } else {
                // The local lookup succeeds only when this descriptor matches the one the service
                // object was registered with.
                IInterface iin = obj.queryLocalInterface("com.dataphone.paylibservice.vtb.IPaymentService");
                return (iin != null && iin instanceof PaymentService2) ? (PaymentService2) iin : new Proxy2(obj);
            }
        }

        private static class Proxy2 implements PaymentService2 {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public void release() throws RemoteException
            {
                // Parcels come from the platform pool and must be recycled after use, which the
                // finally block does even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.vtb.IPaymentService");
                    // The transaction codes in use are 1 getStatus, 2 getState, 4 queryInfo, 6
                    // startPayment and 7 release. These codes and the argument order must match
                    // what the service reads. Flag 0 makes the call wait for the reply.
                    this.remote.transact(7, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, before anything else
                    // is read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder, as the IInterface contract requires.
             */
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Map getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Map result;

                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.vtb.IPaymentService");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Values in the map are unmarshalled with Proxy2's own class loader.
                    result = reply.readHashMap(this.getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;

            }

            @Override
            public Map startPayment(double amount, String first, String second, String third, String fourth
                    , String fifth, String sixth, String seventh, String eighth, String ninth)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Map result;

                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.vtb.IPaymentService");
                    // The amount goes first, then the nine strings in parameter order; swapping
                    // any two changes which value the service reads for each position.
                    data.writeDouble(amount);
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    data.writeString(fourth);
                    data.writeString(fifth);
                    data.writeString(sixth);
                    data.writeString(seventh);
                    data.writeString(eighth);
                    data.writeString(ninth);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    result = reply.readHashMap(this.getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public Map getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Map result;

                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.vtb.IPaymentService");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readHashMap(this.getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public Map queryInfo(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Map result;

                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.vtb.IPaymentService");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readHashMap(this.getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
