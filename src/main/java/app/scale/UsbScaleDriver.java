/*
 * Contract for USB scale drivers: connecting with a callback result, opening the device, checking
 * permission, setting the weight listener and disconnecting.
 */
package app.scale;

import android.content.Context;

import scales.driver.ConnectCallback;
import scales.driver.WeightListener;

public interface UsbScaleDriver {
    void connect(Context context, ConnectCallback callback);

    void openDevice(Context context);

    boolean hasPermission(Context context);

    void setDataListener(WeightListener dataListener);

    void disconnect();
}
