package com.melrinia.cashdesk.hardware.sberbank;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * A terminal message encoded and read back: two-byte tags, and a value of 200 bytes whose length
 * takes the long form (0x81 0xC8).
 */
public class TlvMessageTest {

    @Test
    public void roundTrip() {
        char[] receipt = new char[200];
        Arrays.fill(receipt, 'x');
        TlvMessage message = new TlvMessage(
                new TlvParam(MessageIdType.PUR),
                new TlvParam(ParamType.TRANSACTION_AMOUNT, 15050),
                new TlvParam(ParamType.RECEIPT, new String(receipt)),
                new TlvParam(ParamType.STATUS_ID, "7"));

        byte[] bytes = message.encode();
        // Bytes 0 and 1 hold the length, so the first tag, that of the message id, starts at byte
        // 2.
        assertArrayEquals(new byte[]{(byte) 0x96, (byte) 0xF2}, Arrays.copyOfRange(bytes, 2, 4));
        // The length is big-endian and leaves out its own two bytes; for example 0x01 0x10 means
        // 272 bytes follow.
        assertEquals(bytes.length - 2, (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF);

        TlvMessage read = new TlvMessage(bytes);
        assertEquals("PUR", read.findParam(ParamType.MESSAGE_ID).getStringValue());
        // The numeric amount reads back as its decimal string.
        assertEquals("15050", read.findParam(ParamType.TRANSACTION_AMOUNT).getStringValue());
        assertEquals(new String(receipt), read.findParam(ParamType.RECEIPT).getStringValue());
        assertEquals("7", read.findParam(ParamType.STATUS_ID).getStringValue());
    }
}
