/*
 * Static Java entry points into a native card-processing library that is loaded when the class is
 * first initialized. The native methods cover card detection, starting and aborting a card
 * transaction, and passing in the user's choices, the amount, the online result, PIN data and
 * EMV/TLV data. Other methods maintain the AID and CAPK lists. The two callback holders live in
 * package-visible static fields that the setters overwrite.
 */
package selderix.jniABCPEExport;

public abstract class JniABCPE {
    /**
     * Both fields hold the last callback set, are null until a setter runs, and are replaced by
     * each later call.
     */
    static EventCallback eventCallback;
    static ResultCallback resultCallback;

    public interface EventCallback {
    }

    public interface ResultCallback {
    }

    static {
        // If the library cannot be loaded, class initialization fails and no method of this class
        // can be used.
        System.loadLibrary("BCMPEKernal");
    }
    public static void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public static native void PBOCAllInit();

    public native static int CCcheckCard(byte connectType, int seconds);

    public native static int CCstopCheckCard();

    public native static void CCimportAppSelect(int flag);

    public native static void CCimportAmount(int flag);

    public native static void CCimportCertConfirmResult(int flag);

    public native static void CCimportCardConfirmResult(int flag);

    public native static void CCsetEMVData(byte[] data, int len);

    /**
     * Each byte array is passed together with a separate length argument.
     */
    public native static void CCinputOnlineResult(byte flag, byte[] authCode, int codeLen, byte[] responseCode, int responseLen, byte[] field_55, int field_55Len);

    public native static void CCSetTlv(int tag, byte[] data, int DataLen);

    public native static void LogOutEnable(int flag);

    public native static void CCstartPBOC(int amount, int searchFlag, int timeOut, int type2Flag, int modeFlag, int cchFlag, int asyFlag, byte[] track2Data, byte[] track3Data, byte[] expand, int track2Len, int track3Len);

    public native static void CCabortPBOC();

    public native static void CCimportPin(int pin, byte[] piLen, int result);                        //pin密码输入

    public native static int CCenPinBlock(byte[] pin, int cardBlockLen, byte[] cardBlockData, byte[] BLockEncryptedData);                          //pin块加密

    /**
     * Each list has add, remove and clear entry points; the int result comes from the native side.
     */
    public native static int CCupdateAIDAdd(byte[] field9f06, int field9f06len);
    public native static int CCupdateAIDRemove(byte[] field9f06, int field9f06len);
    public native static int CCupdateAIDClr();

    public native static int CCupdateCAPKAdd(byte[] ram, int postNo);
    public native static int CCupdateCAPKRemove(byte[] ram, int postNo);
    public native static int CCupdateCAPKClr();
}
