/*
 * Builds PPP control messages for the register link and reads them back. An IPCP Configure-Request
 * carrying an IP-Address option is encoded and parsed again. An LCP Echo-Request parsed by
 * MessageParser is re-encoded as an Echo-Reply.
 */
package com.melrinia.cashdesk.hardware.ipcp;

import com.melrinia.cashdesk.hardware.lcp.EchoMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpCode;
import com.melrinia.cashdesk.hardware.lcp.MessageParser;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * PPP control messages of the register link: an IPCP address request built and read back, and an
 * LCP echo request answered with the same id and magic number.
 */
public class IpcpConfigureMessageTest {

    @Test
    public void addressRequestRoundTrip() {
        byte[] address = {(byte) 192, (byte) 168, (byte) 242, (byte) 183};
        byte[] bytes = new IpcpConfigureMessage(IpcpCode.CONFIGURE_REQUEST, 7,
                Arrays.asList(new IpcpConfigOption(IpcpConfOption.IP, address))).toBytes();

        // The bytes are address 0xFF and control 0x03, then protocol 0x8021 (IPCP), code 1, id 7,
        // and a 2-byte length of 10 (a 4-byte header plus a 6-byte option). Option type 3 is
        // IP-Address with length 6.
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x03, (byte) 0x80, 0x21, 1, 7, 0, 10, 3, 6}, Arrays.copyOf(bytes, 10));
        IpcpConfigureMessage read = new IpcpConfigureMessage(bytes);
        assertEquals(IpcpCode.CONFIGURE_REQUEST, read.getCode());
        assertEquals(7, read.getId());
        assertEquals(IpcpConfOption.IP, read.getOptions().get(0).getOption());
        assertArrayEquals(address, read.getOptions().get(0).getData());
    }

    @Test
    public void echoAnswered() {
        // The bytes are protocol 0xC021 (LCP), code 9 (Echo-Request), id 0x31 and length 8, with
        // the magic number 1, 2, 3, 4 as the data.
        byte[] request = {(byte) 0xFF, 0x03, (byte) 0xC0, 0x21, 9, 0x31, 0, 8, 1, 2, 3, 4};
        EchoMessage echo = (EchoMessage) MessageParser.parse(request);
        echo.setCode(LcpCode.ECHO_REPLY);
        byte[] reply = request.clone();
        // A reply differs only in code 10 (Echo-Reply). The id and the magic number are carried
        // over unchanged.
        reply[4] = 10;
        assertArrayEquals(reply, echo.toBytes());
    }
}
