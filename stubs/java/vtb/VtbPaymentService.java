// Stand-in for the binder interface of the bank's payment app (VTB; a vendor SDK with no served
// package): the members card_payment.VtbCardPayment calls. The app itself can't be had, so
// asInterface gives only a service that lives in this process (null otherwise).
package vtb;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface VtbPaymentService extends IInterface {

    Map startPayment(double amount, String a1, String a2, String a3, String a4, String a5,
                     String a6, String a7, String a8, String a9) throws RemoteException;

    Map queryInfo(String reference, String transactionId, String extra) throws RemoteException;

    Map getStatus() throws RemoteException;

    Map getState() throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub {
        public static VtbPaymentService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(VtbPaymentService.class.getName());
            return local instanceof VtbPaymentService ? (VtbPaymentService) local : null;
        }
    }
}
