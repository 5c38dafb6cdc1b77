/*
 * Wraps one TCP socket for raw byte exchanges. connect opens a new socket, then write and read
 * send and receive byte arrays, and each of them first sets the socket's read timeout. Reads go
 * through one instance buffer that is zeroed before each read and copied out, and traffic in both
 * directions is logged as hex. close on a client that never connected does nothing.
 */
package app.transport;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Arrays;

import app.log.Logger2;

/**
 * Single-socket client; connect must be called first, every other I/O method throws
 * IllegalStateException until then.
 */
public class TcpClient2 {
    private Socket socket = null;
    /**
     * Default 16 KiB; setBufferSize replaces it, which also caps how many bytes one read can
     * request.
     */
    private byte[] buffer = new byte[16*1024];

    private void clearBuffer() {
        Arrays.fill(buffer, (byte) 0);
    }

    public void close() throws IOException {
        if (socket == null) return;
        socket.close();
    }

    // timeout is given in seconds
    public void connect(SocketAddress address, int timeout) throws IOException {
        socket = new Socket();
        // For example, a timeout of 5 allows 5000 ms to connect.
        socket.connect(address, timeout * 1000);
    }

    public byte[] read(int timeout) throws IOException {
        // 10 s, in milliseconds, for the blocking read.
        final int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;

        return readWithTimeout(timeout, DEFAULT_SOCKET_TIMEOUT);
    }

    // the first argument is the maximum number of bytes to read
    public byte[] readWithTimeout(int timeout, int socketTimeout) throws IOException {
        if (socket == null) throw new IllegalStateException("Socket wasn't opened");

        clearBuffer();
        // If nothing arrives in time, the read throws SocketTimeoutException, an IOException.
        socket.setSoTimeout(socketTimeout);
        // The requested count must not exceed buffer.length, or read throws
        // IndexOutOfBoundsException; one call may return fewer bytes than requested.
        int readLength = socket.getInputStream().read(buffer, 0, timeout);
        if (readLength < 0) throw new EOFException("Socket closed by peer");
        if (readLength > 0) {
            Logger2.tag("SocketManager").verbose("readFromSocket length: %s", readLength);
            Logger2.tag("SocketManager").debug("socket buffer size: %s", socket.getReceiveBufferSize());
        }

        // At end of stream read returns -1, which is reported above as EOFException; a zero read
        // yields an empty array.
        byte[] result = Arrays.copyOf(buffer, readLength);
        Logger2.tag("SocketManager").debug("lan buffer in %s", HexUtil2.toHex(result));

        return result;
    }

    public void setBufferSize(int size) throws SocketException {
        if (socket == null) throw new IllegalStateException("Socket wasn't opened");

        socket.setReceiveBufferSize(size);
        socket.setSendBufferSize(size);

        // The buffer shrinks or grows to exactly size, so any later read must request at most size
        // bytes.
        buffer = new byte[size];
    }

    public void setTimeout(int timeout) throws SocketException {
        if (socket == null) throw new IllegalStateException("Socket wasn't opened");

        // The next read or write sets its own timeout, so this value lasts only until then.
        socket.setSoTimeout(timeout);
    }

    public void write(byte[] payload) throws IOException {
        int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;

        writeWithTimeout(payload, DEFAULT_SOCKET_TIMEOUT);
    }

    public void writeWithTimeout(byte[] payload, int socketTimeout) throws IOException {
        if (socket == null) throw new IllegalStateException("Socket wasn't opened");

        // The value stays on the socket after this call and applies to later operations until
        // another call changes it.
        socket.setSoTimeout(socketTimeout);
        OutputStream os = socket.getOutputStream();

        Logger2.tag("SocketManager").debug("lan buffer out %s", HexUtil2.toHex(payload));
        Logger2.tag("SocketManager").verbose("writeToSocket length: %s", payload.length);
        os.write(payload);
        os.flush();
    }
}
