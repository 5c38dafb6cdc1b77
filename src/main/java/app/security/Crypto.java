/*
 * Encrypts a string under a PIN and decrypts it back. encrypt draws a random salt and nonce,
 * derives the key from PIN and salt, and stores salt, nonce and ciphertext together as one Base64
 * string; decrypt splits that string the same way and derives the same key. The fresh salt and
 * nonce make two encryptions of the same text differ.
 */
package app.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the stored password under the user's PIN: AES-GCM with a key derived from the PIN
 * (PBKDF2), salt and nonce stored with the text. Decrypting with another PIN fails.
 */
public final class Crypto {

    private static final int SALT = 16;
    private static final int NONCE = 12;

    private Crypto() {
    }

    public static String encrypt(char[] pin, String text) {
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[SALT];
            byte[] nonce = new byte[NONCE];
            random.nextBytes(salt);
            random.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the GCM tag length in bits, so sealed holds the text's UTF-8 bytes plus 16
            // tag bytes.
            cipher.init(Cipher.ENCRYPT_MODE, key(pin, salt), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The layout is salt (16), then nonce (12), then ciphertext and tag. For a 5-byte text
            // that is 16 + 12 + 21 = 49 bytes, or 68 Base64 chars.
            byte[] out = new byte[SALT + NONCE + sealed.length];
            System.arraycopy(salt, 0, out, 0, SALT);
            System.arraycopy(nonce, 0, out, SALT, NONCE);
            System.arraycopy(sealed, 0, out, SALT + NONCE, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws when the PIN is not the one the text was encrypted with.
     */
    public static String decrypt(char[] pin, String encrypted) {
        try {
            byte[] in = Base64.getDecoder().decode(encrypted);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(pin, Arrays.copyOfRange(in, 0, SALT)),
                    new GCMParameterSpec(128, in, SALT, NONCE));
            // A wrong PIN yields another key, so the tag check in doFinal throws a
            // GeneralSecurityException, which is rethrown below as IllegalArgumentException;
            // altered bytes fail the same way.
            return new String(cipher.doFinal(in, SALT + NONCE, in.length - SALT - NONCE), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Неверный пин-код", e);
        }
    }

    private static SecretKeySpec key(char[] pin, byte[] salt) throws GeneralSecurityException {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(pin, salt, 10000, 256)).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
