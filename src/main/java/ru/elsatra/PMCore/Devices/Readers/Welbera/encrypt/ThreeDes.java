/*
 * Encrypts and decrypts with Triple DES (DESede) in ECB mode with PKCS5 padding. The String
 * overloads turn key and data into bytes with the platform default charset, then call the
 * byte-array methods, which return null after printing any exception.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDes extends SymmetricalEncryption {
	private static final String Algorithm = "DESede";

	@Override
	public byte[] encrypt(String key, String content) {

		return encrypt(key.getBytes(), content.getBytes());

	}

	@Override
	public byte[] decrypt(String key, String str) {
		return decrypt(key.getBytes(), str.getBytes());

	}

	@Override
	public byte[] decrypt(byte[] key, byte[] src) {
		try {

			super.decrypt(key, src);
			// Key bytes are used as given; a length DESede rejects makes init throw.
			SecretKey deskey = new SecretKeySpec(key, Algorithm);

			Cipher c1 = Cipher.getInstance("DESede/ECB/PKCS5Padding");

			c1.init(Cipher.DECRYPT_MODE, deskey);
			// Input must be whole 8-byte blocks with valid padding, or doFinal throws.
			return c1.doFinal(src);
		} catch (java.security.NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (javax.crypto.NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (java.lang.Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}

	@Override
	public byte[] encrypt(byte[] key, byte[] content) {

		try {

			super.encrypt(key, content);
			SecretKey deskey = new SecretKeySpec(key, Algorithm);

			Cipher c1 = Cipher.getInstance("DESede/ECB/PKCS5Padding");

			c1.init(Cipher.ENCRYPT_MODE, deskey);
			// Padding rounds output up to the next 8-byte block: 10 bytes give 16, and 8 give 16.
			return c1.doFinal(content);
		} catch (java.security.NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (javax.crypto.NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (java.lang.Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}

}
