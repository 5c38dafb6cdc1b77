/*
 * Relays a device's network requests to a TCP host and answers each one with a reply message sent
 * through MessagePreparer. start() runs only the connect on this thread; read, write and close are
 * called directly on the caller's thread and use the SocketChannel that run opened, so run must
 * have connected first. Every reply is built from a template set by the caller: on success bytes 0
 * and 7 are zeroed, while on failure the template is sent unchanged.
 */
package ru.fenvavo.util.d200lib.internal.impl.mastercall;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import ru.fenvavo.util.d200lib.messaging.MessagePreparer;
import ru.fenvavo.util.d200lib.util.ByteUtils;

public class HostNetworkThread extends Thread {

    //body length counts this many bytes in addition to the parameters
    private static final int RESERVED_DATA_LENGTH = 5;
    private static final int RESPONSE_CODE_POSITION = 7;

    private final MessagePreparer messagePreparer;
    private final String serverIp;
    private final int serverPort;
    private SocketChannel socketChannel;
    /**
     * Template for replies that carry a payload; it must be set before read or write, which copy
     * it and append their data.
     */
    private byte[] responseWithoutCode;
    private byte[] responseWithoutCodeAndData;

    public HostNetworkThread(String serverIp, int serverPort, MessagePreparer messagePreparer, byte[] responseWithoutCode) {
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.messagePreparer = messagePreparer;
        this.responseWithoutCode = responseWithoutCode;
    }

    public void close() {
        try {
            socketChannel.close();

            // The template is cloned so the stored copy stays unmodified for the failure path.
            byte[] response = responseWithoutCode.clone();
            response[0] = 0;
            response[RESPONSE_CODE_POSITION] = 0x00;

            messagePreparer.prepareMessage(response);
        } catch (IOException e) {
            messagePreparer.prepareMessage(responseWithoutCode);
        }
    }

    public void read(int lengthToRead) {
        // The channel is non-blocking, so read returns at once with whatever is available,
        // possibly zero bytes, and never more than lengthToRead.
        ByteBuffer buffer = ByteBuffer.allocate(lengthToRead);
        try {
            int bytesRead = socketChannel.read(buffer);

            byte[] response;
            if (bytesRead > 0) {
                byte[] data = new byte[bytesRead];
                System.arraycopy(buffer.array(), 0, data, 0, bytesRead);

                // The reply is the 12 template bytes plus the data: 100 bytes read gives a
                // 112-byte reply with parameters length 100 at bytes 10–11 and body length 105 at
                // bytes 1–2, and 7 + 105 = 112.
                response = new byte[responseWithoutCodeAndData.length + bytesRead];
                System.arraycopy(responseWithoutCodeAndData, 0, response, 0, responseWithoutCodeAndData.length);

                response[0] = 0;
                response[RESPONSE_CODE_POSITION] = 0x00;

                //parameters length
                System.arraycopy(ByteUtils.intToBytesReversed(bytesRead), 0, response, 10, 2);

                //body length
                System.arraycopy(ByteUtils.intToBytesReversed(bytesRead + RESERVED_DATA_LENGTH), 0, response, 1, 2);

                System.arraycopy(data, 0, response, 12, bytesRead);
            } else {
                // Nothing read, either no data yet or end of stream at -1, still gets a success
                // reply with an empty payload.
                response = responseWithoutCodeAndData.clone();

                response[0] = 0;
                response[RESPONSE_CODE_POSITION] = 0x00;
            }

            messagePreparer.prepareMessage(response);
        } catch (IOException e) {
            messagePreparer.prepareMessage(responseWithoutCodeAndData);
        }
    }

    @Override
    public void run() {
        byte[] response;
        try {
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);

            // A non-blocking connect returns before the connection is done; finishConnect is
            // polled in a busy loop until it completes or throws.
            socketChannel.connect(new InetSocketAddress(serverIp, serverPort));

            while (!socketChannel.finishConnect()) ;

            response = responseWithoutCode.clone();
            response[0] = 0;
            response[RESPONSE_CODE_POSITION] = 0x00;

            messagePreparer.prepareMessage(response);
        } catch (Exception e) {
            // Any exception, including an unresolved host or a refused connection, sends the
            // unmodified template as the failure reply.
            messagePreparer.prepareMessage(responseWithoutCode);
        }
    }

    public void write(byte[] data) {
        byte[] response;
        try {
            if (data.length > 0) {
                ByteBuffer buffer = ByteBuffer.allocate(data.length);

                // Clean buffer and write data
                ((Buffer) buffer).clear();
                buffer.put(data);

                // Prepare buffer for reading
                ((Buffer) buffer).flip();

                // A non-blocking write may accept only part of the buffer, or none of it, so this
                // spins until every byte is sent.
                while (buffer.hasRemaining()) {
                    socketChannel.write(buffer);
                }

                // The reply carries a 2-byte parameter holding the count written: parameters
                // length 2, body length 7, total 14 bytes.
                response = new byte[responseWithoutCodeAndData.length + 2];
                System.arraycopy(responseWithoutCodeAndData, 0, response, 0, responseWithoutCodeAndData.length);

                response[0] = 0;
                response[RESPONSE_CODE_POSITION] = 0x00;

                //parameters length
                System.arraycopy(ByteUtils.intToBytesReversed(2), 0, response, 10, 2);

                //body length
                System.arraycopy(ByteUtils.intToBytesReversed(RESERVED_DATA_LENGTH + 2), 0, response, 1, 2);

                //bytes written count
                System.arraycopy(ByteUtils.intToBytesReversed(data.length), 0, response, 12, 2);
            } else {
                // An empty write sends nothing and answers with a copy of the connection template
                // instead of the data template.
                response = responseWithoutCode.clone();

                response[0] = 0;
                response[RESPONSE_CODE_POSITION] = 0x00;
            }

            messagePreparer.prepareMessage(response);
        } catch (IOException e) {
            messagePreparer.prepareMessage(responseWithoutCode);
        }
    }

    public void setResponseWithoutCode(byte[] responseWithoutCode) {
        this.responseWithoutCode = responseWithoutCode;
    }

    public void setResponseWithoutCodeAndData(byte[] responseWithoutCodeAndData) {
        this.responseWithoutCodeAndData = responseWithoutCodeAndData;
    }
}
