/*
 * Binds native RSA functions for key files, the public key and encrypt/decrypt; the static block
 * loads the RsaMethod library on first use of the class, before any native method can run.
 */
package com.selderix.i9000s.api.jni;

import com.selderix.i9000s.api.utils.LogUtils;

//说明：RSA加解密算法

public class RsaUtils {
    static  {
        try {
            System.loadLibrary("RsaMethod");
            LogUtils.d("load RsaMethod lib success ");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("load RsaMethod lib err=" + e.toString());
        }
    }

    public static native int get_Pubkey_files(byte[] pubkey);
    public static native int generate_key_files();
    public static native int RsaPubEncrypt(byte[] output, int oLen, byte[] input);
    public static native int RsaPrivDecrypt(byte[] input, int iLen, byte[] output);
}
