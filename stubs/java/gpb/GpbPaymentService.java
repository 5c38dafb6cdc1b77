// Stand-in for the binder interface of the bank's payment app (GPB; a vendor SDK with no served
// package): the members card_payment.GpbCardPayment calls. The app itself can't be had, so
// asInterface gives only a service that lives in this process (null otherwise).
package gpb;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface GpbPaymentService extends IInterface {

    Map startPayment(double amount, String a1, String a2, String a3, String a4, String a5,
                     String a6, String a7, String a8, String a9) throws RemoteException;

    Map queryTransaction(String reference, String transactionId, String extra) throws RemoteException;

    Map getSessionInfo() throws RemoteException;

    Map getDeviceInfo() throws RemoteException;

    void cancelOperation() throws RemoteException;

    abstract class Stub {
        public static GpbPaymentService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(GpbPaymentService.class.getName());
            return local instanceof GpbPaymentService ? (GpbPaymentService) local : null;
        }
    }
}
