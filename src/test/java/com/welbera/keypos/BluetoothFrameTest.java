/*
 * Frames a command, checks the two header bytes and the length field, and parses the frame back to
 * the same command. It then flips one bit and expects FrameParseException with code 65535.
 */
package com.welbera.keypos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welbera.api.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.error2.FrameParseException;

/** A reader command framed for Bluetooth (header, length low byte first, CRC) and read back; a damaged frame is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothFrameTest {

    @Test
    public void frameRoundTripAndCorruption() throws Exception {
        byte[] apdu = Util.b("00A404000E315041592E5359532E4444463031");
        byte[] frame = BluetoothFrame.buildFrame(apdu);

        // Needs the cast because byte is signed: (byte) 0xAA is -86 while plain 0xAA is 170,
        // whereas 0x55 is 85 either way.
        assertEquals((byte) 0xAA, frame[0]);
        assertEquals(0x55, frame[1]);
        // The length is stored low byte first, so frame[3] goes in as the high byte.
        assertEquals(apdu.length, Util.bytesToInt(frame[3], frame[2]));
        assertArrayEquals(apdu, BluetoothFrame.parseFrame(frame));

        // Index 6 lies past the two header bytes and the two length bytes.
        frame[6] ^= 0x01;
        try {
            BluetoothFrame.parseFrame(frame);
            fail("damaged frame accepted");
        } catch (FrameParseException e) {
            assertEquals(65535, e.getErrorCode());
        }
    }
}
