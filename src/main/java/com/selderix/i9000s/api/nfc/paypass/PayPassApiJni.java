/*
 * Bridges Java to the native PayPass library. The static block loads the library when the class is
 * initialized. The native methods pass kernel configuration and transaction commands down. The
 * public static callBack methods forward events to two listeners held in static fields.
 * Card-search callbacks go to the listener from setCheckCardListener, and transaction callbacks go
 * to the one from setPayPassListener. Each callback does nothing while its listener is null, so
 * register listeners before starting a card search or kernel run or those events are lost.
 */
package com.selderix.i9000s.api.nfc.paypass;

import android.util.Log;

import com.selderix.i9000s.api.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class PayPassApiJni {


    /**
     * Static, so one listener is shared by every caller; setting another replaces it, and setting
     * null silences the card-search callbacks.
     */
    static JniCheckCardListener mJniCheckCardListener;
    static JniPayPassListener mJniPayPassListener;

    static {
        // A load failure is caught and logged, not thrown, so the class still initializes, but any
        // later native call fails with UnsatisfiedLinkError.
        try {
            System.loadLibrary("PayPassApi");
        } catch (Error e) {
            e.printStackTrace();
            Log.e("PayPassSSSS", "加载  PayPassApi lib so 失败="+e.toString());
        }
    }



    public static native int NativeInitialKernel();


    public static native int NativeUpdateAIDList(byte[] dataBuff, int dataLen);


    public static native int NativeUpdateAID(byte[] dataBuff, int dataLen);


    public static native int NativeDeleteCAPK(byte[] dataBuff, int dataLen);


    public static native int NativeUpdateCAPK(byte[] dataBuff, int dataLen);


    public static native void NativeCheckCard(int nTimeOut);


    public static native void NativeAbortPayPass();


    public static native int NativeAIDClear();

    public static native int NativeCAPKClear();

    public static native int NativeSetTermPara(byte[] sDataBuff, int nDataFlag);

    public static native int NativeAIDListClear();

    public static native int NativeImportPin(byte[] sData, int nDataFlag);

    public static native int NativeImportOnlineResp(int nTransResult, byte[] sARPC, int iARPCLen, byte[] sScript, int iScriptLen);

    /**
     * Takes the same nine values that TransData holds, so a TransData instance can supply every
     * argument.
     */
    public static native void NativeProcessPayPassKernel(int bTransType, int iAmount, int iAountBack, int TransCurrCode, int TransCurrExp, int accountType, int transCategoryCode, int balanceBeforeGac, int balanceAferGac);


    public static native int NativeGetTagValue(int sTag, byte[] dataBuff);


    public static native int NativeClearKernelTransLog(int bClearFlag, byte[] dataBuff, int dataFlag);

    public static native void NativeSetConfigInfor(int flag, byte[] sParaBuff, int dataFlag);

    /**
     * Only the low 8 bits of bResult reach the listener: 259 arrives as 3, and 200 arrives as the
     * signed byte -56.
     */
    public static void callBackOnTransResult(int bResult, byte[] bCardholderAuth, int iAuthCodeLen, byte[] sOutData) {
        if (mJniPayPassListener != null) {
            LogUtils.d("callBackOnTransResult start inLen=" + iAuthCodeLen);
            mJniPayPassListener.onTransResult((byte) (bResult & 0xFF), bCardholderAuth, iAuthCodeLen, sOutData);
        }

    }


    public static void callBackRequestImportPin(int pinType, int flag, byte[] pinInfor) {
        LogUtils.d("callBackRequestImportPin 设备请求输入pin");
        if (mJniPayPassListener != null) {
            String info = null;
            // If GBK is unavailable, the exception is only printed and the listener receives a
            // null message.
            try {
                info = new String(pinInfor, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            mJniPayPassListener.requestImportPin(pinType, flag, info);
        }
    }


    public static void callBackOnRequestOnline(byte[] sARQC, byte[] sOutData) {
        LogUtils.d("callBackOnRequestOnline 设备请求联机");
        if (mJniPayPassListener != null) {
            mJniPayPassListener.onRequestOnline(sARQC, sOutData);
        }
    }

    /**
     * Decodes the tip bytes as GBK, like the PIN request; the listener gets null if decoding
     * fails.
     */
    public static void callBackRequestTipsConfirm(byte[] sTipsData) {
        if (mJniPayPassListener != null) {
            String info = null;
            try {
                info = new String(sTipsData, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            mJniPayPassListener.requestTipsConfirm(info);
        }
    }


    /**
     * The flag is passed through unchanged, and the message is decoded as GBK, with null on
     * failure.
     */
    public static void callBackOnErrorInfor(int nFlag, byte[] sTipsData) {
        if (mJniPayPassListener != null) {
            String info = null;
            try {
                info = new String(sTipsData, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            mJniPayPassListener.onErrorInfor(nFlag, info);
        }
    }




    public static void callBackFindPiccCard() {
        Log.d("PayPassSSSS", "callBackFindPiccCard start--");
        if (mJniCheckCardListener != null) {
            Log.d("PayPassSSSS", "mCheckCardListener != null");
            mJniCheckCardListener.onFindRFCard();
        }
    }



    public static void callBackCheckCardonTimeOut() {
        if (mJniCheckCardListener != null) {
            mJniCheckCardListener.onTimeout();
        }
    }

    public static void callBackOnCanceled() {
        Log.d("PayPassSSSS", "callBackOnCanceled start--");
        if (mJniCheckCardListener != null) {
            Log.d("PayPassSSSS", "mCheckCardListener != null");
            mJniCheckCardListener.onCanceled();
        }
    }


    /**
     * Unlike the other text callbacks, this decodes the error bytes with the platform default
     * charset rather than GBK.
     */
    public static void callBackCheckCardonError(int nType, byte[] data) {
        if (mJniCheckCardListener != null) {
            String error = new String(data);
            mJniCheckCardListener.onError(nType, error);
        }
    }

    /**
     * Empty body: a beep event has no effect on the Java side.
     */
    public static void callBackBeep() {
    }


    /**
     * The listener stays in effect for every later card search until it is replaced.
     */
    public static void setCheckCardListener(JniCheckCardListener jniCheckCardListener) {
        mJniCheckCardListener = jniCheckCardListener;
    }


    public static void setPayPassListener(JniPayPassListener jniPayPassListener) {
        mJniPayPassListener = jniPayPassListener;
    }


    // 寻卡回调接口
    public interface JniCheckCardListener {
        public void onFindRFCard();

        public void onTimeout();

        public void onError(int errCode, String message);

        public void onCanceled();

    }

    /**
     * The message strings arrive already decoded from GBK bytes, while result and online data
     * arrive as raw byte arrays.
     */
    public interface JniPayPassListener {

        public void onTransResult(byte bOnlineResult, byte[] sRspCode, int iRspLen, byte[] sOutData);


        public void requestImportPin(int bOnlineFlag, int bFlag, String message);


        public void onRequestOnline(byte[] sAmount, byte[] sOutCardInfo);


        public void requestTipsConfirm(String message);


        public void onErrorInfor(int nFlag, String message);

    }


}
