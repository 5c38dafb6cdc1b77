/*
 * Encrypts and decrypts with RSA and PKCS#1 v1.5 padding. The static single-block methods pass
 * data straight to one Cipher call. The *BigData methods cut input of any length into 117-byte
 * pieces, encrypt each and join the 128-byte results, then reverse this on decryption. Keys are
 * built from decimal modulus and exponent strings, from a Base64 X.509 string, from fresh 1024-bit
 * generation or from the built-in constants. Null or empty input makes every operation print a
 * message and return null instead of throwing. No fields are kept, so calls share no state beyond
 * the constants.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.encrypt;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {
    private static final String DEFAULT_PUBLICKEY_EXPONENT = "65537";
    private static final String DEFAULT_PRIVATE_MODULUS = "99489489895497491348868555781736333721422192878729860756207701241428769267831178760708897439561871989217147794284640301993998628096748278244849340770644676658960788214192798058552559915783434124768998121212684117103178709757773340674695390998563259744123915170575863627742594911936667618836171022610296114059";
    private static final String DEFAULT_PUBLICKEY_MODULUS = "118657754604976719947181977085873900999459435601616166007407560958657141225724084355752978239870977149994155920949348583431181474675250558569874758761799641637379807550341691442329700921142396694455392099789954616354114559085071880924240253421700038251150377870135881143688305201461509807026670166932247506769";
    private static final String DEFAULT_PRIVATE_EXPONENT = "PRIVATE_EXPONENT_PLACEHOLDER";
    /**
     * In ECB mode each doFinal handles one block, and PKCS#1 v1.5 padding uses at least 11 bytes
     * of it.
     */
    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * 128-byte block minus the 11 padding bytes, so this is the right chunk size only for keys
     * with a 1024-bit modulus.
     */
    private static final int INITIALDATA_MAX = 117;
    /**
     * Ciphertext length for a 1024-bit modulus; every encrypted chunk has exactly this length, and
     * decryptBigData splits its input at this stride.
     */
    private static final int ENCRYPT_SEPLENGTH = 128;

    private PrivateKey getDefaultPrivateKey() throws Exception {
        RSA rsa = new RSA();
        return rsa.getPrivateKey(DEFAULT_PRIVATE_MODULUS, DEFAULT_PRIVATE_EXPONENT);
    }

    private PublicKey getDefaultPublicKey() throws Exception {
        RSA rsa = new RSA();
        return rsa.getPublicKey(DEFAULT_PUBLICKEY_MODULUS, DEFAULT_PUBLICKEY_EXPONENT);
    }

    /**
     * Shared guard: on null data or key, or zero-length data, it prints a message and returns
     * false, and every caller then returns null.
     */
    private static <T> boolean checkArgument(byte[] data, T key) {
        if (data == null || key == null) {
            System.out.println("Argument must be not null");
            return false;
        }

        if (data.length == 0) {
            System.out.println("Argument must be not empty");
            return false;
        }

        return true;
    }

    /**
     * Splits data into ceil(length/117) chunks, encrypts each with cryptData and concatenates the
     * results. Example: 300 bytes gives 300/117 = 2 with remainder 66, so adjustment is 1 and
     * there are three chunks of 117, 117 and 66 bytes, giving 3 * 128 = 384 output bytes.
     */
    private <T> byte[] cryptBigData(byte[] data, T key) throws Exception {
        byte[] initialData = data;

        if (!checkArgument(initialData, key)) {
            return null;
        }

        int dealedIndex = 0;
        int dataLength = initialData.length;

        // A remainder needs one extra, shorter chunk; with 234 bytes isRight is true and exactly
        // two chunks are made.
        boolean isRight = (dataLength % INITIALDATA_MAX == 0) ? true : false;
        int adjustment = isRight ? 0 : 1;

        byte[][] initData = new byte[dataLength / INITIALDATA_MAX + adjustment][];

        int i = 0;
        for (i = 0; i < dataLength; i += INITIALDATA_MAX) {

            if ((i + INITIALDATA_MAX) <= dataLength) { // This group holds
                // a full 117 bytes

                byte[] bs = new byte[INITIALDATA_MAX];
                System.arraycopy(initialData, i, bs, 0, INITIALDATA_MAX);

                initData[dealedIndex++] = bs;
            } else { // This group data is smaller than 117
                byte[] bs = new byte[dataLength - i];
                System.arraycopy(initialData, i, bs, 0, dataLength - i);

                initData[dealedIndex++] = bs;
            }
        }

        // The preallocated rows are replaced by cryptData's results, and the copy below takes
        // exactly 128 bytes from each, so the key needs a 1024-bit modulus.
        byte[][] encryptCellData = new byte[initData.length][ENCRYPT_SEPLENGTH];

        for (int j = 0; j < initData.length; j++) {
            encryptCellData[j] = cryptData(initData[j], key);
        }

        byte[] encryptData = new byte[initData.length * ENCRYPT_SEPLENGTH];

        for (int j = 0; j < encryptCellData.length; j++) {
            System.arraycopy(encryptCellData[j], 0, encryptData, j * ENCRYPT_SEPLENGTH, ENCRYPT_SEPLENGTH);
        }
        return encryptData;
    }


    /**
     * Decrypts each whole 128-byte block and places the results back to back. Every block except
     * the last is written at a 117-byte stride, so each must decrypt to exactly 117 bytes, as
     * cryptBigData output does. Continuing the example, 384 bytes give three blocks: two go to
     * offsets 0 and 117, and the last 66 bytes go to offset 234, for 300 bytes in all.
     */
    private <T> byte[] decryptBigData(byte[] data, T key) throws Exception {
        if (!checkArgument(data, key)) {
            return null;
        }

        byte[] initialData = data;

        byte[][] encryptDatas = new byte[initialData.length / ENCRYPT_SEPLENGTH][ENCRYPT_SEPLENGTH];

        // Trailing bytes that do not fill a whole block are ignored
        for (int i = 0; i < encryptDatas.length * ENCRYPT_SEPLENGTH; i += ENCRYPT_SEPLENGTH) {
            byte[] bs = encryptDatas[i / ENCRYPT_SEPLENGTH];
            System.arraycopy(initialData, i, bs, 0, ENCRYPT_SEPLENGTH);

        }

        byte[][] decryptCellDatas = new byte[encryptDatas.length][];

        int decryptedLength = 0;

        for (int i = 0; i < decryptCellDatas.length; i++) {
            decryptCellDatas[i] = decryptData(encryptDatas[i], key);
            // The summed plaintext lengths size the output, so a short final chunk is not padded.
            decryptedLength += decryptCellDatas[i].length;
        }

        byte[] decryptData = new byte[decryptedLength];

        int dealedLength = 0;

        for (int i = 0; i < decryptCellDatas.length - 1; i++) {

            System.arraycopy(decryptCellDatas[i], 0, decryptData, i * INITIALDATA_MAX, INITIALDATA_MAX);

            dealedLength += INITIALDATA_MAX;
        }

        // The last block fills whatever space remains; with a single block dealedLength stays 0
        // and the block is copied whole.
        System.arraycopy(decryptCellDatas[decryptCellDatas.length - 1], 0, decryptData, dealedLength, decryptedLength
                - dealedLength);

        return decryptData;
    }


    /**
     * The runtime key type picks the operation; a key that is neither a PrivateKey nor a PublicKey
     * yields null.
     */
    private <T> byte[] cryptData(byte[] data, T key) throws Exception {
        byte[] encryData = null;

        if (key instanceof PrivateKey) {
            encryData = privateKeyCrypt(data, (PrivateKey) key);
        } else if (key instanceof PublicKey) {
            encryData = publicKeyCrypt(data, (PublicKey) key);
        }

        return encryData;
    }


    /**
     * A public key is tested first here, which mirrors cryptData, so private-key encryption pairs
     * with public-key decryption and the reverse.
     */
    private <T> byte[] decryptData(byte[] data, T key) throws Exception {

        byte[] decryptData = null;

        if (key instanceof PublicKey) {
            decryptData = publicKeyDecrypt(data, (PublicKey) key);
        } else if (key instanceof PrivateKey) {
            decryptData = privateKeyDescrypt(data, (PrivateKey) key);
        }

        return decryptData;
    }

    /**
     * These default-key forms make a throwaway instance for each call because the default-key
     * getters are instance methods.
     */
    public static byte[] privateKeyCrypt(byte[] data) throws Exception {
        RSA rsa = new RSA();
        PrivateKey key = rsa.getDefaultPrivateKey();
        return privateKeyCrypt(data, key);
    }

    public static byte[] privateKeyDescrypt(byte[] data) throws Exception {
        RSA rsa = new RSA();
        PrivateKey key = rsa.getDefaultPrivateKey();
        return privateKeyDescrypt(data, key);
    }

    public static byte[] publicKeyCrypt(byte[] data) throws Exception {
        RSA rsa = new RSA();
        PublicKey key = rsa.getDefaultPublicKey();
        return publicKeyCrypt(data, key);
    }

    public static byte[] publicKeyDescrypt(byte[] data) throws Exception {
        RSA rsa = new RSA();
        PublicKey key = rsa.getDefaultPublicKey();
        return publicKeyDecrypt(data, key);
    }

    /**
     * Handles one block only: data longer than the padded capacity (117 bytes for a 1024-bit key)
     * fails in doFinal, so longer input must use the BigData methods.
     */
    public static byte[] privateKeyCrypt(byte[] data, PrivateKey key) throws Exception {
        if (!checkArgument(data, key)) {
            return null;
        }

        Cipher ch = Cipher.getInstance(ALGORITHM);
        ch.init(Cipher.ENCRYPT_MODE, key);
        return ch.doFinal(data);
    }

    /**
     * Expects one complete cipher block and returns the plaintext with the padding removed.
     */
    public static byte[] privateKeyDescrypt(byte[] data, PrivateKey key) throws Exception {
        if (!checkArgument(data, key)) {
            return null;
        }
        Cipher ch = Cipher.getInstance(ALGORITHM);
        ch.init(Cipher.DECRYPT_MODE, key);
        return ch.doFinal(data);
    }

    public static byte[] publicKeyCrypt(byte[] data, PublicKey key) throws Exception {
        if (!checkArgument(data, key)) {
            return null;
        }
        Cipher ch = Cipher.getInstance(ALGORITHM);
        ch.init(Cipher.ENCRYPT_MODE, key);
        return ch.doFinal(data);
    }

    public static byte[] publicKeyDecrypt(byte[] data, PublicKey key) throws Exception {
        if (!checkArgument(data, key)) {
            return null;
        }
        Cipher ch = Cipher.getInstance(ALGORITHM);
        ch.init(Cipher.DECRYPT_MODE, key);
        return ch.doFinal(data);
    }

    /**
     * Uses a 1024-bit modulus so the generated keys match the 128-byte block and 117-byte chunk
     * sizes that the BigData methods assume.
     */
    public KeyPair generateKey() throws NoSuchAlgorithmException {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        SecureRandom sr = new SecureRandom();
        kpg.initialize(1024, sr);
        return kpg.generateKeyPair();
    }

    /**
     * Both strings are read as base 10. The modulus is trimmed and the exponent is not, so
     * whitespace around the exponent makes BigInteger throw NumberFormatException.
     */
    public PrivateKey getPrivateKey(String modulus, String exponent) throws Exception {
        BigInteger bigMod = new BigInteger(modulus.trim());
        BigInteger bigExp = new BigInteger(exponent);
        RSAPrivateKeySpec spec = new RSAPrivateKeySpec(bigMod, bigExp);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(spec);
    }

    /**
     * Expects Base64 text of an X.509 SubjectPublicKeyInfo encoding. On an unknown algorithm or a
     * malformed key it prints the stack trace and returns null, so callers must check the result.
     */
    public PublicKey getPubKeyFromString(String key) {
        byte[] decode = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decode);
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(x509EncodedKeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    public PublicKey getPublicKey(String modulus, String exponent) throws Exception {
        BigInteger bigMod = new BigInteger(modulus.trim());
        BigInteger bigInt = new BigInteger(exponent);
        RSAPublicKeySpec spec = new RSAPublicKeySpec(bigMod, bigInt);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(spec);
    }

    /**
     * Instance-method counterparts of the single-block default-key helpers, so the caller needs an
     * RSA object.
     */
    public byte[] privateKeyCryptBigData(byte[] data) throws Exception {
        return privateKeyCryptBigData(data, getDefaultPrivateKey());
    }

    public byte[] privateKeyDecryptBigData(byte[] data) throws Exception {
        return privateKeyDecryptBigData(data, getDefaultPrivateKey());
    }

    public byte[] publicKeyCryptBigData(byte[] data) throws Exception {
        return publicKeyCryptBigData(data, getDefaultPublicKey());
    }

    public byte[] publicKeyDecryptBigData(byte[] data) throws Exception {
        return publicKeyDecryptBigData(data, getDefaultPublicKey());
    }

    /**
     * The key's type, not the method name, is what makes cryptBigData choose private-key
     * encryption.
     */
    public byte[] privateKeyCryptBigData(byte[] data, PrivateKey key) throws Exception {
        return cryptBigData(data, key);
    }

    public byte[] privateKeyDecryptBigData(byte[] data, PrivateKey key) throws Exception {
        return decryptBigData(data, key);
    }

    public byte[] publicKeyCryptBigData(byte[] data, PublicKey key) throws Exception {
        return cryptBigData(data, key);
    }

    public byte[] publicKeyDecryptBigData(byte[] data, PublicKey key) throws Exception {
        return decryptBigData(data, key);
    }

}
