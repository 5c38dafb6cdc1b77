/*
 * Provides single DES and triple DES (DESede) encryption and decryption in ECB and CBC modes.
 * Byte-array methods do the cipher work. String wrappers pick one of them by key length. Each
 * wrapper checks the key string length (16, 32 or 48 characters) and the data length, converts its
 * inputs through Funs.StrToHexByte, calls the matching byte method and turns the result back into
 * a string with Funs.bytesToHexString. The triple DES byte methods zero-pad input up to a multiple
 * of 8 bytes and widen a 16-byte key to 24 bytes, while the single DES methods pass data straight
 * to the cipher. Every transformation uses NoPadding, and every byte method prints any exception
 * and returns null instead of throwing.
 */
package com.selderix.i9000s.api.Encrypt;

import com.selderix.i9000s.api.utils.Funs;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil {

    /**
     * Transformation names passed to Cipher.getInstance. All of them use NoPadding, so whatever
     * reaches doFinal must already be a whole number of 8-byte blocks, or the cipher throws.
     */
    static String DES = "DES/ECB/NoPadding";
    static String DESCBC = "DES/CBC/NoPadding";
    static String TriDes = "DESede/ECB/NoPadding";
    static String TriDesCBC = "DESede/CBC/NoPadding";

    /**
     * 3des解密
     *
     * @param key
     * @param sourcedata
     * @return
     */
    public static byte[] Union3DesDecrypt(byte[] key, byte[] sourcedata) {
        // Any failure is caught below and becomes a null return. That covers an empty or null
        // source, a key that is neither 16 bytes nor at least 24, and a rejected key spec.
        try {
            byte[] key24 = new byte[24];
            byte[] temp = null;
            int len = sourcedata.length;
            if (sourcedata.length % 8 != 0) {
                // Rounds the length up to the next multiple of 8. For example, 13 bytes gives 13 -
                // 5 + 8 = 16. Lengths that are already a multiple of 8 stay unchanged.
                len = sourcedata.length - sourcedata.length % 8 + 8;
            }
            // For an empty source, len stays 0 and temp stays null. The arraycopy below then
            // throws, and the catch turns that into null.
            if (len != 0) {
                temp = new byte[len]; // 根据补0后的长度创建新的数组 并且默认初始值全部为0
            }

            for (int i = 0; i < len; i++) {
                temp[i] = 0;
            }
            // The source fills the front of temp, and the bytes after it stay zero. Those zeros
            // are the padding the cipher sees.
            System.arraycopy(sourcedata, 0, temp, 0, sourcedata.length);

            // A 16-byte key K1K2 becomes K1K2K1. Bytes 0-15 are copied, then bytes 0-7 are copied
            // again into positions 16-23, giving the two-key form of triple DES.
            if (key.length == 16) {
                System.arraycopy(key, 0, key24, 0, key.length);
                System.arraycopy(key, 0, key24, 16, 8);
            } else {
                // Only the first 24 bytes are used. A longer key is cut to 24 bytes, and a key
                // under 24 bytes (other than exactly 16) makes arraycopy throw.
                System.arraycopy(key, 0, key24, 0, 24);
            }
            DESedeKeySpec deskey = null;
            SecretKey secretKey;
            deskey = new DESedeKeySpec(key24);
            secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(
                    deskey);
            Cipher cipher = Cipher.getInstance(TriDes);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // The output has the padded length, and nothing strips trailing bytes, so callers
            // always get a multiple of 8 bytes back.
            return cipher.doFinal(temp);
        } catch (Exception e) {

            e.printStackTrace();

            return null;
        }

    }

    /**
     * 3des-CBC解密
     *
     * @param key
     * @param sourcedata
     * @param vi
     * @return
     */
    public static byte[] Union3DesDecryptCbc(byte[] key, byte[] sourcedata, byte[] vi) {
        // Same preparation as Union3DesDecrypt: zero-pad to a multiple of 8 and widen a 16-byte
        // key to 24 bytes. The CBC decryption then uses the supplied IV.
        try {
            byte[] key24 = new byte[24];
            byte[] temp = null;
            int len = sourcedata.length;
            if (sourcedata.length % 8 != 0) {
                len = sourcedata.length - sourcedata.length % 8 + 8;
            }
            if (len != 0) {
                temp = new byte[len]; // 根据补0后的长度创建新的数组 并且默认初始值全部为0
            }

            for (int i = 0; i < len; i++) {
                temp[i] = 0;
            }
            System.arraycopy(sourcedata, 0, temp, 0, sourcedata.length);

            if (key.length == 16) {
                System.arraycopy(key, 0, key24, 0, key.length);
                System.arraycopy(key, 0, key24, 16, 8);
            } else {
                System.arraycopy(key, 0, key24, 0, 24);
            }
            DESedeKeySpec deskey = null;
            SecretKey secretKey;
            deskey = new DESedeKeySpec(key24);
            secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(
                    deskey);

            Cipher cipher = Cipher.getInstance(TriDesCBC);
            // The IV goes to the cipher unchanged. A null vi, or one that is not 8 bytes, makes
            // construction or init throw, and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(vi));

            return cipher.doFinal(temp);
        } catch (Exception e) {

            e.printStackTrace();

            return null;
        }

    }

    /**
     * 3des加密
     *
     * @param key
     * @param sourcedata
     * @return
     */
    public static byte[] Union3DesEncrypt(byte[] key, byte[] sourcedata) {
        // Uses the same zero-padding and key widening as the decrypt methods. Decrypting the
        // result therefore gives back the padded plaintext: 13 input bytes come back as 16.
        try {
            byte[] key24 = new byte[24];
            byte[] temp = null;
            int len = sourcedata.length;
            if (sourcedata.length % 8 != 0) {
                len = sourcedata.length - sourcedata.length % 8 + 8;
            }
            if (len != 0) {
                temp = new byte[len]; // 根据补0后的长度创建新的数组 并且默认初始值全部为0
            }

            for (int i = 0; i < len; i++) {
                temp[i] = 0;
            }
            System.arraycopy(sourcedata, 0, temp, 0, sourcedata.length);

            if (key.length == 16) {
                System.arraycopy(key, 0, key24, 0, key.length);
                System.arraycopy(key, 0, key24, 16, 8);
            } else {
                System.arraycopy(key, 0, key24, 0, 24);
            }
            DESedeKeySpec deskey = null;
            SecretKey secretKey;
            deskey = new DESedeKeySpec(key24);
            secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(deskey);

            Cipher cipher = Cipher.getInstance(TriDes);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return cipher.doFinal(temp);
        } catch (Exception e) {

            e.printStackTrace();

            return null;
        }

    }

    /**
     * 3des-CBC加密
     *
     * @param key
     * @param sourcedata
     * @param vi
     * @return
     */
    public static byte[] Union3DesEncryptCbc(byte[] key, byte[] sourcedata, byte[] vi) {
        try {
            byte[] key24 = new byte[24];
            byte[] temp = null;
            int len = sourcedata.length;
            if (sourcedata.length % 8 != 0) {
                len = sourcedata.length - sourcedata.length % 8 + 8;
            }
            if (len != 0) {
                temp = new byte[len]; // 根据补0后的长度创建新的数组 并且默认初始值全部为0
            }

            for (int i = 0; i < len; i++) {
                temp[i] = 0;
            }
            System.arraycopy(sourcedata, 0, temp, 0, sourcedata.length);

            if (key.length == 16) {
                System.arraycopy(key, 0, key24, 0, key.length);
                System.arraycopy(key, 0, key24, 16, 8);
            } else {
                System.arraycopy(key, 0, key24, 0, 24);
            }
            DESedeKeySpec deskey = null;
            SecretKey secretKey;
            deskey = new DESedeKeySpec(key24);
            secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(deskey);
            // CBC chains each block to the previous ciphertext block, starting from this IV.
            // Decryption needs the same IV to recover the first block.
            IvParameterSpec iv = new IvParameterSpec(vi);
            Cipher cipher = Cipher.getInstance(TriDesCBC);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

            return cipher.doFinal(temp);
        } catch (Exception e) {

            e.printStackTrace();

            return null;
        }

    }

    /**
     * 传入密文，返回明文  DES-CBC解密
     *
     * @param keys 密钥
     * @param data 待解密字符串
     * @param IV   向量
     * @return
     */
    public static String UnionDecryptDataCbc(String keys, String data, String IV) {
        // The key length is counted in characters of the key string. 16 selects single DES, while
        // 32 and 48 select triple DES. Any other length returns null before the data is checked.
        int length = keys.length();
        if (length == 16 || length == 32 || length == 48) {

        } else {
            return null;
        }

        // If the data length is not a multiple of 16 characters, the method returns an empty
        // string rather than null. This lets callers tell a bad data length from a bad key length.
        if (data.length() % 16 != 0)
            return "";//待转数据长度异常
        byte[] srcData = null;
        byte[] key = null;
        byte[] iv = null;
        String result = "";
        switch (length) {// 对密钥长度进行判断
            case 16:
                key = Funs.StrToHexByte(keys);
                // The single DES path has no padding step of its own, so the converted data must
                // already fill whole 8-byte blocks. Otherwise the byte method returns null.
                srcData = Funs.StrToHexByte(data);
                iv = Funs.StrToHexByte(IV);
                result = Funs.bytesToHexString((UnionDesDecryptCbc(key, srcData, iv)));
                break;
            case 32:
                // A 32-character key K1K2 is extended to K1K2K1 by appending its first 16
                // characters. The result has 48 characters, the same length the case below passes
                // in.
                key = Funs.StrToHexByte(keys + keys.substring(0, 16));
                srcData = Funs.StrToHexByte(data);
                iv = Funs.StrToHexByte(IV);
                result = Funs.bytesToHexString((Union3DesDecryptCbc(key, srcData, iv)));
                break;
            case 48:
                key = Funs.StrToHexByte(keys);
                srcData = Funs.StrToHexByte(data);
                iv = Funs.StrToHexByte(IV);
                result = Funs.bytesToHexString((Union3DesDecryptCbc(key, srcData, iv)));
                break;
        }
        return result;
    }

    /**
     * 传入密文，返回明文，DES-ECB解密
     *
     * @param keys 密钥
     * @param data 待解密字符串
     * @return
     */
    public static String UnionDecryptData(String keys, String data) {
        // ECB counterpart of UnionDecryptDataCbc, with the same key-length and data-length rules
        // but no IV.
        int length = keys.length();
        if (length == 16 || length == 32 || length == 48) {

        } else {
            return null;
        }

        if (data.length() % 16 != 0)
            //待转数据长度异常
            return "";
        byte[] srcData = null;
        byte[] key = null;
        String result = "";
        switch (length) {
            case 16:
                // Single DES in ECB mode does no zero-padding. Data that does not convert to whole
                // 8-byte blocks makes the cipher throw, and the byte method returns null.
                result = Funs.bytesToHexString(UnionDesDecrypt(Funs.StrToHexByte(keys), Funs.StrToHexByte(data)));
                break;
            case 32:
                // As in the CBC wrapper, a 32-character key is extended with its first 16
                // characters to 48 before conversion.
                key = Funs.StrToHexByte(keys + keys.substring(0, 16));
                srcData = Funs.StrToHexByte(data);
                result = Funs.bytesToHexString(Union3DesDecrypt(key, srcData));
                break;
            case 48:
                result = Funs.bytesToHexString(Union3DesDecrypt(Funs.StrToHexByte(keys), Funs.StrToHexByte(data)));
                break;
        }

        return result;

    }

    /**
     * 传入明文，返回密文 DES_CBC加密
     *
     * @param keys DES密钥
     * @param data 待加密字符串
     * @return
     */
    public static String UnionEncryptDataCbc(String keys, String data, String IV) {
        // Encryption mirror of UnionDecryptDataCbc. The 16-character key path calls
        // UnionDesEncryptCbc, and the 32- and 48-character paths call Union3DesEncryptCbc.
        int length = keys.length();
        if (length == 16 || length == 32 || length == 48) {

        } else {
            return null;
        }


        // A data length that is not a multiple of 16 characters returns an empty string, while a
        // bad key length above returns null.
        if (data.length() % 16 != 0)
            return "";//待转数据长度异常
        byte[] srcData = null;
        byte[] key = null;
        byte[] iv = null;
        String result = "";
        switch (length) {
            case 16:
                key = Funs.StrToHexByte(keys);
                srcData = Funs.StrToHexByte(data);
                iv = Funs.StrToHexByte(IV);
                result = Funs.bytesToHexString(UnionDesEncryptCbc(key, srcData, iv));
                break;
            case 32:
                // The key string becomes K1K2K1 (48 characters) before conversion. The data and IV
                // are converted as they are.
                key = Funs.StrToHexByte(keys + keys.substring(0, 16));
                srcData = Funs.StrToHexByte(data);
                iv = Funs.StrToHexByte(IV);
                result = Funs.bytesToHexString(Union3DesEncryptCbc(key, srcData, iv));
                break;
            case 48:
                key = Funs.StrToHexByte(keys);
                srcData = Funs.StrToHexByte(data);
                iv = Funs.StrToHexByte(IV);
                result = Funs.bytesToHexString(Union3DesEncryptCbc(key, srcData, iv));
                break;
        }
        return result;

    }

    /**
     * 传入明文，返回密文 DES_ECB加密
     *
     * @param keys DES密钥
     * @param data 待加密字符串
     * @return
     */
    public static String UnionEncryptData(String keys, String data) {
        int length = keys.length();
        // Same key-length rule as the other wrappers, written as a direct negated test: any length
        // other than 16, 32 or 48 returns null.
        if (length != 16 && length != 32 && length != 48) {
            return null;
        }

        // The data-length check runs only after the key check passes, so a bad key still gives
        // null even when the data length is also wrong.
        if (data.length() % 16 != 0) {
            return "";
        }

        byte[] srcData = null;
        byte[] key = null;
        String result = "";
        switch (length) {
            case 16:
                key = Funs.StrToHexByte(keys);
                srcData = Funs.StrToHexByte(data);
                result = Funs.bytesToHexString(UnionDesEncrypt(key, srcData));
                break;
            case 32:
                // Extends a 32-character key with its first 16 characters, as the decrypt wrapper
                // does, so encrypting and decrypting with the same string key match.
                key = Funs.StrToHexByte(keys + keys.substring(0, 16));
                srcData = Funs.StrToHexByte(data);
                result = Funs.bytesToHexString(Union3DesEncrypt(key, srcData));
                break;
            case 48:
                key = Funs.StrToHexByte(keys);
                srcData = Funs.StrToHexByte(data);
                result = Funs.bytesToHexString(Union3DesEncrypt(key, srcData));
                break;
        }
        return result;
    }

    /**
     * 单DES解密 ECB
     *
     * @param key        密钥
     * @param sourcedata 解密数据
     * @return
     */
    public static byte[] UnionDesDecrypt(byte[] key, byte[] sourcedata) {
        // DESKeySpec takes the first 8 bytes of key and throws if fewer are given. The catch below
        // then returns null.
        try {
            DESKeySpec deskey = null;
            SecretKey secretKey;
            deskey = new DESKeySpec(key);
            secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
                    deskey);

            Cipher cipher = Cipher.getInstance(DES);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // Unlike the triple DES methods, this one has no padding step, so sourcedata must
            // already be a multiple of 8 bytes.
            return cipher.doFinal(sourcedata);
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }

    }

    /**
     * 单DES解密 CBC
     *
     * @param key
     * @param sourcedata
     * @param vi
     * @return
     */
    public static byte[] UnionDesDecryptCbc(byte[] key, byte[] sourcedata, byte[] vi) {
        // CBC form of UnionDesDecrypt. It has the same 8-byte key rule, and the IV must be 8 bytes
        // for init to accept it.
        try {
            DESKeySpec deskey = null;
            SecretKey secretKey;
            deskey = new DESKeySpec(key);
            secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
                    deskey);
            Cipher cipher = Cipher.getInstance(DESCBC);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(vi));

            return cipher.doFinal(sourcedata);
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }

    }

    /**
     * 单DES加密 ECB
     *
     * @param key        密钥
     * @param sourcedata 加密数据
     * @return
     */
    public static byte[] UnionDesEncrypt(byte[] key, byte[] sourcedata) {
        // Encrypts one DES key's worth of data in ECB mode. Each 8-byte block is encrypted on its
        // own, so equal plaintext blocks give equal ciphertext blocks.
        try {
            DESKeySpec deskey = null;
            SecretKey secretKey;
            deskey = new DESKeySpec(key);
            secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
                    deskey);

            Cipher cipher = Cipher.getInstance(DES);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // The output length equals the input length because NoPadding adds nothing. An input
            // that is not a multiple of 8 bytes throws and yields null.
            return cipher.doFinal(sourcedata);
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }

    }

    /**
     * * 单DES加密 CBC
     *
     * @param key
     * @param sourcedata
     * @param vi
     * @return
     */
    public static byte[] UnionDesEncryptCbc(byte[] key, byte[] sourcedata, byte[] vi) {
        // CBC form of UnionDesEncrypt. The same key and IV have to be given to UnionDesDecryptCbc
        // to reverse it.
        try {
            DESKeySpec deskey = null;
            SecretKey secretKey;
            deskey = new DESKeySpec(key);
            secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
                    deskey);
            Cipher cipher = Cipher.getInstance(DESCBC);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(vi));

            // The ciphertext has the same length as sourcedata. Its last block depends on every
            // earlier block through the chaining.
            return cipher.doFinal(sourcedata);
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }

    }
}
