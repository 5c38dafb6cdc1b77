/*
 * Java side of a DUKPT native library: the static block loads the DukptJni library when the class
 * is first used, and DukptInitial is bound to it. The nested interfaces hold the int codes for the
 * mode and key-type arguments.
 */
package com.selderix.i9000s.api.jni;

import com.selderix.i9000s.api.utils.LogUtils;

public class DukptJni {

    public interface mMode {
        int mode1 = 0x01;
        int mode2 = 0x02;
        int mode3 = 0x03;
    }

    public interface mKeyType {
        int MSR_KEY = 0x01;
        int EMV_KEY = 0x02;
        int PIN_KEY = 0x03;
        int MAC_KEY = 0x04;
    }

    /**
     * KEY_TYPE takes one of the mKeyType codes, and the IPEK and KSN lengths are passed separately
     * from their arrays.
     */
    public static native int DukptInitial(int KEY_TYPE, byte[] dukptIPEK, int IPEKLength, byte[] dukptKSN, int KSN_LEN);

    public static int DukptCalPin(int KEY_MODE, int KEY_TYPE, byte[] data, int datalen, byte[] keyKCV, int keyKCVLen, byte[] cardno, byte[] mOutPinBuf) {
        return 0;
    }

    public static int DukptGetKey(int KEY_MODE, int KEY_TYPE, byte[] data, int datalen, byte[] keyKCV, byte[] key_in_out) {
        return 0;
    }

    static {
        try {
            System.loadLibrary("DukptJni");
            LogUtils.d("load DukptJni lib success ");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("load DukptJni lib err=" + e.toString());
        }
    }
}
