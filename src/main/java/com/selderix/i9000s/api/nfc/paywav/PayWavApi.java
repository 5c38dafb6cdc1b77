/*
 * Wraps the contactless payWave native kernel in a Java object. The caller supplies a config at
 * construction, calls checkCard to detect a card, then calls processPayWavKernel to run a
 * transaction. Kernel events arrive through the JniCheckCardListener and JniPayWavListener methods
 * and go on to the CheckCardListener and PayWavListener given last. During a transaction the
 * caller answers kernel requests with importPin and importOnlineResp, and reads results with
 * getTlvByTagLists or readKernelData. The configuration methods load AIDs, public keys and
 * terminal parameters, turning hex text into bytes or building TLV hex strings before handing them
 * to native code.
 */
package com.selderix.i9000s.api.nfc.paywav;

import android.text.TextUtils;

import com.selderix.i9000s.api.nfc.paypass.PayPassApiJni;
import com.selderix.i9000s.api.nfc.paypass.TransData;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.List;

public class PayWavApi implements PayWavApiJni.JniCheckCardListener, PayWavApiJni.JniPayWavListener {

    /**
     * Set by processPayWavKernel and kept afterwards; while it is null, every transaction callback
     * is dropped.
     */
    private PayWavListener mPayWavListener;//结果回调监听
    /**
     * Set by checkCard and kept afterwards; while it is null, every check-card callback is
     * dropped.
     */
    private CheckCardListener mCheckCardListener;

    /**
     * Passes the config text, encoded with the platform default charset, and its byte length
     * straight to the native side; the object keeps none of it.
     */
    public PayWavApi(int paraType, String IDconfig) {

        String configToJni = IDconfig;
        LogUtils.d("path=" + configToJni);
        PayWavApiJni.NativeSetConfigInfor(paraType, configToJni.getBytes(), configToJni.getBytes().length);
    }

    /**
     * Splits a run of concatenated BER tag bytes into one int per tag, fills ret from index 0 and
     * returns the number of tags, or -1 for an over-long tag. A first byte whose low five bits are
     * all set starts a multi-byte tag, and bytes are added while the next one has bit 0x80 set;
     * the last byte is ORed in below. Example: 9F 02 82 gives 0x9F02 then 0x82 and returns 2. ret
     * needs room for one entry per input byte.
     */
    private static int byteToInt(byte bytes[], int ret[]) {
        int i, j, iLen;
        int tagValue;

        i = 0;
        iLen = 0;
        while (i < bytes.length) {
            if ((bytes[i] & 0x1f) == 0x1f) {
                tagValue = 0;
                j = 0;
                while (true) {
                    // Shifts the byte up so the next one lands in the low eight bits; for 9F 91 84
                    // 01 the value grows 0x9F00, 0x9F9100, 0x9F918400 before 01 is added.
                    tagValue = (tagValue | (bytes[i++] & 0xff)) << 8;
                    // tags longer than four bytes are rejected
                    if (++j == 4) {
                        return (-1);
                    }
                    if ((bytes[i] & 0x80) != 0x80) {
                        break;
                    }
                }
            } else {
                // Single-byte tag: only the byte itself is used, e.g. 0x82.
                tagValue = 0;
            }
            tagValue |= bytes[i] & 0xff;
            ret[iLen++] = tagValue;
            i++;

        }
        return (iLen);
    }

    /**
     * 检测
     */
    public void checkCard(int wavTransType, CheckCardListener checkCardListener) {
        try {
            if (checkCardListener == null) {
                LogUtils.d("checkCard() handler=null");
                return;
            }
            this.mCheckCardListener = checkCardListener;
            // The native listener slot is static, so this replaces whatever PayWavApi instance
            // registered before.
            PayWavApiJni.setCheckCardListener(this);
            PayWavApiJni.NativeCheckCard(wavTransType);
        } catch (Exception e) {
        }

    }


    /**
     * 设置pbocTransData数据
     */
    public void processPayWavKernel(TransData PayWavTransData, PayWavListener payWavListener) {

        if (payWavListener == null || PayWavTransData == null) {
            LogUtils.e("payWavListener == null || payWavTransData==null");
            return;
        }

        this.mPayWavListener = payWavListener;


        // Registered before the kernel is initialised and started, so callbacks raised while it
        // runs find a listener.
        PayWavApiJni.setPayWavListener(this);

        // A negative result from kernel initialisation is reported through onErrorInforWav and
        // ends the call.
        int iRet = PayWavApiJni.NativeInitialKernel();
        if (iRet < 0) {
            mPayWavListener.onErrorInforWav(iRet, "kernel init failed");
            return;
        }

        PayWavApiJni.NativeProcessPayWavKernel(PayWavTransData.getbTranstype(),
                PayWavTransData.getTransCurrCode(),
                PayWavTransData.getiAmount(), PayWavTransData.getiAountBack(),
                PayWavTransData.getAccountType(), PayWavTransData.getBalanceBeforeGac(),
                PayWavTransData.getBalanceAferGac(), PayWavTransData.getTransCategoryCode(),
                PayWavTransData.getTransCurrExp());

    }


    /**
     * 导入后台数据
     */
    public void importOnlineResp(int approveFlag, String RspCode,
                                 String RspData) {
        byte bSendData[] = null;
        byte bSendScript[] = null;

        int iSendDataLen = 0;
        int iSendScriptLen = 0;

        if (!TextUtils.isEmpty(RspCode)) {
            bSendData = RspCode.getBytes();
            iSendDataLen = RspCode.getBytes().length;
        }
        if (!TextUtils.isEmpty(RspData)) {
            bSendScript = RspData.getBytes();
            iSendScriptLen = RspData.getBytes().length;
        }

        PayWavApiJni.NativeImportOnlineResp(approveFlag, bSendData, iSendDataLen,
                bSendScript, iSendScriptLen);

    }

    /**
     * 导入输入的PIN
     */
    public boolean importPin(String inputParams) {
        if (TextUtils.isEmpty(inputParams))
            return false;

        int iRet = -1;

        LogUtils.d("输入的PIN=******");

        byte[] bText = inputParams.getBytes();

        iRet = PayWavApiJni.NativeImportPin(bText, inputParams.length());

        return iRet == 0 ? true : false;
    }

    /**
     * 导入交易确认提示信息框确认结果
     */
    public boolean importMsgConfirmRes(boolean confirmRes) {

        return true;
    }

    public void cancelCheckCard() {

        // Uses the same native abort as abortPayWav.
        PayWavApiJni.NativeAbortPayWav();

    }

    /**
     * Reads a tag's value into a 256-byte buffer through PayPassApiJni.NativeGetTagValue and
     * returns it as hex text, so a 3-byte value gives six characters. A returned length of zero or
     * less, or of 256 or more, gives an empty string.
     */
    private String getValByTag(int iTag) {
        String val = "";

        int[] iRet = new int[1];
        byte[] tagVal = new byte[256];

        iRet[0] = PayPassApiJni.NativeGetTagValue(iTag, tagVal);

        if (iRet[0] > 0 && iRet[0] < 256) {
            val = Funs.bytes2HexString(tagVal, iRet[0]);
        }

        return val;
    }


    /**
     * 按tag顺序获取数据存到tlv串中
     *
     * @param TagList tag序列(传入){5f24，82，95,9f02}
     */
    public String getTlvByTagLists(List<String> TagList) {
        String tlvStr = "";

        for (int i = 0; i < TagList.size(); i++) {
            String t = TagList.get(i);

            String s = getValByTag(Integer.parseInt(t, 16));// 获取数据

            if (!s.isEmpty()) {
                tlvStr += t;

                String len = Integer.toHexString(s.length() / 2);

                // Pads single-digit lengths, e.g. 5 bytes gives 05.
                if (len.length() < 2) {
                    tlvStr += "0" + len;
                } else
                    tlvStr += len;

                tlvStr += s;
            }

        }
        return tlvStr;
    }

    /**
     * 获取内核数据
     */
    public int readKernelData(byte[] ShowTagOutList, byte[] tagOut) {
        byte[] tagVal = new byte[256];
        int[] iRet = new int[1];
        int[] param = new int[ShowTagOutList.length];
        int iTag = byteToInt(ShowTagOutList, param);
        int iIndex = 0;

        for (int i = 0; i < iTag; i++) {
            iRet[0] = PayWavApiJni.NativeGetTagValue(param[i], tagVal);
            if (iRet[0] > 0 && iRet[0] < 256) {
                // Tags above 0xFF are written as their low two bytes, e.g. 0x9F02 as 9F 02;
                // single-byte tags take one byte.
                if (param[i] > 0xFF) {
                    tagOut[iIndex] = (byte) (param[i] >> 8 & 0xFF);
                    tagOut[iIndex + 1] = (byte) (param[i] & 0xFF);
                    iIndex += 2;
                } else {
                    tagOut[iIndex] = (byte) (param[i] & 0xFF);
                    iIndex++;
                }
                // One length byte, then the value copied from tagVal; e.g. tag 0x5F2A with a
                // 2-byte value gives 5F 2A 02 followed by those two bytes.
                tagOut[iIndex] = (byte) (iRet[0] & 0xFF);
                iIndex++;
                System.arraycopy(tagVal, 0, tagOut, iIndex, iRet[0] & 0xFF);
                iIndex += iRet[0] & 0xFF;

            }
        }
        return iIndex;
    }

    public void abortPayWav() {
        PayWavApiJni.NativeAbortPayWav();
    }

    public void endPayWav() {
    }


    /**
     * The four check-card callbacks forward to the CheckCardListener given to checkCard and are
     * ignored until one is set.
     */
    @Override
    public void onError(int error, String msg) {
        if (null != mCheckCardListener) {
            mCheckCardListener.onErrorWav(error, msg);
        }
    }

    @Override
    public void onFindRFCard() {
        if (null != mCheckCardListener) {
            mCheckCardListener.onFindRFCardWav();
        }
    }


    @Override
    public void onTimeout() {
        if (null != mCheckCardListener) {
            mCheckCardListener.onTimeoutWav();
        }
    }

    @Override
    public void onCanceled() {
        if (null != mCheckCardListener) {
            mCheckCardListener.onCanceledWav();
        }
    }

    /**
     * The transaction callbacks forward to the PayWavListener given to processPayWavKernel and are
     * ignored until one is set. The receiver answers PIN requests with importPin and online
     * requests with importOnlineResp.
     */
    @Override
    public void onErrorInfor(int level, String infor) {
        if (null != mPayWavListener) {
            mPayWavListener.onErrorInforWav(level, infor);
        }
    }


    @Override
    public void onRequestOnline(byte[] FldOut) {
        if (null != mPayWavListener) {
            mPayWavListener.onRequestOnlineWav(FldOut);
        }
    }


    @Override
    public void onTransResult(byte result) {
        if (null != mPayWavListener) {
            mPayWavListener.onTransResultWav(result);
        }
    }

    @Override
    public void requestImportPin(int type, int isOnline, String PinMsg) {
        if (null != mPayWavListener) {
            mPayWavListener.requestImportPinWav(type, isOnline, PinMsg);
        }
    }

    @Override
    public void requestTipsConfirm(String InfoMsg) {
        if (null != mPayWavListener) {
            mPayWavListener.requestTipsConfirmWav(InfoMsg);
        }
    }

    /**
     * 删除交易日志
     */
    public boolean clearKernelTransLog(int log_len, String transLog) {
        if (TextUtils.isEmpty(transLog))
            return false;

        byte[] logData = Funs.StrToHexByte(transLog);
        PayWavApiJni.NativeClearKernelTransLog(log_len, logData, logData.length);

        return true;
    }

    /**
     * 更新AID参数
     */
    public boolean updateAID(int flag, String data) {
        int iret = -1;

        if (flag == 1) {//更新AID参数
            byte[] bData = data.getBytes();
            // Half as many bytes as hex characters, e.g. A000000003 (10 characters) becomes 5
            // bytes.
            byte[] data1 = new byte[bData.length / 2];
            Funs.AscToBcd(data1, bData, bData.length);//ASC-->hex


            iret = PayPassApiJni.NativeUpdateAID(data1, data1.length);

        } else if (flag == 2) {//更新AID列表
            byte[] bData = data.getBytes();
            byte[] data1 = new byte[bData.length / 2];
            Funs.AscToBcd(data1, bData, bData.length);//ASC-->hex


            iret = PayWavApiJni.NativeUpdateAIDList(data1, data1.length);

        } else if (flag == 3) {//删除所有AID参数 00
            iret = PayWavApiJni.NativeAIDClear();
        } else if (flag == 4) {//删除所有AID list 00
            iret = PayWavApiJni.NativeAIDListClear();
        }

        if (iret != 0) {
            LogUtils.e("iRet = " + iret);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 添加公钥
     */
    public boolean updateCAPK(int flag, String data) {
        int iret = -1;

        if (flag == 1) {//更新公钥
            byte[] bData = data.getBytes();
            byte[] data1 = new byte[bData.length / 2];
            Funs.AscToBcd(data1, bData, bData.length);//ASC-->hex


            iret = PayWavApiJni.NativeUpdateCAPK(data1, data1.length);

        } else if (flag == 2) {//删除一条公钥
            byte[] bData = data.getBytes();
            byte[] data1 = new byte[bData.length / 2];
            Funs.AscToBcd(data1, bData, bData.length);
            iret = PayWavApiJni.NativeDeleteCAPK(data1, data1.length);

        } else if (flag == 3) {//删除所有公钥 00
            iret = PayWavApiJni.NativeCAPKClear();
        }

        if (iret != 0) {
            LogUtils.e("iRet = " + iret);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds one hex-string TLV of fourteen terminal parameters read from TermParaData in a fixed
     * order, wraps it in a 7F00 template and passes the bytes to the kernel. Each getter must
     * return hex text of even length, because a value's length is taken as characters divided by
     * two.
     */
    public void setTermPara(TermParaData TermPara) {

        String strTermPara = "";

        String strTag = "9F1A";
        String tempStr = "";

        tempStr = TermPara.getTermCode_9F1A();

        strTermPara += strTag;
        // Values under 16 bytes get a 0 followed by one hex digit, e.g. 9F1A with 0156 (2 bytes)
        // becomes 9F1A020156.
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += (tempStr.length() / 2) / 16;
            strTermPara += (tempStr.length() / 2) % 16;
        }
        strTermPara += tempStr;

        strTag = "9F35";
        tempStr = TermPara.getTermTpye_9F35();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += (tempStr.length() / 2) / 16;
            strTermPara += (tempStr.length() / 2) % 16;
        }
        strTermPara += tempStr;

        strTag = "9F33";
        tempStr = TermPara.getTermCap_9F33();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += (tempStr.length() / 2) / 16;
            strTermPara += (tempStr.length() / 2) % 16;
        }
        strTermPara += tempStr;

        ////Add Term Capabilities
        strTag = "9F40";
        tempStr = TermPara.getTermAddCap_9F40();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += (tempStr.length() / 2) / 16;
            strTermPara += (tempStr.length() / 2) % 16;
        }
        strTermPara += tempStr;

        ////APP_PBOC_POS_MODE 9F39
        strTag = "9F39";
        tempStr = TermPara.getPosEntryMode_9F39();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += (tempStr.length() / 2) / 16;
            strTermPara += (tempStr.length() / 2) % 16;
        }
        strTermPara += tempStr;

        ////////Acquirer  Identifier 9F01
        strTag = "9F01";
        tempStr = TermPara.getAcquirerIdentifier_9F01();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += (tempStr.length() / 2) / 16;
            strTermPara += (tempStr.length() / 2) % 16;
        }
        strTermPara += tempStr;

        //// Interface Device Serial Number 9F1E
        strTag = "9F1E";
        tempStr = TermPara.getIFDsn_9F1E();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += (tempStr.length() / 2) / 16;
            strTermPara += (tempStr.length() / 2) % 16;
        }
        strTermPara += tempStr;


        ////////Merchant Category Code 9F15
        strTag = "9F15";
        tempStr = TermPara.getMerchantCategoryCode_9F15();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            // From here on, lengths of 16 bytes or more are written as two hex digits, e.g. 20
            // bytes as 1 and 4, giving 14.
            strTermPara += Integer.toHexString((tempStr.length() / 2) / 16);
            strTermPara += Integer.toHexString((tempStr.length() / 2) % 16);
        }
        strTermPara += tempStr;

        ////////Merchant Identifier 9F16
        strTag = "9F16";
        tempStr = TermPara.getMerchantIdentifier_9F16();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += Integer.toHexString((tempStr.length() / 2) / 16);
            strTermPara += Integer.toHexString((tempStr.length() / 2) % 16);
        }
        strTermPara += tempStr;
        ////////// Merchant Name and Location 9F4E
        strTag = "9F4E";
        tempStr = TermPara.getMerchantName_9F4E();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += Integer.toHexString((tempStr.length() / 2) / 16);
            strTermPara += Integer.toHexString((tempStr.length() / 2) % 16);
        }
        strTermPara += tempStr;
        ////////// Terminal Identification 9F1C
        strTag = "9F1C";
        tempStr = TermPara.getTerminalId_9F1C();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += Integer.toHexString((tempStr.length() / 2) / 16);
            strTermPara += Integer.toHexString((tempStr.length() / 2) % 16);
        }
        strTermPara += tempStr;

        ////////// 9F918401
        strTag = "9F918401";
        tempStr = TermPara.getTag_9F918401();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += Integer.toHexString((tempStr.length() / 2) / 16);
            strTermPara += Integer.toHexString((tempStr.length() / 2) % 16);
        }
        strTermPara += tempStr;
        ////////// 9F918404
        strTag = "9F918404";
        tempStr = TermPara.getTag_9F918404();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += Integer.toHexString((tempStr.length() / 2) / 16);
            strTermPara += Integer.toHexString((tempStr.length() / 2) % 16);
        }
        strTermPara += tempStr;
        ////////// DF69
        strTag = "DF69";
        tempStr = TermPara.getTag_DF69();

        strTermPara += strTag;
        if ((tempStr.length() / 2) < 16) {
            strTermPara += "0";
            strTermPara += Integer.toHexString(tempStr.length() / 2);
        } else {
            strTermPara += Integer.toHexString((tempStr.length() / 2) / 16);
            strTermPara += Integer.toHexString((tempStr.length() / 2) % 16);
        }
        strTermPara += tempStr;
        // wrap all parameters in a 7F00 template with the total length
        tempStr = "";
        // The template length is the byte count of everything built so far, as two hex digits,
        // e.g. 100 characters is 50 bytes, written as 3 and 2, giving 32.
        tempStr += Integer.toHexString((strTermPara.length() / 2) / 16);
        tempStr += Integer.toHexString((strTermPara.length() / 2) % 16);
        strTermPara = "7F00" + tempStr + strTermPara;
        LogUtils.d("strTermPara=" + strTermPara);
        byte[] data = Funs.StrToHexByte(strTermPara);
        PayWavApiJni.NativeSetTermPara(data, data.length);

        return;
    }


}
