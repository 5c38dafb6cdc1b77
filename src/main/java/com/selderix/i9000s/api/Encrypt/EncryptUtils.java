/*
 * Provides static wrappers over the DUKPT and RSA native calls, plus helpers for key text and hex
 * padding. Most wrappers pass their arguments to DukptJni or RsaUtils and return the native status
 * code. getEnMagCardOrEmvData pads a hex string with F, fetches a DUKPT key and KSN, and returns
 * the KSN hex followed by the encrypted data. generateKeyFiles creates the native key files and
 * then loads a state key through the Ped singleton. newPublicKey turns a text block framed by dash
 * lines into Base64, with a fixed 24-byte prefix in front of the decoded key bytes.
 */
package com.selderix.i9000s.api.Encrypt;

import android.util.Log;

import com.selderix.i9000s.api.jni.DukptJni;
import com.selderix.i9000s.api.jni.RsaUtils;
import com.selderix.i9000s.api.utils.Base64Utils;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

public class EncryptUtils extends DukptJni {
    /**
     * Created lazily by getInstance; every method here is static, so none of them needs this
     * instance.
     */
    private static EncryptUtils mEncryptJni;

    public static int DuptInitial(int iKey, byte[] bsKey, int iKeyLen, byte[] bsKsn, int iKsnLen) {
        int iRet = DukptJni.DukptInitial(iKey, bsKey, iKeyLen, bsKsn, iKsnLen);
        LogUtils.d("DukptJni.DukptInitial iRet=" + iRet);
        return iRet;
    }

    /**
     * Logs the input and its length, then returns the status of RsaUtils.RsaPrivDecrypt, with
     * bsOut passed as the output buffer.
     */
    public static int RsaDkDecrypt(byte[] bsKey, int iKeyLen, byte[] bsIn, int iInlen, byte[] bsOut) {
        LogUtils.dHex("bsIn", bsIn);
        LogUtils.d("iInlen=" + iInlen);
        return RsaUtils.RsaPrivDecrypt(bsIn, iInlen, bsOut);
    }

    public static int RsaPkEncrypt(byte[] bsIn, int iInlen, byte[] bsOut) {
        return RsaUtils.RsaPubEncrypt(bsIn, iInlen, bsOut);
    }

    /**
     * Order matters: the Ped state key is set only after key file generation returns 0. A nonzero
     * status from either step is returned unchanged.
     */
    public static int generateKeyFiles() {
        LogUtils.d("generateKeyFiles start");
        int iRet = RsaUtils.generate_key_files();
        if (iRet != 0) {
            LogUtils.e("RsaUtils generate_key_files iRet=" + iRet);
            return iRet;
        }

        // The first getInstance call constructs Ped, which opens the SEManager that setStateKey
        // uses.
        Ped pinApi = Ped.getInstance();
        iRet = pinApi.setStateKey();
        if (iRet != 0) {
            LogUtils.e("RsaUtils generate_key_files iRet=" + iRet);
        }
        return iRet;
    }

    public static String getEnMagCardOrEmvData(String str, int key) {

        // Pads the string to a multiple of 16 characters. For example, a 20-character string gives
        // 20 % 16 = 4, so 12 F characters are appended and the result has 32 characters. A length
        // that is already a multiple, including 0, is left as is.
        if ((str.length() % 16) != 0) {

            str = strFFillFBehind(str, 16 - str.length() % 16);

        }

        byte[] bsKey = new byte[16];
        byte[] bsKsn = new byte[10];

        // A 10-byte zero array is passed as input. A negative status returns null, so callers must
        // handle null.
        int iRet = DukptJni.DukptGetKey(3, key, new byte[10], 10, bsKey, bsKsn);
        if (iRet < 0) {
            LogUtils.e("GET MAG KEY DukptJni.DukptGetKey = " + iRet);
            return null;
        }
        String ksn = Funs.bytesToHexString(bsKsn);
        String keyTemp = Funs.bytesToHexString(bsKey);
        // The KSN hex comes first and the CryptoUtil.UnionEncryptData output follows it directly
        // in the same string.
        return ksn + CryptoUtil.UnionEncryptData(keyTemp, str);
    }

    public static EncryptUtils getInstance() {
        if (mEncryptJni == null) {
            mEncryptJni = new EncryptUtils();
        }
        return mEncryptJni;
    }

    public static int getRsaPk1444444444(byte[] bsOut) {
        int iRet = 0;
        return iRet;
    }

    /**
     * Passes pubKey to RsaUtils.get_Pubkey_files as the output buffer and returns its status.
     */
    public static int getRsaPk(byte[] pubKey) {
        int iRet = RsaUtils.get_Pubkey_files(pubKey);
        LogUtils.d(" RsaUtils.get_Pubkey_files iRet=" + iRet);

        return iRet;
    }

    /**
     * Expects a single-newline text block with a dash-ended header line, body lines of 64
     * characters, and a footer line that starts with a dash. The body is joined, Base64-decoded,
     * stripped of trailing zero bytes, prefixed and re-encoded. It returns null if decoding
     * throws.
     */
    public static String newPublicKey(byte[] data, int len) {
        int starart = 0;
        int end = 0;
        int sum_rn = 0;
        byte[] header_encode = {0x30, (byte) 0x82, 0x01, 0x22, 0x30,
                0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7,
                0x0D, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03, (byte) 0x82, 0x01, 0x0F, 0x00};//24
        byte[] new_buf = new byte[len];

        // starart ends at the last newline that follows a dash before the footer is found. end is
        // the newline just before a dash line. sum_rn counts newlines up to and including end. For
        // example, a header plus body lines of 64, 64 and 20 characters gives sum_rn = 4.
        for (int i = 0; i < len; i++) {
            if (end == 0 && data[i] == 0x0a && data[i - 1] == 0x2d) {
                starart = i;
            }

            if (data[i] == 0x0a && i + 1 < len && data[i + 1] == 0x2d) {
                end = i;
            }

            if (data[i] == 0x0a && (end == 0 || end == i)) {
                sum_rn++;
            }

        }

        // Continuing that example, tempLen = 64+1+64+1+20 = 150 body bytes including newlines, and
        // tempByte2 holds 150 - 2 = 148 characters without them.
        int tempLen = end - starart - 1;
        byte[] tempByte1 = new byte[tempLen];
        System.arraycopy(data, starart + 1, tempByte1, 0, tempLen);

        byte[] tempByte2 = new byte[end - starart - sum_rn + 1];

        int j = 0;
        // Copies sum_rn - 2 full lines at a stride of 65 in the source and 64 in the target. In
        // the example, lines start at 0 and 65 and land at 0 and 64. The last line, 150 - 130 = 20
        // bytes, then goes to offset 128.
        for (j = 0; j < sum_rn - 2; j++) {
            System.arraycopy(tempByte1, j * 65, tempByte2, j * 64, 64);
        }

        System.arraycopy(tempByte1, j * 65, tempByte2, j * 64, tempLen - j * 65);
        String key_string = new String(tempByte2);

        try {
            byte[] Base64_byte = Base64Utils.decode(key_string);
            int len_pts = Base64_byte.length;
            // Walks j back past trailing zero bytes, so only j leading bytes are kept after the
            // prefix.
            for (j = len_pts; Base64_byte[j - 1] == (byte) 0; j--) {
                ;
            }
            byte[] pts = new byte[j + header_encode.length];

            System.arraycopy(header_encode, 0, pts, 0, header_encode.length);
            System.arraycopy(Base64_byte, 0, pts, header_encode.length, j);


            Log.d("pts after Base64:", Base64Utils.encode(Base64_byte));
            try {
                key_string = Base64Utils.encode(pts);
                Log.d("PublicKey after Base64:", key_string);
                return key_string;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Appends accout F characters. A zero or negative accout returns str unchanged.
     */
    public static String strFFillFBehind(String str, int accout) {

        for (int i = 0; i < accout; i++) {

            str = str + "F";
        }

        return str;
    }

    /**
     * Same as strFFillFBehind, but appends 0 characters instead.
     */
    public static String strFillZeroBehind(String str, int accout) {
        for (int i = 0; i < accout; i++) {
            str = str + "0";
        }
        return str;
    }
}
