/*
 * Wraps a native PayPass kernel reached through PayPassApiJni. checkCard and processPayPassKernel
 * store a caller listener, register this object as the native callback target and start native
 * work; the kernel's callbacks are then forwarded to the most recently stored listener. Terminal
 * parameters, AIDs and CAPKs arrive as hex strings and are packed into bytes before being pushed
 * to the kernel. Tag values are read back one tag at a time and packed as tag-length-value, either
 * as a hex string or into a caller-supplied byte array. A transaction in progress is driven by
 * callbacks: onRequestOnline is answered through importOnlineResp, and requestImportPin through
 * importPin.
 */
package com.selderix.i9000s.api.nfc.paypass;

import android.text.TextUtils;

import com.selderix.i9000s.api.device.factory.DeviceFactory;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.List;

public class PayPassApi implements PayPassApiJni.JniCheckCardListener, PayPassApiJni.JniPayPassListener {
    /**
     * Holds the most recent NativeInitialKernel result; it starts at -1 until processPayPassKernel
     * runs.
     */
    private int iRet = -1;
    /**
     * Set only by processPayPassKernel and replaced on each call; every transaction callback
     * checks it for null first, so callbacks that arrive before it is set are dropped.
     */
    private PayPassListener mPayPassListener;
    /**
     * Set only by checkCard; the four card-detection callbacks forward to it and do nothing while
     * it is null.
     */
    private CheckCardListener mCheckCardListener;

    /**
     * The path is encoded with the platform default charset, and its byte count is passed to
     * native code alongside the buffer.
     */
    public PayPassApi(int i, String path) {
        LogUtils.d("path=" + path);
        byte[] path_buf = path.getBytes();
        PayPassApiJni.NativeSetConfigInfor(i, path_buf, path_buf.length);
    }

    /**
     * A null listener only logs and returns without starting detection. Any exception raised while
     * registering or starting the native check is caught and discarded, so the caller gets no
     * return value either way.
     */
    public void checkCard(int cardType, CheckCardListener checkCardListener) {
        try {
            if (checkCardListener == null) {
                LogUtils.d("checkCard() handler=null");
                return;
            }

            mCheckCardListener = checkCardListener;
            // Registration comes before NativeCheckCard so that a callback raised while detection
            // is starting already reaches this object.
            PayPassApiJni.setCheckCardListener(this);
            PayPassApiJni.NativeCheckCard(cardType);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same native abort call as abortPayPass.
     */
    public void cancelCheckCard() {
        PayPassApiJni.NativeAbortPayPass();
    }

    @Override
    public void onError(int error, String message) {
        if (mCheckCardListener != null) {
            mCheckCardListener.onError(error, message);
        }
    }

    @Override
    public void onCanceled() {
        if (mCheckCardListener != null) {
            mCheckCardListener.onCanceled();
        }
    }

    @Override
    public void onTimeout() {
        if (mCheckCardListener != null) {
            mCheckCardListener.onTimeout();
        }
    }

    @Override
    public void onFindRFCard() {
        if (mCheckCardListener != null) {
            mCheckCardListener.onFindRFCard();
        }
    }

    /**
     * Both arguments must be non-null or the method logs and returns without touching the kernel.
     * The listener is stored and this object registered before kernel init, so an init failure can
     * already be reported through it.
     */
    public void processPayPassKernel(TransData transData, PayPassListener payPassListener) {
        if (payPassListener == null || transData == null) {
            LogUtils.e("payPassListener == null || transData==null");
            return;
        }

        mPayPassListener = payPassListener;
        PayPassApiJni.setPayPassListener(this);

        // A negative init result is reported through onErrorInforNfc and returns; the result stays
        // in iRet.
        iRet = PayPassApiJni.NativeInitialKernel();
        if (iRet < 0) {
            mPayPassListener.onErrorInforNfc(iRet, "kernel init failed");
            return;
        }

        // Passes the transaction fields positionally in this order: type, currency code, amount,
        // other amount, account type, two balances, category code and currency exponent.
        PayPassApiJni.NativeProcessPayPassKernel(
                transData.getbTranstype(),
                transData.getTransCurrCode(),
                transData.getiAmount(),
                transData.getiAountBack(),
                transData.getAccountType(),
                transData.getBalanceBeforeGac(),
                transData.getBalanceAferGac(),
                transData.getTransCategoryCode(),
                transData.getTransCurrExp());

    }

    public void abortPayPass() {
        PayPassApiJni.NativeAbortPayPass();
    }

    public void endPayPass() {
    }

    /**
     * Builds a hex TLV string from hex tag names, skipping tags the kernel has no value for. For
     * example, tag "9F02" with value "000000001000" (12 hex chars) gives length 6, padded to "06",
     * producing "9F0206000000001000". getValByTag never returns more than 255 bytes, so the length
     * always fits in two hex digits. The tag text is appended exactly as given, and a non-hex tag
     * makes parseInt throw NumberFormatException.
     */
    public String getTlvByTagLists(List<String> list) {
        String str = "";

        for (int i = 0; i < list.size(); i++) {
            String tag = list.get(i);
            int tag_temp = Integer.parseInt(tag, 16);

            String val = getValByTag(tag_temp);

            if (!val.isEmpty()) {
                str += tag;

                String len = Integer.toHexString(val.length() / 2);
                if (len.length() < 2) {
                    str += "0";
                }
                str += len;
                str += val;
            }
        }
        return str;
    }

    /**
     * Reads into a fixed 256-byte buffer; a native size of zero, a negative size or a size of 256
     * or more all yield an empty string.
     */
    private String getValByTag(int Tag) {
        byte[] value = new byte[256];

        int size = PayPassApiJni.NativeGetTagValue(Tag, value);
        if (size > 0 && size < 256) {
            String strVal = Funs.bytes2HexString(value, size);

            return strVal;
        } else {
            return "";
        }
    }

    /**
     * A null or empty key returns false without calling native code. Otherwise the key is
     * converted from hex to bytes, and the method returns true whatever the native call reports.
     */
    public boolean clearKernelTransLog(int recordnum, String logkey) {
        if (TextUtils.isEmpty(logkey)) {
            return false;
        }
        byte[] log_buf = Funs.StrToHexByte(logkey);
        PayPassApiJni.NativeClearKernelTransLog(recordnum, log_buf, log_buf.length);
        return true;
    }

    /**
     * Parses the packed BER tag bytes in tagList, then writes tag, one length byte and value into
     * r_TagValueList for every tag with a value of 1 to 255 bytes. Returns the number of bytes
     * written. For example, 0x9F02 with 6 value bytes writes 9F 02 06 and then the 6 bytes,
     * advancing ret by 9. The caller must size r_TagValueList; writes past its end throw
     * ArrayIndexOutOfBoundsException.
     */
    public int readKernelData(byte[] tagList, byte[] r_TagValueList) {
        int[] temp_tagList = new int[tagList.length];
        int i, len;
        byte[] value = new byte[256];

        // If byteToInt returns -1, the loop does not run and the method returns 0.
        int num = byteToInt(tagList, temp_tagList);

        int ret = 0;
        for (i = 0; i < num; i++) {
            len = PayPassApiJni.NativeGetTagValue(temp_tagList[i], value);
            if (len > 0 && len < 256) {
                // Tags above 0xFF are written as two bytes, high byte first; other tags take a
                // single byte.
                if (temp_tagList[i] > (0xff)) {
                    r_TagValueList[ret] = (byte) ((temp_tagList[i] >> 8) & 0xff);
                    r_TagValueList[ret + 1] = (byte) (temp_tagList[i] & 0xff);
                    ret += 2;
                } else {
                    r_TagValueList[ret] = (byte) (temp_tagList[i] & 0xff);     // set tag
                    ret += 1;
                }
                r_TagValueList[ret] = (byte) (len & 0xff);                  // set length
                ret += 1;
                System.arraycopy(value, 0, r_TagValueList, ret, (len & 0xff));    // set value
                ret += len;
            }
        }

        return ret;
    }

    /**
     * An empty or null auth code or script is passed as a null array with length 0. Otherwise the
     * string's default-charset bytes are passed, not a hex decoding of them.
     */
    public void importOnlineResp(int onlineResult, String authCode, String script) {
        int temp_authcode_length = 0;
        byte[] temp_authcode = null;
        int temp_script_length = 0;
        byte[] temp_script = null;

        if (!TextUtils.isEmpty(authCode)) {
            temp_authcode = authCode.getBytes();
            temp_authcode_length = temp_authcode.length;
        }
        if (!TextUtils.isEmpty(script)) {
            temp_script = script.getBytes();
            temp_script_length = temp_script.length;
        }

        PayPassApiJni.NativeImportOnlineResp(onlineResult, temp_authcode, temp_authcode_length, temp_script, temp_script_length);
    }

    /**
     * Returns true only when the native call returns 0. An empty or null PIN returns false without
     * reaching the kernel.
     */
    public boolean importPin(String pin) {
        if (TextUtils.isEmpty(pin)) {
            return false;
        }
        // The length passed is the character count, which equals the byte count only for
        // single-byte characters.
        int iRet = PayPassApiJni.NativeImportPin(pin.getBytes(), pin.length());
        if (iRet == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always returns true without calling the kernel.
     */
    public boolean importMsgConfirmRes(boolean confirmCode) {
        return true;
    }

    @Override
    public void onRequestOnline(byte[] pbDolData, byte[] reqExtra) {
        // Beeps before forwarding, even when no PayPass listener is set.
        DeviceFactory.mBeeper.startBeep(0);
        if (mPayPassListener != null) {
            mPayPassListener.onRequestOnlineNfc(pbDolData, reqExtra);
        }
    }

    @Override
    public void requestImportPin(int pinType, int last, String last1) {
        if (mPayPassListener != null) {
            mPayPassListener.requestImportPinNfc(pinType, last, last1);
        }
    }

    @Override
    public void requestTipsConfirm(String last) {
        if (mPayPassListener != null) {
            mPayPassListener.requestTipsConfirmNfc(last);
        }
    }

    @Override
    public void onTransResult(byte result, byte[] num, int last, byte[] last1) {
        if (mPayPassListener != null) {
            LogUtils.d("onTransResult result=" + result);
            if (result == 0x04) {
                LogUtils.d("result == 4");
                DeviceFactory.mBeeper.startBeep(0);
            } else if (result != 1) {
                LogUtils.d(" result !=0x01 ");
                DeviceFactory.mBeeper.startBeep(1);
            }
            mPayPassListener.onTransResultNfc(result, num, last, last1);
        }
    }

    @Override
    public void onErrorInfor(int errCode, String errMsg) {
        if (mPayPassListener != null) {
            mPayPassListener.onErrorInforNfc(errCode, errMsg);
        }
    }

    /**
     * Concatenates one hex TLV per terminal field in a fixed order, then wraps the whole body in
     * template 7F00. Each length is the value's hex character count divided by two; for example,
     * 9F1A with "0840" becomes "9F1A020840". Every getter must return non-null hex text, or
     * length() throws NullPointerException.
     */
    public void setTermPara(TermParaData termData) {
        String str = "";

        //terminal code
        String TermCode_9F1A = termData.getTermCode_9F1A();
        str += "9F1A";
        // Values shorter than 16 bytes get a single hex digit with a leading "0", so 5 bytes
        // becomes "05".
        if (TermCode_9F1A.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(TermCode_9F1A.length() / 2);
        } else {
            str += TermCode_9F1A.length() / 2 / 16;
            str += TermCode_9F1A.length() / 2 % 16;
        }
        str += TermCode_9F1A;

        //terminal type
        String TormType_9F35 = termData.getTermTpye_9F35();
        str += "9F35";
        if (TormType_9F35.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(TormType_9F35.length() / 2);
        } else {
            str += TormType_9F35.length() / 2 / 16;
            str += TormType_9F35.length() / 2 % 16;
        }
        str += TormType_9F35;

        //terminal capabilities
        String TermCap_9F33 = termData.getTermCap_9F33();
        str += "9F33";
        if (TermCap_9F33.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(TermCap_9F33.length() / 2);
        } else {
            str += TermCap_9F33.length() / 2 / 16;
            str += TermCap_9F33.length() / 2 % 16;
        }
        str += TermCap_9F33;

        //terminal add capabilities
        String TermAddCap_9F40 = termData.getTermAddCap_9F40();
        
        str += "9F40";
        if (TermAddCap_9F40.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(TermAddCap_9F40.length() / 2);
        } else {
            str += TermAddCap_9F40.length() / 2 / 16;
            str += TermAddCap_9F40.length() / 2 % 16;
        }
        str += TermAddCap_9F40;

        //PosEnteryMode
        String PosEntryMode_9F39 = termData.getPosEntryMode_9F39();
        str += "9F39";
        if (PosEntryMode_9F39.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(PosEntryMode_9F39.length() / 2);
        } else {
            str += PosEntryMode_9F39.length() / 2 / 16;
            str += PosEntryMode_9F39.length() / 2 % 16;
        }
        str += PosEntryMode_9F39;

        //AcquirerId_9F01
        String AcquirerId_9F01 = termData.getAcquirerIdentifier_9F01();
        str += "9F01";
        if (AcquirerId_9F01.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(AcquirerId_9F01.length() / 2);
        } else {
            str += AcquirerId_9F01.length() / 2 / 16;
            str += AcquirerId_9F01.length() / 2 % 16;
        }
        str += AcquirerId_9F01;

        //ifdsn
        String IFDSn_9F1E = termData.getIFDsn_9F1E();
        str += "9F1E";
        if (IFDSn_9F1E.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(IFDSn_9F1E.length() / 2);
        } else {
            str += IFDSn_9F1E.length() / 2 / 16;
            str += IFDSn_9F1E.length() / 2 % 16;
        }
        str += IFDSn_9F1E;

        //MerchantCateCode_9F15
        String MerchantCateCode_9F15 = termData.getMerchantCategoryCode_9F15();
        str += "9F15";
        if (MerchantCateCode_9F15.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(MerchantCateCode_9F15.length() / 2);
        } else {
            // From here the two length digits come from toHexString; a 20-byte value gives "1" and
            // "4", which make "14".
            str += Integer.toHexString((MerchantCateCode_9F15.length() / 2) / 16);
            str += Integer.toHexString((MerchantCateCode_9F15.length() / 2) % 16);
        }
        str += MerchantCateCode_9F15;

        //merchant identifier 9f16
        String Mechantid_9F16 = termData.getMerchantIdentifier_9F16();
        str += "9F16";
        if (Mechantid_9F16.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(Mechantid_9F16.length() / 2);
        } else {
            str += Integer.toHexString((Mechantid_9F16.length() / 2) / 16);
            str += Integer.toHexString((Mechantid_9F16.length() / 2) % 16);
        }
        str += Mechantid_9F16;

        //merchant name 9F4E
        String MerchantName_9F4E = termData.getMerchantName_9F4E();
        str += "9F4E";
        if (MerchantName_9F4E.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(MerchantName_9F4E.length() / 2);
        } else {
            str += Integer.toHexString((MerchantName_9F4E.length() / 2) / 16);
            str += Integer.toHexString((MerchantName_9F4E.length() / 2) % 16);
        }
        str += MerchantName_9F4E;

        //terminal identifier 9F1C
        String Terminalid_9F1C = termData.getTerminalId_9F1C();
        str += "9F1C";
        if (Terminalid_9F1C.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(Terminalid_9F1C.length() / 2);
        } else {
            str += Integer.toHexString((Terminalid_9F1C.length() / 2) / 16);
            str += Integer.toHexString((Terminalid_9F1C.length() / 2) % 16);
        }
        str += Terminalid_9F1C;

        //9f918401
        String Tag_9f918401 = termData.getTag_9F918401();
        str += "9F918401";
        if (Tag_9f918401.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(Tag_9f918401.length() / 2);
        } else {
            str += Integer.toHexString((Tag_9f918401.length() / 2) / 16);
            str += Integer.toHexString((Tag_9f918401.length() / 2) % 16);
        }
        str += Tag_9f918401;

        //9f918404
        String Tag_9f918404 = termData.getTag_9F918404();
        str += "9F918404";
        if (Tag_9f918404.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(Tag_9f918404.length() / 2);
        } else {
            str += Integer.toHexString((Tag_9f918404.length() / 2) / 16);
            str += Integer.toHexString((Tag_9f918404.length() / 2) % 16);
        }
        str += Tag_9f918404;

        //df69

        String Tag_df69 = termData.getTag_DF69();
        str += "DF69";
        if (Tag_df69.length() / 2 < 16) {
            str += "0";
            str += Integer.toHexString(Tag_df69.length() / 2);
        } else {
            str += Integer.toHexString((Tag_df69.length() / 2) / 16);
            str += Integer.toHexString((Tag_df69.length() / 2) % 16);
        }
        str += Tag_df69;

        // The outer length is written as two hex digits, the byte count divided and then taken
        // modulo 16. A 100-byte body gives "6" and "4", which make "64".
        String len = Integer.toHexString((str.length() / 2) / 16) + Integer.toHexString((str.length() / 2) % 16);
        String strTermPara = "7F00" + len + str;

        LogUtils.d("strTermPara=" + strTermPara);
        // The assembled hex string is converted to raw bytes before being handed to the kernel
        // along with its length.
        byte[] bPara = Funs.StrToHexByte(strTermPara);
        PayPassApiJni.NativeSetTermPara(bPara, bPara.length);
    }

    public void setTerminalTransactionQualifier(String strTermTransQuali)
    {

    }

    /**
     * Mode 1 updates a single AID, mode 2 updates an AID list, mode 3 clears AIDs and mode 4
     * clears the AID list. Any other mode, or any nonzero native result, returns false.
     */
    public boolean updateAID(int mode, String aidinfo) {
        boolean blRet = true;
        int iRet = 0;
        LogUtils.d("updateAID optFlag=" + mode);
        LogUtils.d("updateAID aid=" + aidinfo);

        if (mode == 1) {
            // The ASCII hex characters are packed two per byte into a buffer half their length.
            // For example, "A0000000041010" (14 chars) becomes 7 bytes.
            byte[] aidhex = aidinfo.getBytes();
            byte[] aidBcd = new byte[aidhex.length / 2];
            Funs.AscToBcd(aidBcd, aidhex, aidhex.length);
            iRet = PayPassApiJni.NativeUpdateAID(aidBcd, aidBcd.length);
            LogUtils.d("NativeUpdateAID = iRet" + iRet);
        } else if (mode == 2) {
            byte[] aidListhex = aidinfo.getBytes();
            byte[] aidListBcd = new byte[aidListhex.length / 2];
            Funs.AscToBcd(aidListBcd, aidListhex, aidListhex.length);
            iRet = PayPassApiJni.NativeUpdateAIDList(aidListBcd, aidListBcd.length);
        } else if (mode == 3) {
            iRet = PayPassApiJni.NativeAIDClear();
            LogUtils.d("NativeAIDClear = iRet" + iRet);
        } else if (mode == 4) {
            iRet = PayPassApiJni.NativeAIDListClear();
        } else {
            blRet = false;
        }

        if (iRet != 0) {
            blRet = false;
        }
        
        LogUtils.d("updateAID = blRet" + blRet);

        return blRet;
    }

    /**
     * Mode 1 updates a CAPK, mode 2 deletes one and mode 3 clears them all. Because iRet starts at
     * -1, any other mode returns false without a native call.
     */
    public boolean updateCAPK(int mode, String capk) {
        boolean blRet = true;
        int iRet = -1;
        LogUtils.d("optFlag=" + mode);
        LogUtils.d("capk=" + capk);

        if (mode == 1) {
            byte[] temp = capk.getBytes();
            byte[] pCapk = new byte[temp.length / 2];
            Funs.AscToBcd(pCapk, temp, temp.length);
            iRet = PayPassApiJni.NativeUpdateCAPK(pCapk, pCapk.length);
        } else if (mode == 2) {
            byte[] temp = capk.getBytes();
            byte[] pCapk = new byte[temp.length / 2];
            Funs.AscToBcd(pCapk, temp, temp.length);
            iRet = PayPassApiJni.NativeDeleteCAPK(pCapk, pCapk.length);
        } else if (mode == 3) {
            iRet = PayPassApiJni.NativeCAPKClear();
        }

        if (iRet != 0) {
            LogUtils.e("iRet =%d" + iRet);
            blRet = false;
        }

        return blRet;
    }

    /**
     * Splits a byte run of BER-TLV tags into ints and returns how many it stored in b1. A first
     * byte with its low five bits all set starts a multi-byte tag, which continues while each
     * following byte has bit 0x80 set. For example, 9F 02 gives 0x9F02, and 9F 91 84 01 gives
     * 0x9F918401. The method returns -1 once a tag reaches a fifth byte, since an int cannot hold
     * more. b1 needs no more entries than b has bytes.
     */
    private static int byteToInt(byte[] b, int[] b1) {
        int position = 0;
        int count = 0;

        while (position < b.length) {
            int tempTag = 0;
            if ((b[position] & 0x1f) == 0x1f) {
                int tag_count = 0;

                do {
                    // Each continuation byte is ORed in and shifted up eight bits, leaving room
                    // for the last byte, which is ORed in after the loop.
                    tempTag = (tempTag | (b[position++] & 0xff)) << 8;
                    tag_count++;

                    if (tag_count == 4) {
                        return -1;
                    }
                } while ((b[position] & 0x80) == 0x80);


            }

            tempTag |= b[position++] & 0xff;
            b1[count++] = tempTag;
        }

        return count;
    }

}
