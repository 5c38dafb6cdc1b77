package ru.fenvavo.util.d200lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The D200 reader frames end with this CRC; a wrong one makes the reader drop the frame. */
public class Crc16Test {

    @Test
    public void checkValueAndByteOrder() {
        // "123456789" is the usual CRC check string; 0x29B1 is its CRC-16/CCITT-FALSE value.
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x29B1, Crc16.calculate(data));
        // The byte form puts the low byte first: 0x29B1 goes out as B1 29.
        assertArrayEquals(new byte[]{(byte) 0xB1, 0x29}, Crc16.calculateAsBytes(data));
        // No data still yields 0xFFFF, not zero.
        assertEquals(0xFFFF, Crc16.calculate(new byte[0]));
    }
}
