// Stand-in for the iBox SDK's driver of the QPOS mini reader (device not had here); see QPOSHandler.
package ibox.pro.sdk.external.hardware.reader.qpos;

import android.content.Context;

import ibox.pro.sdk.external.hardware.reader.ReaderListener;

public class QPOSMiniHandler extends QPOSHandler {

    public QPOSMiniHandler(Context context, String address, ReaderListener listener, boolean usb) {
        this.listener = listener;
    }
}
