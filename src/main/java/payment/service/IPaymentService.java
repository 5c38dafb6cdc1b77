/*
 * Declares a Binder interface to a payment service running behind an IBinder, together with a
 * client-side proxy. asInterface returns an object in this process that implements the interface
 * when the binder provides one, and otherwise wraps the binder in PaymentServiceProxy. Each proxy
 * method takes two pooled Parcels, writes the interface token and then its arguments in a fixed
 * order, and transacts synchronously with a fixed code. It then rethrows any exception the service
 * wrote into the reply, reads a HashMap result, and recycles both Parcels in a finally block.
 */
package payment.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IPaymentService extends IInterface {
    /**
     * The proxy writes the amount first as a double, followed by the nine strings in parameter
     * order; the service must read them in exactly that order.
     */
    Map startPayment(double amount, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth) throws RemoteException;

    void reset() throws RemoteException;

    /**
     * Declares no checked exception, yet the proxy can still throw a RemoteException through
     * sneakyThrow; getAuthData behaves the same way.
     */
    Map getInfo();

    Map queryPayment(String first, String second, String third) throws RemoteException;

    Map getSettings() throws RemoteException;

    Map getAuthData(String first, String second);

    /**
     * Abstract Binder base for a service implementation; clients obtain an IPaymentService through
     * the static asInterface.
     */
    public abstract static class PaymentServiceStub extends Binder implements IPaymentService {
        public PaymentServiceStub() {
        }

        public static IPaymentService asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (binder == null) {
                return null;
            } else {
                // queryLocalInterface returns non-null only when this binder carries a local
                // object registered under this descriptor.
                IInterface localInterface = binder.queryLocalInterface("com.dataphone.paylibservice.rncb.IPaymentService");
                // A new proxy is created on each call when no local object applies, so two calls
                // on the same binder return different wrappers.
                return localInterface != null && localInterface instanceof IPaymentService ? (IPaymentService) localInterface : new PaymentServiceStub.PaymentServiceProxy(binder);
            }
        }

        private static class PaymentServiceProxy implements IPaymentService {
            /**
             * Every transaction goes through this binder, and asBinder hands back the same object.
             */
            private IBinder remote;

            PaymentServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public void reset() throws RemoteException {
                // The Parcels come from a shared pool and are recycled in the finally block even
                // if transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token must be the same descriptor string that asInterface queries, so
                    // the service can check it against its own descriptor.
                    data.writeInterfaceToken("com.dataphone.paylibservice.rncb.IPaymentService");
                    // Flags 0 make the call synchronous, so it blocks until the service replies;
                    // the code 12 must match the service's dispatch for reset.
                    this.remote.transact(12, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply before anything else
                    // is read from it.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder asBinder() {
                return this.remote;
            }

            public Map getInfo() {
                // The outer try routes every throwable, checked RemoteException included, through
                // sneakyThrow, because getInfo declares no checked exceptions.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    ClassLoader classLoader;
                    Map result;
                    try {
                        data.writeInterfaceToken("com.dataphone.paylibservice.rncb.IPaymentService");
                        this.remote.transact(1, data, reply, 0);
                        reply.readException();
                        classLoader = this.getClass().getClassLoader();
                        // The proxy's class loader is used to resolve classes of values stored in
                        // the map.
                        result = reply.readHashMap(classLoader);
                        return result;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            public Map startPayment(double amount, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ClassLoader classLoader;
                Map result;
                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.rncb.IPaymentService");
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
                    // Code 8 must match the service's dispatch for startPayment.
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    classLoader = this.getClass().getClassLoader();
                    result = reply.readHashMap(classLoader);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Map queryPayment(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ClassLoader classLoader;
                Map result;
                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.rncb.IPaymentService");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    // Code 4 selects queryPayment on the service side; the three strings are read
                    // there in the order written.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    classLoader = this.getClass().getClassLoader();
                    result = reply.readHashMap(classLoader);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Map getSettings() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ClassLoader classLoader;
                Map result;
                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.rncb.IPaymentService");
                    // Code 14 selects getSettings; no arguments follow the token.
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    classLoader = this.getClass().getClassLoader();
                    result = reply.readHashMap(classLoader);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Map getAuthData(String first, String second) {
                // Same wrapping as in getInfo: getAuthData declares no checked exceptions, so
                // failures leave through sneakyThrow.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    ClassLoader classLoader;
                    Map result;
                    try {
                        data.writeInterfaceToken("com.dataphone.paylibservice.rncb.IPaymentService");
                        data.writeString(first);
                        data.writeString(second);
                        // Code 21 selects getAuthData; the two strings follow the token in
                        // parameter order.
                        this.remote.transact(21, data, reply, 0);
                        reply.readException();
                        classLoader = this.getClass().getClassLoader();
                        result = reply.readHashMap(classLoader);
                        return result;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows any throwable, checked ones included, without declaring it
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is erased and never checked, so the original throwable escapes
                // unchanged; the RuntimeException return type lets callers write throw
                // sneakyThrow(...) so the compiler treats the path as ending.
                throw (T) thrown;
            }
        }
    }
}
