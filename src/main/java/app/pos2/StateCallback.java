/*
 * Receiving side of the state callback. A Stub subclass is passed to
 * SkyPosService.registerCallback, and onTransact unpacks incoming binder transactions into
 * onStateChanged calls.
 */
package app.pos2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StateCallback extends IInterface {

    void onStateChanged(int i, String str);

    static abstract class Stub extends Binder implements StateCallback {
        private static final String DESCRIPTOR = "com.skytech.smartskyposlib.StateCallback";
        static final int TRANSACTION_onStateChanged = 1;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on it returns
            // itself.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onStateChanged) {
                // The token is checked before any argument is read. The int is read before the
                // string, so the sender must write them in that order.
                data.enforceInterface(DESCRIPTOR);
                onStateChanged(data.readInt(), data.readString());
                return true;
            } else if (code == 1598968902) {
                // For this code, the descriptor is written to the reply. Other unknown codes fall
                // through to Binder's default handling.
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
