/*
 * Connects an app-side EmvListener to the native JniABCPE EMV kernel. The constructor initialises
 * the kernel and turns on its logging. checkCard registers this object as the event callback and
 * processEmv registers it as the result callback. Kernel callbacks such as onFind*, request* and
 * onTransResult are then passed on to the listener, each behind a null check. The app answers the
 * kernel's requests through the import* methods. The remaining methods load AIDs, CAPKs and EMV
 * tags into the kernel. Two static fields are shared by all instances: a busy flag for processEmv
 * and the PIN type of the last request.
 */
package com.selderix.i9000s.api.emvkernel;

import android.text.TextUtils;

import java.util.Hashtable;

import app.util2.AppLog;
import app.util2.HexUtils;

import selderix.jniABCPEExport.JniABCPE;

public class EmvKernelLogic implements JniABCPE.EventCallback, JniABCPE.ResultCallback {
    private EmvListener mEmvListener;
    /**
     * Static busy flag. processEmv refuses to start while it is 1 and keeps it at 1 for the
     * duration of CCstartPBOC.
     */
    private static int EmvThreadRun = 0;

    /**
     * PIN type from the latest requestImportPin, which importPin sends back to CCimportPin. It
     * stays 1 until the kernel asks for a PIN.
     */
    private static int iPinType = 1;
    /**
     * Public static copy of the same pintype, written on every requestImportPin so other code can
     * read the latest request.
     */
    public static int isOnlinePin = 1;

    /**
     * Each new instance re-runs PBOCAllInit. The listener is stored without a null check, and
     * cancelCheckCard uses it unguarded.
     */
    public EmvKernelLogic(EmvListener mEmvListener) {
        this.mEmvListener = mEmvListener;
        JniABCPE.PBOCAllInit();
        JniABCPE.LogOutEnable(1);
    }

    /**
     * Any Exception from the native abort is swallowed, so the caller gets no failure signal.
     */
    public void abortPBOC() {
        AppLog.debug("abortPBOC");
        try {
            JniABCPE.CCabortPBOC();
        } catch (Exception e) {
        }
    }

    /**
     * Calls the listener directly rather than through the null-checked onCanceled, and only after
     * the native stop has already run.
     */
    public void cancelCheckCard() {
        JniABCPE.CCstopCheckCard();
        mEmvListener.onCanceled();
    }

    public void checkCard(boolean isIccEnable, boolean isMagEnable, boolean isRfEnable, int timeout) {
        AppLog.debug("PBOCImplStub checkCard");
        try {
            // Registered before detection starts so that card-found and timeout events reach this
            // object and its listener.
            JniABCPE.setEventCallback(this);

            // Reader mask: 0x01 for isIccEnable, 0x02 for isMagEnable, 0x04 for isRfEnable. For
            // example, icc and rf true with mag false gives 0x05.
            byte cardType = 0;
            boolean icc = isIccEnable;
            boolean mag = isMagEnable;
            boolean rf = isRfEnable;
            if (mag)
                cardType |= 0x02;
            if (icc)
                cardType |= 0x01;
            if (rf)
                cardType |= 0x04;
            AppLog.debug("\t\ttimeout:" + timeout);
            JniABCPE.CCcheckCard(cardType, timeout);
        } catch (Exception e) {
        }
    }

    /**
     * Makes no native call; only a log line is written.
     */
    public void endPBOC() {
        AppLog.debug("abortPBOC");

    }

    public boolean importAidSelectRes(int position) {
        AppLog.debug("importAidSelectRes");
        try {
            AppLog.debug("importAppSelect() start:" + position);
            // The position is passed unchanged as the app's answer to requestAidSelect.
            JniABCPE.CCimportAppSelect(position);
            AppLog.debug("importAppSelect() End");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean importAmount(String amount) {
        AppLog.debug("importAmount");
        try {
            // The text must parse as a base-10 int. "12.50" or an empty string throws and returns
            // false, and a negative such as "-5" is sent as 0.
            int iAmount = Integer.parseInt(amount);
            if (iAmount < 0) {
                iAmount = 0;
            }
            AppLog.debug("importAmount() start");
            JniABCPE.CCimportAmount(iAmount);
            AppLog.debug("importAmount() End");
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean importConfirmCardInfoRes(boolean isConfirm) {
        AppLog.debug("importConfirmCardInfoRes() Start");
        try {
            // The kernel takes 1 for confirmed and 0 for rejected.
            if (isConfirm) {
                AppLog.debug("    importConfirmCardInfoRes=1");
                JniABCPE.CCimportCardConfirmResult(1);
            } else {
                AppLog.debug("   importConfirmCardInfoRes=0");
                JniABCPE.CCimportCardConfirmResult(0);
            }

            AppLog.debug("importConfirmCardInfoRes() End");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Answer to onRequestOnline. Each empty or null input is sent as a one-byte placeholder with
     * length 0, so the native call always gets non-null buffers and goes by the lengths.
     */
    public void importOnlineResp(boolean isSuccess, String respCode, String ic55) {
        AppLog.debug("importOnlineResp() start");
        try {
            if (respCode == null) {
                AppLog.debug("inputOnlineResult() respCode=null");
            }

            if (ic55 == null) {
                AppLog.debug("inputOnlineResult() ic55=null");
            }
            Boolean result = isSuccess;

            byte[] bRespCode;
            int respCodeLen = 0;
            bRespCode = new byte[1];
            if (!TextUtils.isEmpty(respCode)) {
                AppLog.debug("    inputOnlineResult() respCode is not NULL");
                AppLog.debug("    inputOnlineResult() respCode:" + respCode);
                bRespCode = respCode.getBytes();
                respCodeLen = bRespCode.length;
            } else {
                AppLog.debug("    inputOnlineResult() respCode is NULL");
            }

            byte[] bAuthCode;
            int authCodeLen = 0;
            bAuthCode = new byte[1];
            // This check is on a literal null, so the auth code always goes out as the placeholder
            // with length 0.
            if (!TextUtils.isEmpty(null)) {
                AppLog.debug("    inputOnlineResult() authCode is not NULL");
                AppLog.debug("    inputOnlineResult() authCode:" + null);
                authCodeLen = bAuthCode.length;
            } else {
                AppLog.debug("    inputOnlineResult() authCode is NULL");
            }

            byte[] bIc55;
            int ic55Len = 0;
            bIc55 = new byte[1];
            if (!TextUtils.isEmpty(ic55)) {
                AppLog.debug("    inputOnlineResult() field55 is not NULL");
                AppLog.debug("    inputOnlineResult() field55 len = :" + ic55.length());
                AppLog.debug("    inputOnlineResult() field55:" + ic55);
                // ic55 is hex text packed two characters per byte, so the byte count is half the
                // character count. For example, "9F2701" becomes 3 bytes and ic55Len is 3.
                byte[] temp = ic55.getBytes();
                bIc55 = new byte[temp.length / 2];
                HexUtils.packNibbles(bIc55, temp, temp.length);
                ic55Len = temp.length / 2;
            } else {
                AppLog.debug("    inputOnlineResult() field55 is NULL");
            }
            byte r = (byte) (result ? 0x01 : 0x00);
            AppLog.debug("JniABCPE.CCinputOnlineResult() start");
            JniABCPE.CCinputOnlineResult(r, bRespCode, respCodeLen, bAuthCode, authCodeLen, bIc55, ic55Len);
            AppLog.debug("JniABCPE.CCinputOnlineResult() End");
        } catch (Exception e) {
        }
    }

    /**
     * Answers with the type saved by the latest requestImportPin. An empty or null value sends a
     * null buffer with length 0. Native exceptions are not caught here, and the result is always
     * true.
     */
    public boolean importPin(String pinvalue) {
        if (TextUtils.isEmpty(pinvalue)) {
            JniABCPE.CCimportPin(iPinType, null, 0);
        } else {
            JniABCPE.CCimportPin(iPinType, pinvalue.getBytes(), pinvalue.length());
        }
        return true;
    }

    public boolean importUserAuthRes(boolean isSuccess) {
        AppLog.debug("importUserAuthRes() start");
        try {
            AppLog.debug("importCertConfirmResult() start");
            // The method returns false on every path, including after the native call succeeds.
            JniABCPE.CCimportCertConfirmResult(isSuccess ? 1 : 0);
            AppLog.debug("importCertConfirmResult() End");
        } catch (Exception e) {
        }
        return false;
    }

    public void onCanceled() {
        if (mEmvListener != null) {
            mEmvListener.onCanceled();
        }

    }

    public void onConfirmCardInfo(String cardNO) {
        if (mEmvListener != null) {
            mEmvListener.onConfirmCardInfo(cardNO);
        }

    }

    public void onError(String msg) {
        if (mEmvListener != null) {
            mEmvListener.onError(msg);
        }

    }

    /**
     * Kernel errors reach the listener through the same onError as other errors.
     */
    public void onErrorKernel(String msg) {
        if (mEmvListener != null) {
            mEmvListener.onError(msg);
        }

    }

    public void onFindICCard() {
        if (mEmvListener != null) {
            mEmvListener.onFindICCard();
        }

    }

    public void onFindMagCard(Hashtable<String, Object> data) {
        if (mEmvListener != null) {
            mEmvListener.onFindMagCard(data);
        }

    }

    public void onFindRFCard() {
        if (mEmvListener != null) {
            mEmvListener.onFindRFCard();
        }
    }

    public void onRequestOnline(String data, String qpsOut) {
        if (mEmvListener != null) {
            mEmvListener.onRequestOnline(data, qpsOut);
        }
    }

    public void onSwipeCardFail() {
        if (mEmvListener != null) {
            mEmvListener.onSwipeCardFail();
        }
    }

    public void onTimeout() {
        if (mEmvListener != null) {
            mEmvListener.onTimeout();
        }
    }

    public void onTransResult(byte type) {
        if (mEmvListener != null) {
            mEmvListener.onTransResult(type);
        }
    }

    /**
     * Returns at once if the data is null or a run is already active. Otherwise it sets the busy
     * flag and runs CCstartPBOC on the caller's thread, while kernel results arrive through this
     * object's callbacks.
     */
    public void processEmv(EmvTransData mEmvTransData) {
        AppLog.debug("-----------startPBOC() start-----------------");
        if (mEmvTransData == null) {
            return;
        }

        if (1 == EmvThreadRun) {
            AppLog.error("ERROR:startPBOC() End by EmvThreadRun==1");
            return;
        }

        AppLog.debug("startPBOC() start");
        JniABCPE.setResultCallback(this);

        // Passed as CCstartPBOC's third argument, with the amount type fixed at 0.
        int iAmount = mEmvTransData.getRequestAmtPosition();
        byte iAmountType = 0;

        byte iTranstype = mEmvTransData.getTranstype();
        AppLog.debug("iTemptranstype = " + iTranstype);
        // map the app's transaction type to the kernel's transaction type code
        switch (iTranstype) {
            // For example, app type 1 is sent as 7. Types not listed here, such as 0, are sent
            // unchanged.
            case 1:
                iTranstype = 7;
                break;
            case 5:
                iTranstype = 9;
                break;
            case 12:
                iTranstype = 10;
                break;
            case 18:
                iTranstype = 11;
                break;
            default:
                break;
        }
        EmvThreadRun = 1;
        try {
            JniABCPE.CCstartPBOC(iTranstype, iAmountType, iAmount, 0, 1, 0, 0x00, "          ".getBytes()
                    , "000000000000000".getBytes(), "00000000".getBytes(), 0, 1);
            // The flag is cleared here and in the catch so that an Exception does not block later
            // runs. A thrown Error would leave it at 1.
            EmvThreadRun = 0;
        } catch (Exception e) {
            EmvThreadRun = 0;
        }
    }

    public void requestAidSelect(int type, String[] name) {
        if (mEmvListener != null) {
            mEmvListener.requestAidSelect(type, name);
        }
    }

    /**
     * Empty: kernel amount requests are not passed on to the listener.
     */
    public void requestImportAmount(int type) {
    }

    /**
     * The type is stored before forwarding so that the later importPin answers with the matching
     * type.
     */
    public void requestImportPin(int pintype, boolean isOfflinePinFail, String tip) {
        iPinType = pintype;
        isOnlinePin = pintype;
        if (mEmvListener != null) {
            mEmvListener.requestImportPin(pintype, isOfflinePinFail, tip);
        }
    }

    public void requestTipsConfirm(String tip) {
        if (mEmvListener != null) {
            mEmvListener.requestTipsConfirm(tip);
        }
    }

    public void requestUserAuth(int type, String msg) {
        if (mEmvListener != null) {
            mEmvListener.requestUserAuth(type, msg);
        }
    }

    public boolean setTSC9F41(String strTsc) {
        // A null string throws here. An empty one is replaced by six zeros, which are sent as 3
        // bytes.
        if(strTsc.isEmpty()){
           strTsc = "000000";
        }
        // Odd lengths are rejected before parsing; "12345" returns false and nothing is sent.
        if (strTsc.length() % 2 != 0) {
            AppLog.error("setTSC9F41 strTsc.length=" + strTsc.length());
            return false;
        }
        AppLog.debug("setTSC9F41 strTsc=" + strTsc);
        // The length passed is the decoded byte count, half the hex character count;
        // "000001" sends 3.
        JniABCPE.CCSetTlv(0x9f41, HexUtils.parseHex(strTsc), strTsc.length() / 2);

        return true;
    }

    public void setTerminalCapabilities9F33ForIc(String tsc9F33) {
        // Builds a whole TLV with tag 9F33 and a fixed length byte 03, and the value is not
        // checked against that length. For example, "E0F8C8" becomes 9F3303E0F8C8, which is 6
        // bytes.
        tsc9F33 ="9F3303"+tsc9F33;
        byte[] buf = HexUtils.parseHex(tsc9F33);
        int len = buf.length;
        JniABCPE.CCsetEMVData(buf, len);
    }

    public void setTerminalCountryCode9F1AforIc(String tsc9F1A) {
        // Same TLV pattern with length 02. A 4-hex-character code gives 5 bytes in total.
        tsc9F1A ="9F1A02"+tsc9F1A;
        byte[] buf = HexUtils.parseHex(tsc9F1A);
        int len = buf.length;
        JniABCPE.CCsetEMVData(buf, len);
    }

    public void setTransactionCurrencyCode5F2AforIc(String tsc5F2A) {
        // Same pattern for tag 5F2A with length 02. A 4-character code gives 5 bytes.
        tsc5F2A ="5F2A02"+tsc5F2A;
        byte[] buf = HexUtils.parseHex(tsc5F2A);
        int len = buf.length;
        JniABCPE.CCsetEMVData(buf, len);
    }

    /**
     * The value is hex text packed two characters per byte, so 16 characters give 8 bytes. A null
     * value, a type outside 1–3 or any Exception returns false.
     */
    public boolean updateAID(int type, String value) {
        if (null == value) {
            return false;
        }
        try {
            AppLog.debug("updateAID()->operation:" + type);
            AppLog.debug("updateAID()->aid:" + value);
            // For type 3 the value is still packed and must not be null, although the clear call
            // does not use it.
            byte[] temp = value.getBytes();
            byte[] strBuf = new byte[temp.length / 2];
            HexUtils.packNibbles(strBuf, temp, temp.length);
            // 1: add, 2: remove, 3: clear all
            if (type == 1) {
                JniABCPE.CCupdateAIDAdd(strBuf, strBuf.length);
            } else if (type == 2) {
                JniABCPE.CCupdateAIDRemove(strBuf, strBuf.length);
            } else if (type == 3) {
                JniABCPE.CCupdateAIDClr();
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            AppLog.debug("updateAID()-> Err");
        }
        return false;
    }

    /**
     * Same flow as updateAID, applied to CAPK entries. It logs before the null check, and
     * exceptions return false with nothing logged.
     */
    public boolean updateCAPK(int type, String value) {
        AppLog.debug("updateRID()->operation:" + type);
        AppLog.debug("updateRID()->rid:" + value);
        if (null == value) {
            return false;
        }
        try {
            byte[] temp = value.getBytes();
            byte[] strBuf = new byte[temp.length / 2];
            HexUtils.packNibbles(strBuf, temp, temp.length);
            // 1: add, 2: remove, 3: clear all
            if (type == 1) {
                JniABCPE.CCupdateCAPKAdd(strBuf, strBuf.length);
            } else if (type == 2) {
                JniABCPE.CCupdateCAPKRemove(strBuf, strBuf.length);
            } else if (type == 3) {
                JniABCPE.CCupdateCAPKClr();
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
