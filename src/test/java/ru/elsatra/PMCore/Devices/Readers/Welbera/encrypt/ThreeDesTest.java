package ru.elsatra.PMCore.Devices.Readers.Welbera.encrypt;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Triple DES: what encrypt gives, decrypt turns back into the same bytes. */
public class ThreeDesTest {

    @Test
    public void decryptGivesBackWhatWasEncrypted() {
        byte[] key = "0123456789ABCDEFFEDCBA98".getBytes(StandardCharsets.US_ASCII);
        byte[] content = "1234567890".getBytes(StandardCharsets.US_ASCII);
        ThreeDes des = new ThreeDes();
        assertArrayEquals(content, des.decrypt(key, des.encrypt(key, content)));
    }
}
