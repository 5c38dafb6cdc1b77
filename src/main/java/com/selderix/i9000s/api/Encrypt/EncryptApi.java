/*
 * Turns the device's key store into hex-string operations that report through a listener. It hands
 * out the device RSA public key as PEM, unwraps an RSA-encrypted session blob into four DUKPT
 * key/IV slots, and encrypts data or computes CBC or ANSI X9.19 MACs under a working key from
 * DukptJni.DukptGetKey. encryptDataWithSettings, injectSessionKey, getRsaPK and RsaPkEncrypt first
 * ask Ped.getInstance().IsDeviceAttacked() and stop when it returns true. Hex strings go into
 * Funs.StrToHexByte before native calls and come back out through Funs.bytesToHexString. The
 * listener is held in a static field, so every instance shares it.
 */
package com.selderix.i9000s.api.Encrypt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.jni.DukptJni;
import com.selderix.i9000s.api.utils.Base64Utils;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.Hashtable;

public class EncryptApi {

    /**
     * Static, so each constructor call replaces the listener for every instance; callbacks always
     * reach the listener of the most recently constructed EncryptApi.
     */
    private static EncryptListener mEncryptListener;

    /**
     * context is neither stored nor used; only the listener is kept.
     */
    public EncryptApi(Context context, EncryptListener listener) {
        mEncryptListener = listener;
    }

    /**
     * Returns the EncryptUtils status code unchanged; unlike the other entry points it does no
     * IsDeviceAttacked check.
     */
    public int generateRsaKey() {
        return EncryptUtils.getInstance().generateKeyFiles();
    }

    /**
     * @param hashTable keys:
     *                  encryptionPaddingMethod(required),
     *                  initialVector(used by MAC_CBC and MAC_ANSI_X9_19),
     *                  data(required),
     *                  encryptionMethod(required),
     *                  keyUsage(required)
     *                  KSN(required)
     *                  |
     *                  |
     *                  |------>encryptionPaddingMethod: SelderixDeviceController.EncryptionPaddingMethod.ZERO_PADDING
     *                  |                                any other value pads with a length digit
     *                  |
     *                  |-------->keyUsage:SelderixDeviceController.EncryptionKeyUsage.MSR
     *                  |                  SelderixDeviceController.EncryptionKeyUsage.EMV
     *                  |                  SelderixDeviceController.EncryptionKeyUsage.PIN
     *                  |
     *                  |--------->encryptionMethod: SelderixDeviceController.EncryptionMethod.DUKPT_EN
     *                                               SelderixDeviceController.EncryptionMethod.MAC_CBC
     *                                               SelderixDeviceController.EncryptionMethod.MAC_ANSI_X9_19
     */
    public void encryptDataWithSettings(Hashtable<String, Object> hashTable) {
        // Runs before the hashtable is read, so when IsDeviceAttacked returns true the listener
        // gets false with "device attacked" even if the input is incomplete.
        boolean iRet = Ped.getInstance().IsDeviceAttacked();
        Hashtable<String,String> hashtableErr = new Hashtable<String,String>();
        if(iRet){
            hashtableErr.put("errorMessage","device attacked");
            mEncryptListener.onReturnEncryptDataResult(false,hashtableErr);
            return;
        }

        // A missing encryptionMethod gives null, and a switch on a null enum throws
        // NullPointerException; an enum constant without a case returns with no callback.
        SelderixDeviceController.EncryptionMethod encryptionMethod = (SelderixDeviceController.EncryptionMethod) hashTable.get("encryptionMethod");
        switch (encryptionMethod) {
            case DUKPT_EN:
                LogUtils.d(" encryptDataWithSettings DUKPT_EN ");
                encryptDataDukpt(hashTable);
                break;
            case MAC_CBC:
                Mac_CBC(hashTable);
                break;
            case MAC_ANSI_X9_19:
                Mac_919(hashTable);
                break;
        }
    }

    /**
     * The outcome is delivered only through onReturnInjectSessionKeyResult, never as a return
     * value.
     */
    public void injectSessionKey(Hashtable<String, String> hashTable) {
        LogUtils.d("injectSessionKey start");
        boolean iRet = Ped.getInstance().IsDeviceAttacked();
        Hashtable<String,String> hashtableErr = new Hashtable<String,String>();
        if(iRet){
            hashtableErr.put("errorMessage","device attacked");
            mEncryptListener.onReturnInjectSessionKeyResult(false, hashtableErr);
            return;
        }
        String strKeyType = hashTable.get("KeyType");

        // Only the exact string "DUKPT" is accepted; a missing KeyType makes equals throw
        // NullPointerException.
        if (strKeyType.equals("DUKPT")) {
            injectSessionDukpt(hashTable);
        } else {
            hashtableErr.put("errorMessage","keyTpye err strKeyType=" + strKeyType);
            mEncryptListener.onReturnInjectSessionKeyResult(false, hashtableErr);
        }
    }



    /**
     * Unwraps encSK with EncryptUtils.RsaDkDecrypt and splits the plaintext into four key/IV pairs
     * that DuptInitial loads into slots 1 to 4. Stops at the first failing step and reports it;
     * slots loaded before a failure are not reset here.
     */
    private void injectSessionDukpt(Hashtable<String, String> hashTable) {

        // A fixed 14-hex-char string, giving 7 bytes, passed with length 7 to RsaDkDecrypt.
        byte[] bsRandomKey = Funs.StrToHexByte("12345678901234");
        String strRsa = hashTable.get("encSK");
        // RsaDkDecrypt writes the plaintext here and returns its length; zero or less counts as
        // failure.
        byte[] pbSessionKey = new byte[512];
        // Lengths are in bytes, half the hex length; for example 512 hex chars give 256.
        int iRet = EncryptUtils.getInstance().RsaDkDecrypt(bsRandomKey, 7,
                Funs.StrToHexByte(strRsa), strRsa.length() / 2, pbSessionKey);
        LogUtils.d("iRet=" + iRet);
        Hashtable<String,String> hashtableContent = new Hashtable<String,String>();
        if (iRet <= 0) {

            LogUtils.e(" injectSessionDukpt RsaPkDecrypt err iRet= " + iRet);
            hashtableContent.put("errorMessage","RsaPkDecrypt err iRet =" + iRet);

            mEncryptListener.onReturnInjectSessionKeyResult(false, hashtableContent);
            return;
        }

        // Trimmed to the returned length so the hex string holds only plaintext.
        byte[] bsSessionKey = new byte[iRet];
        System.arraycopy(pbSessionKey, 0, bsSessionKey, 0, iRet);
        String strSessionkey = Funs.bytesToHexString(bsSessionKey);

        // Layout in hex chars: each pair is a 14-char key (7 bytes) then a 32-char IV (16 bytes),
        // so MSR 0–46, EMV 46–92, PIN 92–138, MAC 138–184. The plaintext must be at least 92
        // bytes, or substring throws StringIndexOutOfBoundsException; bytes past 92 are ignored.
        String MSR_KEY = strSessionkey.substring(0, 14);
        String MSR_IV = strSessionkey.substring(MSR_KEY.length(), MSR_KEY.length() + 32);
        String EMV_KEY = strSessionkey.substring(MSR_KEY.length() + MSR_IV.length(), MSR_KEY.length() + MSR_IV.length() + 14);
        String EMV_IV = strSessionkey.substring(MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length(), MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length() + 32);
        String PIN_KEY = strSessionkey.substring(MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length() + EMV_IV.length(), MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length() + EMV_IV.length() + 14);
        String PIN_IV = strSessionkey.substring(MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length() + EMV_IV.length() + PIN_KEY.length(), MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length() + EMV_IV.length() + PIN_KEY.length() + 32);
        String MAC_KEY = strSessionkey.substring(MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length() + EMV_IV.length() + PIN_KEY.length() + PIN_IV.length(), MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length() + EMV_IV.length() + PIN_KEY.length() + PIN_IV.length() + 14);
        String MAC_IV = strSessionkey.substring(MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length() + EMV_IV.length() + PIN_KEY.length() + PIN_IV.length() + MAC_KEY.length(), MSR_KEY.length() + MSR_IV.length() + EMV_KEY.length() + EMV_IV.length() + PIN_KEY.length() + PIN_IV.length() + MAC_KEY.length() + 32);

        // Slot 1 is the same number later passed as the MSR channel to DukptGetKey; EMV uses 2,
        // PIN 3, MAC 4. The length arguments are byte counts, 7 and 16.
        iRet = EncryptUtils.getInstance().DuptInitial(1, Funs.StrToHexByte(MSR_KEY), MSR_KEY.length() / 2, Funs.StrToHexByte(MSR_IV), MSR_IV.length() / 2);
        if (iRet != 0) {

            LogUtils.e(" DuptInitial MSR_KEY  err iRet= " + iRet);
            hashtableContent.put("errorMessage","DuptInitial MSR_KEY err iRet =" + iRet);

            mEncryptListener.onReturnInjectSessionKeyResult(false, hashtableContent);
            return;
        }

        iRet = EncryptUtils.getInstance().DuptInitial(2, Funs.StrToHexByte(EMV_KEY), EMV_KEY.length() / 2, Funs.StrToHexByte(EMV_IV), EMV_IV.length() / 2);
        if (iRet != 0) {
            LogUtils.e(" DuptInitial EMV_KEY  err iRet= " + iRet);
            hashtableContent.put("errorMessage","DuptInitial EMV_KEY err iRet =" + iRet);

            mEncryptListener.onReturnInjectSessionKeyResult(false, hashtableContent);
            return;
        }

        iRet = EncryptUtils.getInstance().DuptInitial(3, Funs.StrToHexByte(PIN_KEY), PIN_KEY.length() / 2, Funs.StrToHexByte(PIN_IV), PIN_IV.length() / 2);
        if (iRet != 0) {
            LogUtils.e(" DuptInitial PIN_KEY  err iRet= " + iRet);
            hashtableContent.put("errorMessage","DuptInitial PIN_KEY err iRet =" + iRet);

            mEncryptListener.onReturnInjectSessionKeyResult(false, hashtableContent);
            return;
        }

        iRet = EncryptUtils.getInstance().DuptInitial(4, Funs.StrToHexByte(MAC_KEY), MAC_KEY.length() / 2, Funs.StrToHexByte(MAC_IV), MAC_IV.length() / 2);
        if (iRet != 0) {
            LogUtils.e(" DuptInitial PIN_KEY  err iRet= " + iRet);
            hashtableContent.put("errorMessage","DuptInitial MAC_KEY err iRet =" + iRet);

            mEncryptListener.onReturnInjectSessionKeyResult(false, hashtableContent);
            return;
        }

        // On success the content table is empty.
        mEncryptListener.onReturnInjectSessionKeyResult(true, hashtableContent);
    }

    /**
     * Static and synchronous: it returns null when IsDeviceAttacked is true instead of calling the
     * listener. The input is hex and its length is passed in bytes. The whole 256-byte buffer is
     * hex-encoded, so any non-null result is 512 characters.
     */
    public static String RsaPkEncrypt(String strData) {
        if(Ped.getInstance().IsDeviceAttacked()){
            return null;
        }
        byte[] bsEnData = new byte[256];
        EncryptUtils.RsaPkEncrypt(Funs.StrToHexByte(strData), strData.length() / 2, bsEnData);
        return Funs.bytesToHexString(bsEnData);
    }

    public void getRsaPK() {
        LogUtils.d("getRsaPK start--");
        boolean iRet = Ped.getInstance().IsDeviceAttacked();
        Hashtable<String,String> hashtableErr = new Hashtable<String,String>();
        if(iRet){
            hashtableErr.put("errorMessage","device attacked");
            mEncryptListener.onReturnGetRsaPkResult(false, hashtableErr);
            return;
        }

        // getRsaPk fills this buffer and returns the number of bytes used; zero or less is
        // reported as failure.
        byte[] bsRsaPk = new byte[2048];
        int iret = EncryptUtils.getInstance().getRsaPk(bsRsaPk);
        Hashtable<String,String> hashtableContent = new Hashtable<String,String>();
        if (iret <= 0) {
            hashtableContent.put("errorMessage","get rsa pk  err iRet =" + iret);
            mEncryptListener.onReturnGetRsaPkResult(false, hashtableContent);
            return;
        }
        // newPublicKey reads only the first iret bytes, which it parses as PEM text with
        // dash-delimited BEGIN and END lines.
        String newPk = newPublicKey(bsRsaPk, iret);
        hashtableContent.put("Pk", "-----BEGIN PUBLIC KEY-----\n" + newPk + "\n-----END PUBLIC KEY-----");
        mEncryptListener.onReturnGetRsaPkResult(true, hashtableContent);
    }

    //在公钥之前接着加24个字节
    String newPublicKey(byte[] data, int length) {
        byte[] nn = {48, (byte) 130, 1, 34, 48, 13, 6, 9, 42, (byte) 134, 72,
                (byte) 134, (byte) 247, 13, 1, 1, 1, 5, 0, 3, (byte) 130, 1,
                15, 0};

        // After the scan, after1 is the last newline preceded by '-' that comes before any footer
        // newline, which ends the BEGIN line. after2 is the last newline followed by '-', just
        // before END. count tallies the header newline and every newline up to and including
        // after2.
        int after1 = 0, after2 = 0;
        int count = 0;
        String newPublicKey = null;
        byte[] temp = new byte[length];
        for (int i = 0; i < length; i++) {
            byte x = data[i];
            if (after2 == 0 && x == '\n' && data[i - 1] == '-') {
                after1 = i;
            }
            if (x == '\n' && i + 1 < length && data[i + 1] == '-') {
                after2 = i;
            }
            if (x == '\n' && (after2 == 0 || after2 == i)) {
                count++;
            }
        }

        // The body runs from just after the header newline up to, but not including, the footer
        // newline.
        int p1 = after1 + 1;
        int p2 = after2;
        int Klength = p2 - p1;
        temp = new byte[Klength];
        System.arraycopy(data, p1, temp, 0, Klength);

        // Lines are taken as 64 chars plus '\n' (a stride of 65). With n body lines count is n+1,
        // so count-2 full lines are copied and the n-1 inner newlines dropped. Example: lines of
        // 64, 64 and 20 give Klength 150, count 4, temp2 148, that is two 64-char copies and then
        // the last 20.
        byte[] temp2 = new byte[Klength - count + 2];
        int i;
        for (i = 0; i < count - 2; i++) {
            System.arraycopy(temp, i * 65, temp2, i * 64, 64);
        }
        // Copies the last, possibly shorter line, which starts at i*65 in temp and at i*64 in
        // temp2.
        System.arraycopy(temp, i * 65, temp2, i * 64, temp.length - i * 65);
        newPublicKey = new String(temp2);

        byte[] test = null;
        try {
            test = Base64Utils.decode(newPublicKey);
            int i_len = test.length;
            // Strips trailing zero bytes from the decoded key. If every byte is zero, i_len falls
            // below zero and the indexing exception is caught below, giving null.
            while (test[i_len - 1] == 0) {
                i_len--;
            }
            // The 24 fixed bytes from nn come first, then i_len key bytes; the whole array is
            // Base64-encoded again.
            byte[] nns = new byte[i_len + 24];
            System.arraycopy(nn, 0, nns, 0, 24);
            System.arraycopy(test, 0, nns, 24, i_len);
            Log.d("pts after Base64:", Base64Utils.encode(test));
            try {

                newPublicKey = null;
                newPublicKey = Base64Utils.encode(nns);
                Log.d("PublicKey after Base64:", newPublicKey);
                return newPublicKey;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pads the hex data, derives a working key for the channel chosen by keyUsage, encrypts with
     * CryptoUtil.UnionEncryptData and reports encData together with the KSN returned by the
     * derivation.
     */
    private void encryptDataDukpt(Hashtable<String, Object> hashTable) {

        String strData = (String) hashTable.get("data");
        SelderixDeviceController.EncryptionPaddingMethod encryptionPaddingMethod = (SelderixDeviceController.EncryptionPaddingMethod) hashTable.get("encryptionPaddingMethod");
        String strKSN = (String) hashTable.get("KSN");

        // Pads to a multiple of 16 hex chars (8 bytes). ZERO_PADDING appends '0'; any other value,
        // null included, appends the digit (length % 16) / 2 over and over. Example: 10 chars give
        // digit 5 and six '5's, making 16; 11 chars also give 5.
        if (strData.length() % 16 != 0) {
            int desiredLength = strData.length() + (16 - strData.length() % 16);
            if (encryptionPaddingMethod == SelderixDeviceController.EncryptionPaddingMethod.ZERO_PADDING) {
                strData = behindFillZero(strData, desiredLength);
            } else {
                strData = behindFillString(strData, desiredLength, "" + strData.length() % 16 / 2);
            }
        }

        SelderixDeviceController.EncryptionKeyUsage encryptionKeyUsage = (SelderixDeviceController.EncryptionKeyUsage) hashTable.get("keyUsage");

        Hashtable<String,String> hashtableContent = new Hashtable<String,String>();

        LogUtils.d(" encryptDataDukpt  encryptionKeyUsage= " +encryptionKeyUsage);
        int iCh = 0;
        // Channels 1–3 are the slot numbers injectSessionDukpt loads; a null or unlisted keyUsage
        // fails before any key is derived.
        if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.MSR) {
            iCh = 1;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.EMV) {
            iCh = 2;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.PIN) {
            iCh = 3;
        } else {

            hashtableContent.put("errorMessage","DesEncryptByWorkKey err");
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
            return;
        }

        // Passed unchanged to DukptGetKey and logged as mode 3.
        int id = 3;
        // DukptGetKey writes a 16-byte key here (32 hex chars) and a 10-byte KSN into bsRetKsn;
        // the input KSN is hex, and its byte length is passed.
        byte[] bsPlainWKey = new byte[16];
        byte[] bsKsn = Funs.StrToHexByte(strKSN);
        byte[] bsRetKsn = new byte[10];
        LogUtils.d("DukptJni.mMode.mode3=3");
        LogUtils.d("iWkType=" + iCh);

        LogUtils.d("bsKsn.length=" + bsKsn.length);
        LogUtils.dHex("bsKsn=" ,bsKsn);

        int iRet = DukptJni.DukptGetKey(id, iCh, bsKsn, bsKsn.length, bsPlainWKey, bsRetKsn);
        LogUtils.dHex("bsRetKsn=" ,bsRetKsn);

        if (iRet != 0) {
            LogUtils.e("DukptGetKey=" + iRet);
            hashtableContent.put("errorMessage","DukptGetKey mode3 err iRet=" + iRet);
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
            return;
        }

        String strtemp = Funs.bytesToHexString(bsPlainWKey);
        // The key hex goes first and the data second, the same order desCipher uses; a null or
        // empty result is reported as failure.
        String strEn = CryptoUtil.UnionEncryptData(strtemp, strData);
        LogUtils.d("strEn=" + strEn);

        if (TextUtils.isEmpty(strEn)) {
            hashtableContent.put("errorMessage","UnionEncryptData err");
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
        } else {

            hashtableContent.put("encData", strEn);
            // Reports the KSN that DukptGetKey returned, not the input KSN.
            hashtableContent.put("KSN", Funs.bytesToHexString(bsRetKsn));
            mEncryptListener.onReturnEncryptDataResult(true, hashtableContent);
        }
    }

    /**
     * Pads and derives the key as encryptDataDukpt does, then computes a CBC MAC with the full
     * 16-byte key in __MAC_CBC and returns it under "mac" with the returned KSN.
     */
    private void Mac_CBC(Hashtable<String, Object> hashTable) {
        String strData = (String) hashTable.get("data");
        SelderixDeviceController.EncryptionPaddingMethod encryptionPaddingMethod = (SelderixDeviceController.EncryptionPaddingMethod) hashTable.get("encryptionPaddingMethod");
        // Optional; __MAC_CBC falls back to sixteen '0's when it is null or not 16 hex chars long.
        String strIV = (String) hashTable.get("initialVector");
        String strKSN = (String) hashTable.get("KSN");

        if (strData.length() % 16 != 0) {
            int desiredLength = strData.length() + (16 - strData.length() % 16);
            if (encryptionPaddingMethod == SelderixDeviceController.EncryptionPaddingMethod.ZERO_PADDING) {
                strData = behindFillZero(strData, desiredLength);
            } else {
                strData = behindFillString(strData, desiredLength, "" + strData.length() % 16 / 2);
            }
        }

        SelderixDeviceController.EncryptionKeyUsage encryptionKeyUsage = (SelderixDeviceController.EncryptionKeyUsage) hashTable.get("keyUsage");

        Hashtable<String,String> hashtableContent = new Hashtable<String,String>();

        int iCh = 0;
        if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.MSR) {
            iCh = 1;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.EMV) {
            iCh = 2;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.PIN) {
            iCh = 3;
        } else {
            hashtableContent.put("errorMessage","DesEncryptByWorkKey err");
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
            return;
        }

        int id = 3;
        byte[] bsPlainWKey = new byte[16];
        byte[] bsKsn = Funs.StrToHexByte(strKSN);
        byte[] bsRetKsn = new byte[10];
        int iRet = DukptJni.DukptGetKey(id, iCh, bsKsn, bsKsn.length, bsPlainWKey, bsRetKsn);
        if (iRet != 0) {
            hashtableContent.put("errorMessage","DukptGetKey mode3 err iRet=" + iRet);
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
            return;
        }
        // The key here is always 32 hex chars, so the length check in __MAC_CBC passes.
        String test = Funs.bytesToHexString(bsPlainWKey);
        String strMac = __MAC_CBC(test, strIV, strData);

        if (TextUtils.isEmpty(strMac)) {
            hashtableContent.put("errorMessage","Mac_919 err");
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
        } else {
            hashtableContent.put("mac", strMac);
            hashtableContent.put("KSN", Funs.bytesToHexString(bsRetKsn));
            mEncryptListener.onReturnEncryptDataResult(true, hashtableContent);
        }
    }

    /**
     * Same padding and key derivation, with the MAC computed by the three-String Mac_919 overload.
     */
    private void Mac_919(Hashtable<String, Object> hashTable) {

        String strData = (String) hashTable.get("data");
        SelderixDeviceController.EncryptionPaddingMethod encryptionPaddingMethod = (SelderixDeviceController.EncryptionPaddingMethod) hashTable.get("encryptionPaddingMethod");
        String strIV = (String) hashTable.get("initialVector");
        String strKSN = (String) hashTable.get("KSN");

        if (strData.length() % 16 != 0) {
            int desiredLength = strData.length() + (16 - strData.length() % 16);
            if (encryptionPaddingMethod == SelderixDeviceController.EncryptionPaddingMethod.ZERO_PADDING) {
                strData = behindFillZero(strData, desiredLength);
            } else {
                strData = behindFillString(strData, desiredLength, "" + strData.length() % 16 / 2);
            }
        }

        SelderixDeviceController.EncryptionKeyUsage encryptionKeyUsage = (SelderixDeviceController.EncryptionKeyUsage) hashTable.get("keyUsage");

        Hashtable<String,String> hashtableContent = new Hashtable<String,String>();

        int iCh = 0;
        if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.MSR) {
            iCh = 1;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.EMV) {
            iCh = 2;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.PIN) {
            iCh = 3;
        } else {
            hashtableContent.put("errorMessage","DesEncryptByWorkKey err");
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
            return;
        }

        int id = 3;
        byte[] bsPlainWKey = new byte[16];
        byte[] bsKsn = Funs.StrToHexByte(strKSN);
        byte[] bsRetKsn = new byte[10];
        int iRet = DukptJni.DukptGetKey(id, iCh, bsKsn, bsKsn.length, bsPlainWKey, bsRetKsn);
        if (iRet != 0) {
            hashtableContent.put("errorMessage","DukptGetKey mode3 err iRet=" + iRet);
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
            return;
        }
        String test = Funs.bytesToHexString(bsPlainWKey);
        // Java selects the String overload by argument types, not this Hashtable method.
        String strMac = Mac_919(test, strIV, strData);

        if (TextUtils.isEmpty(strMac)) {
            hashtableContent.put("errorMessage","Mac_919 err");
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
        } else {
            hashtableContent.put("mac", strMac);
            hashtableContent.put("KSN", Funs.bytesToHexString(bsRetKsn));
            mEncryptListener.onReturnEncryptDataResult(true, hashtableContent);
        }

    }

    /**
     * Splits the 32-hex key into left and right 8-byte halves. It chains all blocks under the left
     * half, decrypts the last block with the right half, encrypts again with the left and keeps 16
     * hex chars (8 bytes). A key of any other length returns null.
     */
    private String Mac_919(String strkey, String strIV, String strBlocks) {
        Hashtable<String,String> hashtableContent = new Hashtable<String,String>();
        if (strkey.length() != 32) {

            return null;
        }
        String part1 = strkey.substring(0, 16);
        String part2 = strkey.substring(16);

        String iRetPre = __MAC9_9(part1, strIV, strBlocks);
        // desCipher takes the data first and the key second, so part2 is the key here.
        iRetPre = desCipher(iRetPre, part2, DESdec);

        iRetPre = desCipher(iRetPre, part1, DESenc);

        // Keeps the first 16 hex chars; a shorter string makes substring throw.
        iRetPre = iRetPre.substring(0, 16);
        return iRetPre;
    }

    /**
     * Mode selectors read only by desCipher.
     */
    private static final int DESenc = 0;
    private static final int DESdec = 1;

    /**
     * The first argument is the 16-hex data block and the second the 16-hex key; CryptoUtil
     * receives them key first. Any other length, or a mode other than DESenc or DESdec, returns
     * null.
     */
    private String desCipher(String strkey, String strIV, int iEncDec) {
        if (strkey.length() != 16 || strIV.length() != 16) {
            return null;
        }

        if (iEncDec == DESenc) {
            return CryptoUtil.UnionEncryptData(strIV, strkey);
        } else if (iEncDec == DESdec) {
            return CryptoUtil.UnionDecryptData(strIV, strkey);
        }
        return null;
    }
    /**
     * XORs two equal-length hex strings byte by byte; for example "0102" and "0103" give "0001".
     * Unequal lengths print a stack trace and return null without throwing.
     */
    private String xOrString(String strA, String strB) {
        if (strA.length() != strB.length()) {
            Exception e = new Exception("异或因子长度不一致");
            e.printStackTrace();
            return null;
        }

        // 把十六进制字符串10,2之类的转换成二进制
        byte[] bA = Funs.StrToHexByte(strA);
        byte[] bB = Funs.StrToHexByte(strB);
        byte[] result = new byte[bA.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (bA[i] ^ bB[i]);
        }
        // 返回十六进制字符串 02 01 0B 等等
        return Funs.bytesToHexString(result);
    }
    /**
     * Appends '0' until desiredLength is reached; nothing is added if the string is already that
     * long or longer.
     */
    private String behindFillZero(String strIV, int desiredLength) {
        int iCount = desiredLength - strIV.length();
        String strZeroStr = "";
        for (int i = 0; i < iCount; i++) {
            strZeroStr = strZeroStr + "0";
        }
        return strIV + strZeroStr;
    }
    /**
     * Appends str iCount times, so desiredLength is met exactly only when str is one character;
     * the callers pass a single digit from 0 to 7.
     */
    private String behindFillString(String strData, int desiredLength, String str) {
        int iCount = desiredLength - strData.length();
        String strZeroStr = "";
        for (int i = 0; i < iCount; i++) {
            strZeroStr = strZeroStr + str;
        }
        return  strData +strZeroStr;
    }

    /**
     * Left-pads with '0'; for example "AB" with 4 gives "00AB".
     */
    private String preFillZero(String strIV, int desiredLength) {
        int iCount = desiredLength - strIV.length();
        String strZeroStr = "";
        for (int i = 0; i < iCount; i++) {
            strZeroStr = strZeroStr + "0";
        }
        return strZeroStr + strIV;
    }

    /**
     * Chains 16-hex blocks with a 16-hex key through desCipher: each block is XORed with the
     * running value and then encrypted, and the final value is the MAC. A key of the wrong length
     * reports failure to the listener and returns null.
     */
    private String __MAC9_9(String strkey, String strIV, String strData) {

        Hashtable<String,String> hashtableContent = new Hashtable<String,String>();

        if (strkey.length() != 16) {
            hashtableContent.put("errorMessage","key's length must be 16!");
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
            return null;
        }

        // A missing or wrong-length IV becomes sixteen '0's.
        if (strIV == null || strIV.length() != 16) {
            strIV = "0000000000000000";
        }
        // The callers already pad to a multiple of 16, so this zero padding only changes unaligned
        // input.
        StringBuffer sb = new StringBuffer(strData);
        int iLen = strData.length() % 16;
        if (iLen != 0) {
            for (int i = 0; i < 16 - iLen; i++) {
                sb.append("0");
            }
        }
        strData = sb.toString();

        // Example: 32 hex chars make two blocks, so the IV is XORed with block 0 and encrypted,
        // then XORed with block 1 and encrypted.
        int iAmount = strData.length() / 16;
        String blockAfterOrAndEn = strIV;
        String[] strings = new String[iAmount];
        for (int i = 0; i < iAmount; i++) {
            strings[i] = strData.substring(i * 16, i * 16 + 16);
        }

        for (int i = 0; i < iAmount; i++) {

            blockAfterOrAndEn = xOrString(blockAfterOrAndEn, strings[i]);

            blockAfterOrAndEn = desCipher(blockAfterOrAndEn, strkey, DESenc);
        }
        return blockAfterOrAndEn;
    }

    /**
     * Chains blocks the same way as __MAC9_9, but passes the 32-hex key straight to
     * CryptoUtil.UnionEncryptData, so each block is encrypted with the full 16-byte key.
     */
    private String __MAC_CBC(String strkey, String strIV, String strData) {

        Hashtable<String,String> hashtableContent = new Hashtable<String,String>();

        if (strkey.length() != 32) {
            hashtableContent.put("errorMessage","key's length must be 32!");
            mEncryptListener.onReturnEncryptDataResult(false, hashtableContent);
            return null;
        }

        if (strIV == null || strIV.length() != 16) {
            strIV = "0000000000000000";
        }
        StringBuffer sb = new StringBuffer(strData);
        int iLen = strData.length() % 16;
        if (iLen != 0) {
            for (int i = 0; i < 16 - iLen; i++) {
                sb.append("0");
            }
        }
        strData = sb.toString();

        int iAmount = strData.length() / 16;
        String blockAfterOrAndEn = strIV;
        String[] strings = new String[iAmount];
        for (int i = 0; i < iAmount; i++) {
            strings[i] = strData.substring(i * 16, i * 16 + 16);
        }

        for (int i = 0; i < iAmount; i++) {
            blockAfterOrAndEn = xOrString(blockAfterOrAndEn, strings[i]);

            blockAfterOrAndEn = CryptoUtil.UnionEncryptData(strkey, blockAfterOrAndEn);
        }
        return blockAfterOrAndEn;
    }

    public interface mAlg {
        /**
         * algorithm ECB
         */
        int ECB = 1;
        /**
         * algorithm CBC
         */
        int CBC = 2;
    }

    /**
     * These codes differ from the channel numbers used with DukptGetKey and DuptInitial in this
     * class, where EMV is 2 and PIN is 3.
     */
    public interface mKeyType {
        /**
         * EMV_KEY
         */
        int EMV_KEY = 0x01;
        /**
         * PIN_KEY
         */
        int PIN_KEY = 0x02;
        /**
         * MAC_KEY
         */
        int MAC_KEY = 0x03;
        /**
         * MAIN_KEY
         */
        int MAIN_KEY = 0x04;
        /**
         * TRACK_KEY
         */
        int TRACK_KEY = 0x05;
    }
}
