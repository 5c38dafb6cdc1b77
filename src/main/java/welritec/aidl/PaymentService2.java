/*
 * Client-side Binder binding for a remote payment service. asInterface returns the service object
 * itself when it lives in this process, and otherwise wraps the binder in Proxy2. Each Proxy2
 * method writes the interface descriptor and its arguments into a pooled Parcel and makes a
 * blocking transact call with a fixed transaction code. It then rethrows any exception the service
 * reported and reads the result map. Codes, descriptor and argument order must match what the
 * service reads.
 */
package welritec.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface PaymentService2 extends IInterface {

    abstract class Stub extends Binder implements PaymentService2 {


        public static PaymentService2 asInterface(IBinder obj) {
            if (obj == null) return null;
            // queryLocalInterface returns an object only when the binder is a local one registered
            // under the same descriptor.
            IInterface localInterface = obj.queryLocalInterface("com.dataphone.paylibservice.alphabank.IPaymentService");
            if (localInterface != null && localInterface instanceof PaymentService2) {
                return ((PaymentService2) localInterface);
            }
            // A remote or foreign binder is wrapped, so every call goes through transact.
            return new Proxy2(obj);
        }

        private static class Proxy2 implements PaymentService2 {
            private IBinder remoteBinder;

            Proxy2(IBinder obj) {
                remoteBinder = obj;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            @Override
            public Map getStatus() throws RemoteException {
                // Parcels come from a pool; the finally block returns both even when transact or
                // reading throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map res;
                try {
                    // The descriptor token lets the receiving side check that the call targets
                    // this interface.
                    _data.writeInterfaceToken("com.dataphone.paylibservice.alphabank.IPaymentService");
                    // Code 1 with flags 0 is a blocking call that waits for the reply parcel.
                    remoteBinder.transact(1, _data, _reply, 0);
                    // readException rethrows an exception written by the service, before any
                    // result is read.
                    _reply.readException();
                    // The map is unmarshalled with this class's class loader.
                    res = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return res;
            }

            @Override
            public Map getTerminalInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map res;
                try {
                    _data.writeInterfaceToken("com.dataphone.paylibservice.alphabank.IPaymentService");
                    // Same pattern as getStatus, with transaction code 2.
                    remoteBinder.transact(2, _data, _reply, 0);
                    _reply.readException();
                    res = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return res;
            }

            @Override
            public Map getReceipt(String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map res;
                try {
                    _data.writeInterfaceToken("com.dataphone.paylibservice.alphabank.IPaymentService");
                    // requestId is the only argument, written right after the token; transaction
                    // code 4.
                    _data.writeString(requestId);
                    remoteBinder.transact(4, _data, _reply, 0);
                    _reply.readException();
                    res = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return res;
            }

            @Override
            public Map startPayment(double amount, String privateInfo, String requestId, String deviceId, String exchange, String insts, String cps, String osp, String tid, String extraData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Map res;
                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.alphabank.IPaymentService");
                    // The service reads these in the same order, one double and then nine strings;
                    // changing the order or count breaks the call.
                    data.writeDouble(amount);
                    data.writeString(privateInfo);
                    data.writeString(requestId);
                    data.writeString(deviceId);
                    data.writeString(exchange);
                    data.writeString(insts);
                    data.writeString(cps);
                    data.writeString(osp);
                    data.writeString(tid);
                    data.writeString(extraData);
                    remoteBinder.transact(7, data, reply, 0);
                    reply.readException();
                    res = reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dataphone.paylibservice.alphabank.IPaymentService");
                    // Code 9 returns no data; the reply is read only for a reported exception.
                    remoteBinder.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Each method is a blocking cross-process call and throws RemoteException when the transaction
     * fails.
     */
    Map getStatus() throws RemoteException;

    Map getTerminalInfo() throws RemoteException;

    Map getReceipt(String requestId) throws RemoteException;

    Map startPayment(double amount, String privateInfo, String requestId, String deviceId, String exchange, String insts, String cps, String osp, String tid, String extraData) throws RemoteException;

    void reset() throws RemoteException;
}
