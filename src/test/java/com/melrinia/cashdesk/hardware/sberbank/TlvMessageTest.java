/*
 * Checks the terminal's message codec and its socket connection. One test encodes four parameters,
 * checks the length prefix and the bytes after it, then parses the bytes back and reads each
 * parameter as a string. Two tests run a SocketConnection against a ServerSocket on a free local
 * port: a closed peer must be reported through onDisconnected, and a second start must connect
 * once the first socket closes.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import org.junit.Test;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertArrayEquals(new byte[]{(byte) 0x96, (byte) 0xF2}, Arrays.copyOfRange(bytes, 2, 4));
        // The first two bytes form a big-endian count of the bytes after them. The 0xFF masks stop
        // a byte such as 0xC8 from sign-extending, so a prefix of 0x01 0x02 reads as 258 and the
        // array must then be 260 bytes long.
        assertEquals(bytes.length - 2, (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF);

        TlvMessage read = new TlvMessage(bytes);
        assertEquals("PUR", read.findParam(ParamType.MESSAGE_ID).getStringValue());
        assertEquals("15050", read.findParam(ParamType.TRANSACTION_AMOUNT).getStringValue());
        assertEquals(new String(receipt), read.findParam(ParamType.RECEIPT).getStringValue());
        assertEquals("7", read.findParam(ParamType.STATUS_ID).getStringValue());
    }

    /** The terminal closing its end is reported as a disconnect. */
    @Test
    public void terminalClosingTheConnectionIsReported() throws Exception {
        ServerSocket server = new ServerSocket(0);
        final CountDownLatch disconnected = new CountDownLatch(1);
        SocketConnection connection = new SocketConnection("127.0.0.1", server.getLocalPort());
        connection.setConnectionListener(new SocketConnection.ConnectionListener() {
            @Override public void onConnecting() {}
            @Override public void onConnectFailed() {}
            @Override public void onConnected() {}
            @Override public void onDisconnected() { disconnected.countDown(); }
        });
        connection.start();
        server.accept().close();
        server.close();
        // await gives false after five seconds without a report; stopReading runs before the
        // assert, so the reader is stopped either way.
        boolean reported = disconnected.await(5, TimeUnit.SECONDS);
        connection.stopReading();
        assertTrue(reported);
    }

    /** A second start waits while the previous reader is blocked, and connects once it has left. */
    @Test
    public void startAgainConnectsOnceThePreviousReaderLeaves() throws Exception {
        ServerSocket server = new ServerSocket(0);
        // A start that never reconnects makes accept throw after five seconds rather than hang the
        // test.
        server.setSoTimeout(5000);
        SocketConnection connection = new SocketConnection("127.0.0.1", server.getLocalPort());
        connection.setConnectionListener(new SocketConnection.ConnectionListener() {
            @Override public void onConnecting() {}
            @Override public void onConnectFailed() {}
            @Override public void onConnected() {}
            @Override public void onDisconnected() {}
        });
        connection.start();
        Socket first = server.accept();
        connection.start();
        Thread.sleep(1000);
        // Closing the first socket lets the earlier reader leave; the following accept returning a
        // second connection is what passes the test.
        first.close();
        Socket second = server.accept();
        connection.stopReading();
        second.close();
        server.close();
    }
}
