// Stand-in for the customer-display interface of the fiscal core service that runs on MSPOS
// terminals (its AIDL is not served by any registry): the calls the app makes. Here no such
// service runs, so the app never gets a binder for it.
package com.zenvilin.drivers.fiscalcore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILCD extends IInterface {
    String DESCRIPTOR = "com.zenvilin.drivers.fiscalcore.ILCD";

    void ClearScreen() throws RemoteException;

    void SetScreenText(String text) throws RemoteException;

    abstract class Stub {
        /** The service's own object when it runs in this process, else null. */
        public static ILCD asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, whereas a generated AIDL stub would
            // wrap it in a proxy.
            return local instanceof ILCD ? (ILCD) local : null;
        }
    }
}
