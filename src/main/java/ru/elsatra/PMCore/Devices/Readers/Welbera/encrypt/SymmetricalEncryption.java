/*
 * Base for symmetric ciphers. Subclasses supply the string-based encrypt and decrypt. The
 * byte-array versions only validate, throwing IllegalArgumentException on a null or empty
 * argument, and then return null.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.encrypt;

public abstract class SymmetricalEncryption {

	public abstract byte[] encrypt(String key, String content);

	public abstract byte[] decrypt(String key, String str);

	/**
	 * Null is tested before length, so a null argument never causes a NullPointerException.
	 */
	public byte[] encrypt(byte[] key, byte[] content) {
		if (null == key || null == content) {
			throw new IllegalArgumentException("Argument must be not null");
		}
		if (key.length == 0 || content.length == 0) {
			throw new IllegalArgumentException("Argument must be not empty");
		}

		return null;

	}

	public byte[] decrypt(byte[] key, byte[] src) {
		if (null == key || null == src) {
			throw new IllegalArgumentException("Argument must be not null");
		}
		if (key.length == 0 || src.length == 0) {
			throw new IllegalArgumentException("Argument must be not empty");
		}

		return null;
	}

}
