/*
 * Declares the native payWave kernel entry points and loads their library once, when the class is
 * initialised. It holds one check-card listener and one transaction listener in static fields
 * shared by the whole process. The callBack methods pass events to those listeners, turning byte
 * arrays into strings on the way. If the library fails to load, the error is only logged, and each
 * native method then throws UnsatisfiedLinkError when called.
 */
package com.selderix.i9000s.api.nfc.paywav;

import com.selderix.i9000s.api.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class PayWavApiJni {
    /**
     * Replaced by each setCheckCardListener call; while it is null, check-card events are dropped.
     */
    static JniCheckCardListener mJniCheckCardListener;
    /**
     * Replaced by each setPayWavListener call; while it is null, transaction events are dropped.
     */
    static JniPayWavListener mJniPayWavListener;

    static {
        // Catching Error keeps a load failure from surfacing at class initialisation; it shows
        // only in the log.
        try {
            System.loadLibrary("PayWavApi");
        } catch (Error error) {
            error.printStackTrace();
            LogUtils.d("加载 PayWavApi so 失败=" + error.toString());
        }
    }


    //接口
    public static native void NativeSetConfigInfor(int paraType, byte ConfigInfor[], int ConfigInforLen);

    public static native int NativeInitialKernel();
    public static native int NativeUpdateAID(byte[] bData, int iDataLen);
    public static native int NativeUpdateAIDList(byte[] bData, int iDataLen);
    public static native int NativeUpdateCAPK(byte[] bData, int iDataLen);

    public static native int NativeSetTermPara(byte[] bData, int iDataLen);
    public static native int NativeDeleteCAPK(byte[] bData, int iDataLen);
    public static native int NativeAIDClear();
    public static native int NativeAIDListClear();
    public static native int NativeCAPKClear();

    public static native void NativeCheckCard(int wavTransType);
    public static native void NativeAbortPayWav();

    public static native int NativeImportPin(byte pbInputPin[], int iLen);

    /**
     * PayWavApi calls this with null arrays and zero lengths when the host gave no response code
     * or data.
     */
    public static native int NativeImportOnlineResp(int approve, byte bATCData[], int iATCLen, byte bIccData[], int iIccLen);
    /**
     * Fills pbOutData and returns the value length; PayWavApi treats 1 to 255 as a value and
     * anything else as none.
     */
    public static native int NativeGetTagValue(int iTag, byte pbOutData[]);
    public static native int NativeClearKernelTransLog(int iTransLogLen, byte bTransLog[], int iLen);

    public static native void NativeProcessPayWavKernel(int transType, int currencyCode, int amount, int amountBack, int accountType, int balanceBefore, int balanceAfter, int categoryCode, int currencyExp);


    /**
     * search piccCard
     */
    public interface JniCheckCardListener {

        void onError(int error, String msg);

        void onFindRFCard();

        void onTimeout();

        void onCanceled();

    }

    public interface JniPayWavListener {

        void onErrorInfor(int level, String infor);

        void onRequestOnline(byte[] IssBuff);

        void onTransResult(byte result);

        void requestImportPin(int type, int isOnline, String PinMsg);

        void requestTipsConfirm(String tipsMsg);

    }

    public static void setCheckCardListener(JniCheckCardListener jniCheckCardListener) {
        mJniCheckCardListener = jniCheckCardListener;
    }

    public static void setPayWavListener(JniPayWavListener jniPayWavListener) {
        mJniPayWavListener = jniPayWavListener;
    }

    /**
     * Decodes the text as GBK; if that charset were unsupported, the listener would still be
     * called, with null.
     */
    public static void callBackOnErrorInfor(int level, byte[] infor) {
        if (mJniPayWavListener != null) {
            String value = null;
            try {
                value = new String(infor, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mJniPayWavListener.onErrorInfor(level, value);
        }
    }

    /**
     * Unlike the other text callbacks, this one decodes with the platform default charset.
     */
    public static void callBackCheckCardonError(int error, byte[] msg) {
        if (mJniCheckCardListener != null) {
            mJniCheckCardListener.onError(error, new String(msg));
        }
    }

    public static void callBackCheckCardonTimeOut() {
        if (mJniCheckCardListener != null)
            mJniCheckCardListener.onTimeout();
    }

    public static void callBackFindPiccCard() {
        LogUtils.d("callBackFindPiccCard start--");
        if (mJniCheckCardListener != null) {
            LogUtils.d("mCheckCardListener != null");
            mJniCheckCardListener.onFindRFCard();
        }
    }

    public static void callBackOnCanceled() {
        LogUtils.d("callBackOnCanceled start--");
        if (mJniCheckCardListener != null) {
            LogUtils.d("mCheckCardListener != null");
            mJniCheckCardListener.onCanceled();
        }
    }


    /**
     * Keeps only the low eight bits, e.g. 0x101 becomes 1.
     */
    public static void callBackOnTransResult(int result) {
        if (mJniPayWavListener != null) {
            mJniPayWavListener.onTransResult((byte) (result & 0xff));
        }
    }

    public static void callBackOnRequestOnline(byte[] IssBuff) {
        LogUtils.d("callBackOnRequestOnline 设备请求联机");
        if (mJniPayWavListener != null) {
            mJniPayWavListener.onRequestOnline(IssBuff);
        }
    }

    public static void callBackRequestImportPin(int type, int isOnline, byte[] PinMsg) {
        LogUtils.d("callBackRequestImportPin 设备请求输入pin");
        if (mJniPayWavListener != null) {
            String value = null;
            try {
                value = new String(PinMsg, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mJniPayWavListener.requestImportPin(type, isOnline, value);
        }
    }

    public static void callBackRequestTipsConfirm(byte[] tipsMsg) {
        if (mJniPayWavListener != null) {
            String value = null;
            try {
                value = new String(tipsMsg, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mJniPayWavListener.requestTipsConfirm(value);
        }
    }
}
