/*
 * Builds and sends one device command chosen by a main-command name and a sub-command index.
 * set_command stores the index and then calls initCmd, which compares the name with seven exact
 * strings and calls the matching builder; each builder sends at most one object through
 * demoUtil.updateCmd, and unknown names or indexes send nothing. The purchase and card-info
 * builders write the static TransData.encryptedMode flag byte, which DataParse.parseCardData later
 * reads to decode card data. getData separately maps a main-command name to its sub-command labels
 * from Const.arr_cmd.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK;

import android.widget.ListView;

import com.welbera.api.util.Util;
import com.welbera.keypos.a_2;
import com.welbera.keypos.f_2;
import com.welbera.keypos.m_2;
import com.welbera.keypos.q_2;
import com.welbera.keypos.r_2;
import com.welbera.keypos.x_2;
import com.welbera.keypos.y_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.emv.EmvAidConfig;
import app.emv.EmvCapk;

import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.Const;
import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.ThreeDes;
import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.TransData;
import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.demoUtil;
import ru.elsatra.PMCore.Logger;
import ru.elsatra.PMCore.PMEngine;

public class ChooseSubcommand {
    /**
     * Static and never reset. A getData call whose name matches no row therefore returns the
     * labels of the row matched by an earlier call, or an empty list if nothing has matched yet.
     */
    private static String[] subcmd;
    private ListView listView;
    private String cmdString = null;
    /**
     * Stays -1 until set_command assigns it; every builder reads this field through its parameter.
     */
    private int subCmdID = -1;

    /**
     * 根据命令得到对应子命令字符串数组
     * @param msgCmdID----主命令
     * @return----主命令对应子命令
     */
    private List<String> getData(String msgCmdID) {
        // A null name gives null rather than an empty list, so callers must check for null.
        if(msgCmdID == null) {
            Logger.Companion.i("","smdString = null");
            return null;
        }

        List<String> listData;
        listData = new ArrayList<String>();
        // Scans every row without stopping, so if several rows share the name, the last one wins.
        for(int i =0;i< Const.arr_cmd.length;i++) {
            if (msgCmdID.equals(Const.arr_cmd[i][0]))
                subcmd =  Const.arr_cmd[i];
        }

        if(subcmd != null){
            // Starts at 1 because element 0 of each row is the main-command name itself, not a
            // sub-command label.
            for (int i = 1; i < subcmd.length; i++) {
                listData.add(subcmd[i]);
            }
        }

        return listData;
    }

    /**
     * 子命令分类初始化
     * @param msgCmd ---主命令类型
     * @param amount ---金额
     * @param emvdata---EMV Data返回数据
     * @param fstEmvFlag---是否是第一次执行emv命令
     */
    private void initCmd(String msgCmd,long amount, String emvdata, boolean fstEmvFlag){
        // Names are matched exactly and case-sensitively; msgCmd must be non-null, or equals
        // throws NullPointerException.
        if(msgCmd.equals("Update Key")) {
            initSubCmdUpdateKey(subCmdID);
        }
        else if(msgCmd.equals("Start EMV")) {
            // Only this branch uses amount, emvdata and fstEmvFlag; the other builders ignore
            // them.
            initSubCmdDebitForPurchase(subCmdID, amount,emvdata, fstEmvFlag);
        }
        else if(msgCmd.equals("Get Pin")){
            initSubCmdGetPin(subCmdID);
        }
        else if(msgCmd.equals("APDU Operation")){
            initSubCmdAPDU(subCmdID);
        }
        else if(msgCmd.equals("Get Card Info")){
            initSubCmdGetCardInfo(subCmdID);
        }else if(msgCmd.equals("AID Operation")){
            initSubCmdAIDOperation(subCmdID);
        }else if(msgCmd.equals("PublicKey Operation")){
            initSubCmdPublicKeyOperation(subCmdID);
        }
    }

    private void initSubCmdAIDOperation(int subCmdID){
        // A fresh config object is made on every call, so no settings carry over between calls.
        EmvAidConfig emvAidConfig = new EmvAidConfig();
        byte[] buffer;
        switch (subCmdID){
            // In both the AID and the public-key groups, the second x_2 byte is 0x11 for the first
            // save, 0x21 for the second save and 0x22 for reset; the first byte is 0x00 here and
            // 0x01 for public keys.
            case 0://save terminal config
                emvAidConfig.setAid("");
                emvAidConfig.setAsi((byte) 0x00);
                emvAidConfig.setTdol("");
                emvAidConfig.setMarker((byte) 0x16);
                emvAidConfig.setCardType("");
                emvAidConfig.setReserved("");
                emvAidConfig.setAidVersion("0020");
                emvAidConfig.setThresholdValue("");
                emvAidConfig.setTargetPercentage("");
                emvAidConfig.setMaxTargetPercentage("");
                emvAidConfig.setTacDenial("0000000000");
                emvAidConfig.setTacOnline("0000000000");
                emvAidConfig.setTacDefault("0000000000");

                buffer = emvAidConfig.buildTerminalConfig();
                // A null buffer from the build call means formatting failed; the reason is logged
                // from getLastError and no command is sent.
                if(buffer == null){
                    Logger.Companion.e("","format aid data fail:" + emvAidConfig.getLastError());
                }else {
                    demoUtil. updateCmd (new x_2((byte)0x00 , (byte)0x11, buffer)) ;
                }
                break;
            case 1://save aid
                emvAidConfig.setAid("");
                buffer = emvAidConfig.buildAidData();
                if(buffer == null){
                    Logger.Companion.e("","format aid data fail:" + emvAidConfig.getLastError());
                }else {
                    demoUtil. updateCmd (new x_2((byte)0x00 , (byte)0x21, buffer)) ;
                }
                break;
            case 2://reset all aid and terminal config
                // Reset sends no payload, so no config object fields are built for it.
                demoUtil. updateCmd (new x_2((byte)0x00 , (byte)0x22, null)) ;
                break;
            default:
                break;
        }
    }

    private void initSubCmdAPDU(int subCmdID){
        switch (subCmdID) {
            case 0:
                demoUtil.updateCmd(new r_2());
                break;

            case 1:
                byte[] bytes = Util.b("");
                demoUtil.updateCmd(new a_2(bytes));
                break;
            case 2:
                demoUtil.updateCmd(new q_2());
                break;
            default:
                break;
        }
    }

    private void initSubCmdDebitForPurchase(int subCmdID,long amount, String emvdata, boolean fstEmvFlag) {
        String tmp;
        // The flag byte is built by OR-ing bits: 0x01, 0x02, 0x40 and 0x80 are always set, and
        // 0x04 only for online PIN. That gives 0xC7 with online PIN and 0xC3 without it. It is
        // written for every subCmdID, even ones that send nothing.
        TransData.encryptedMode = 0x01;
        TransData.encryptedMode |= 0x02;

        if(PMEngine.getOnlinePIN() == true)
            TransData.encryptedMode |= 0x04;
        TransData.encryptedMode |= 0x80;
        TransData.encryptedMode |= 0x40;

        switch (subCmdID) {
            case 0:// step1
                String tmpStr ;
                // Left-pads the amount with zeros to 12 digits, so 1500 becomes "000000001500"; a
                // value of 12 characters or more is used unpadded.
                String value = Long.toString(amount);
                tmpStr = "";
                for(int i = value.length();i < 12;i++)
                    tmpStr += "0";
                tmpStr += value;
                SimpleDateFormat formatter = new SimpleDateFormat("", Locale.getDefault());
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String   time = formatter.format(curDate);
                time = time.substring(2); //对时间多余数据过滤
                // The payload string is "10", the 12-digit amount, the time text and a trailing
                // "00", in that order.
                tmp = "10" + tmpStr + time + "00";
                // The second f_2 argument is the step number (0, 1 or 2), matching the case that
                // sends it.
                demoUtil.updateCmd(new f_2(TransData.encryptedMode, (byte)0, Util.b(tmp)));
                break;
            case 1:// step2
                demoUtil.updateCmd(new f_2(TransData.encryptedMode, (byte)1, null));
                break;
            case 2:// step3
                // Step 3 runs only after demoUtil holds results for both earlier steps; otherwise
                // it logs a hint and sends nothing.
                if((demoUtil.icTransStep1Data != null) && (demoUtil.icTransStep2Data != null)) {
                    // A non-null, non-empty emvdata is appended after the leading "00".
                    String emvDataStr = "00";      //包头
                    if((emvdata != null) && !emvdata.equals(""))
                        emvDataStr += emvdata;
                    else if(fstEmvFlag == true)
                        emvDataStr += "";
                    else
                        emvDataStr += "";

                    Logger.Companion.d("emvData_lower",emvDataStr);
                    demoUtil.updateCmd(new f_2(TransData.encryptedMode, (byte)2,Util.b(emvDataStr)));
                }else{
                    Logger.Companion.i("","do step1 and step2 first");
                }
                break;
            default:
                break;
        }
    }

    private void initSubCmdGetCardInfo(int subCmdID) {
        String tmp;
        // The payload is the time text followed by "000000", built the same way for every
        // subCmdID.
        SimpleDateFormat formatter = new SimpleDateFormat("", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String   time = formatter.format(curDate);
        time = time.substring(2);
        tmp = "";
        tmp += time;
        tmp += "000000"  ;
        // The base mode is 0x01. Sub-command 0 gives 0x81, 2 gives 0xC1 and 3 gives 0x41, while 1
        // and any other value keep 0x01. parseCardData reads bit 6 (0x40) and bit 7 (0x80) of this
        // byte.
        TransData.encryptedMode = 0x01;
        switch (subCmdID) {
            case 0:
                TransData.encryptedMode |= 0x80;
                break;
            case 1:
                break;
            case 2:
                TransData.encryptedMode |= 0x80;
                TransData.encryptedMode |= 0x40;
                break;
            case 3:
                TransData.encryptedMode |= 0x40;
                break;
            default:
                break;
        }
        // Unlike the other builders, this one sends a command for every subCmdID, including values
        // outside 0 to 3.
        demoUtil. updateCmd (new f_2(TransData.encryptedMode, (byte)0x00,  Util.b(tmp))) ;
    }

    private void initSubCmdGetPin(int subCmdID) {
        switch (subCmdID) {
            case 0:
                demoUtil. updateCmd (new m_2((byte)0x00)) ;
                break;
            case 1:
                demoUtil. updateCmd (new m_2((byte)0x10)) ;
                break;
            default:
                break;
        }
    }

    private void initSubCmdPublicKeyOperation(int subCmdID){
        // Follows the same pattern as the AID builder: the first x_2 byte is 0x01 here, and a null
        // buffer is logged instead of sent.
        EmvCapk emvCapk = new EmvCapk();
        byte[] buffer;
        switch(subCmdID){
            case 0://save public key
                emvCapk.setRid("");
                emvCapk.setIndex((byte)0x08);
                emvCapk.setModulus("");
                emvCapk.setExponent("03");
                emvCapk.setHash("");

                buffer = emvCapk.buildCapkData();
                if(buffer == null){
                    Logger.Companion.e("","format public key data fail:" + emvCapk.getLastError());
                }else {
                    demoUtil.updateCmd(new x_2((byte) 0x01, (byte) 0x11, buffer));
                }
                break;
            case 1://save rid and index
                emvCapk.setRid("");
                emvCapk.setIndex((byte)0x08);
                // buildRidIndex only needs the RID and index, so modulus, exponent and hash are
                // left unset in this case.
                buffer = emvCapk.buildRidIndex();
                if(buffer == null){
                    Logger.Companion.e("","format public key data fail:" + emvCapk.getLastError());
                }else {
                    demoUtil.updateCmd(new x_2((byte) 0x01, (byte) 0x21, buffer));
                }
                break;
            case 2://reset public key
                demoUtil.updateCmd(new x_2((byte) 0x01, (byte) 0x22, null));
                break;
            default:
                break;
        }
    }

    private void initSubCmdUpdateKey(int subCmdID) {
        byte[] keyData;
        // Together with the 8-byte KCV below, this fixed 16-byte component forms keydata1: bytes
        // 0–15 are the component and bytes 16–23 are the KCV, 24 bytes in all.
        byte[] KeyComponent = { (byte)0xFF, (byte)0xFF,
                (byte)0xFF, (byte)0xFF,
                (byte)0xFF, (byte)0xFF,
                (byte)0xFF, (byte)0xFF,
                (byte)0xFF, (byte)0xFF,
                (byte)0xFF, (byte)0xFF,
                (byte)0xFF, (byte)0xFF,
                (byte)0xFF, (byte)0xFF };
        byte[] KCV = { 0x11, 0x11, 0x11, 0x11,
                0x11, 0x11, 0x11, 0x11 };
        byte[] keydata1 = new byte[24];
        System.arraycopy(KeyComponent,0,keydata1,0,16);
        System.arraycopy(KCV,0,keydata1,16,8);

        // keydata2 is 28 bytes: 16 from KeyComponent1, then the 8 KCV bytes, then the first 4
        // bytes of KcvRes at offset 24. encryptMode must return at least 16 and 4 bytes, or
        // arraycopy throws.
        byte[] keydata2 = new byte[28];
        byte[] key = { (byte)0xFF, (byte)0xFF,(byte)0xFF, (byte)0xFF,(byte)0xFF, (byte)0xFF,
                (byte)0xFF, (byte)0xFF,(byte)0xFF, (byte)0xFF,(byte)0xFF, (byte)0xFF,(byte)0xFF, (byte)0xFF,(byte)0xFF, (byte)0xFF };
        byte[] KeyComponent1 = ThreeDes.encryptMode(key,KeyComponent);
        byte[] KCV1 = {0, 0, 0, 0, 0, 0, 0, 0 };
        // KcvRes comes from passing KeyComponent and the 8-byte KCV1 block to encryptMode; only
        // its first 4 bytes are used later.
        byte[] KcvRes = ThreeDes.encryptMode(KeyComponent,KCV1);
        System.arraycopy(KeyComponent1,0,keydata2,0,16);
        System.arraycopy(KCV,0,keydata2,16,8);
        System.arraycopy(KcvRes,0,keydata2,24,4);

        // authKey is 20 bytes: the 16 bytes of KeyComponent1 followed by the first 4 bytes of
        // KcvRes.
        byte[] authKey = new byte[20];
        System.arraycopy(KeyComponent1,0,authKey,0,16);
        System.arraycopy(KcvRes,0,authKey,16,4);

        // All three key buffers are computed on every call, whichever case is chosen.
        switch(subCmdID) {
            case 0:
                keyData = key;
                // The first y_2 byte selects the key target. Cases 0 and 4 send with mode NONE;
                // the rest use ECB with keydata1 (0xf1, 0xf3, 0xf4, 0xf5, 0xf6, 0x05–0x08) or
                // keydata2 (0x01, 0x03, 0x04).
                demoUtil. updateCmd (new y_2((byte)0xf0 , Util.EncryptedMode.NONE, keyData));
                break;
            case 1:
                keyData = keydata1;
                demoUtil. updateCmd (new y_2((byte)0xf1 , Util.EncryptedMode.ECB, keyData));
                break;
            case 2:
                keyData = keydata1;
                demoUtil. updateCmd (new y_2((byte)0xf3 , Util.EncryptedMode.ECB, keyData));
                break;
            case 3:
                keyData = keydata1;
                demoUtil. updateCmd (new y_2((byte)0xf4 , Util.EncryptedMode.ECB, keyData));
                break;
            case 4://authkey
                keyData = authKey;
                demoUtil. updateCmd (new y_2((byte)0x00 , Util.EncryptedMode.NONE, keyData));
                break;
            case 5:
                keyData = keydata2;
                demoUtil. updateCmd (new y_2((byte)0x01 , Util.EncryptedMode.ECB, keyData));
                break;
            case 6:
                keyData = keydata2;
                demoUtil. updateCmd (new y_2((byte)0x03 , Util.EncryptedMode.ECB, keyData));
                break;
            case 7:
                keyData = keydata2;
                demoUtil. updateCmd (new y_2((byte)0x04 , Util.EncryptedMode.ECB, keyData));
                break;
            case 8:
                keyData = keydata1;
                demoUtil. updateCmd (new y_2((byte)0xf5 , Util.EncryptedMode.ECB, keyData));
                break;
            case 9:
                keyData = keydata1;
                demoUtil. updateCmd (new y_2((byte)0xf6 , Util.EncryptedMode.ECB, keyData));
                break;
            case 10:
                keyData = keydata1;
                System.arraycopy(new byte[]{},0,keydata1,0,16);
                demoUtil. updateCmd (new y_2((byte)0x05 , Util.EncryptedMode.ECB, keyData));
                break;
            case 11:
                keyData = keydata1;
                System.arraycopy(new byte[]{},0,keydata1,0,16);
                demoUtil. updateCmd (new y_2((byte)0x06 , Util.EncryptedMode.ECB, keyData));
                break;
            case 12:
                keyData = keydata1;
                System.arraycopy(new byte[]{},0,keydata1,0,16);
                demoUtil. updateCmd (new y_2((byte)0x07 , Util.EncryptedMode.ECB, keyData));
                break;
            case 13:
                keyData = keydata1;
                System.arraycopy(new byte[]{},0,keydata1,0,16);
                demoUtil. updateCmd (new y_2((byte)0x08 , Util.EncryptedMode.ECB, keyData));
                break;
            default:
                break;
        }
    }

    /**
     * The only public entry point: it must store subcmdID before calling initCmd, because the
     * builders read the field, not the argument.
     */
    public void set_command(int subcmdID,String msgCmd,long amount, String emvdata, boolean fstEmvFlag){
        subCmdID = subcmdID;
        initCmd(msgCmd, amount,emvdata,fstEmvFlag);
    }
}
