/*
 * Maintains a TCP connection to a host and port on a background thread, reads length-prefixed
 * frames, parses each into a TlvMessage and hands it to the packet listener, while sendPacket
 * writes encoded messages for any caller. start launches the thread, which stops any previous
 * reader, waits until that reader has released the socket, then connects and loops. The volatile
 * running flag and socket field are the state shared between that thread and callers. The three
 * listeners and the error handler are called without null checks, so all must be set before start.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Соединение с помощью сокета
 */
class SocketConnection {
    private String host;
    private int    port;

    /**
     * Cleared to null only when a connection thread finishes, which is the signal start waits for.
     */
    private volatile Socket socket;
    private OutputStream outputStream;
    private InputStream  inputStream;

    private ErrorHandler      errorHandler;
    private ConnectionListener connectionListener;
    private PacketListener     packetListener;

    /**
     * Checked by the reader thread around every byte read; stopReading clears it, and so does the
     * end of the stream.
     */
    private volatile boolean running;

    public interface ErrorHandler {
        void onError(Exception e);
    }

    public interface PacketListener {
        void onPacketReceived(TlvMessage packet);
    }

    public interface ConnectionListener {
        void onConnecting();

        void onConnectFailed();

        void onConnected();

        void onDisconnected();
    }

    SocketConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            handleError(e);
        }
    }

    private void closeSocket(Socket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException e) {
            handleError(e);
        }
    }

    /**
     * Logs first and then forwards to the handler, so the handler must be set even for errors
     * raised while closing.
     */
    private void handleError(Exception e) {
        LogProvider.getLogger().log(e);
        errorHandler.onError(e);
    }

    private void connect() throws IOException {
        InetAddress serverAddress = InetAddress.getByName(host);
        socket = new Socket(serverAddress, port);
        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();
    }

    /**
     * Runs until stopReading or the end of the stream clears the flag; zero-length reads are
     * skipped, and a packet that fails to parse or a listener that throws is reported without
     * ending the loop.
     */
    private void readLoop() throws IOException {
        while (running) {
            byte[] bytes = readPacket();
            if (bytes.length == 0) {
                continue;
            }

            try {
                TlvMessage tlv = new TlvMessage(bytes);
                LogProvider.getLogger().log(String.format("%s%n%s", "Входящий пакет", tlv.toString()));
                packetListener.onPacketReceived(tlv);
            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    /**
     * Frame is a two-byte big-endian length followed by that many body bytes; -1 from read is the
     * end of the stream and stops reading.
     */
    private byte[] readPacket() throws IOException {
        int lenByte0 = inputStream.read();
        if (lenByte0 == -1) running = false;
        if (!running) return new byte[0];
        int lenByte1 = inputStream.read();
        if (lenByte1 == -1) running = false;
        if (!running) return new byte[0];

        byte[] lenBytes = new byte[] {(byte) lenByte0, (byte) lenByte1};
        // Signum 1 reads the two bytes as an unsigned big-endian number, so 0x01 0x02 gives 258
        // and 0xFF 0xFF gives 65535.
        int packetLen = new BigInteger(1, lenBytes).intValue();
        // A zero length comes back as an empty array, which readLoop skips without touching the
        // flag.
        if (packetLen == 0) {
            return new byte[0];
        }

        byte[] bytes = new byte[packetLen];
        for (int i = 0; i < packetLen; i++) {
            int read = inputStream.read();
            if (read == -1) running = false;
            if (!running) return new byte[0];
            bytes[i] = (byte) read;
        }

        // The result is one byte holding the low eight bits of the length, followed by the body;
        // for a length of 258 that byte is 0x02.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(packetLen);
        bos.write(bytes);
        bos.flush();
        return bos.toByteArray();
    }

    /**
     * Reports onConnectFailed only when connect throws; a read error after connecting goes to the
     * error handler alone. Either way the streams and socket are closed, the fields nulled and
     * onDisconnected called.
     */
    private void runConnection() {
        connectionListener.onConnecting();
        try {
            connect();
            try {
                connectionListener.onConnected();
                readLoop();
            } catch (IOException e) {
                handleError(e);
            }
        } catch (IOException e) {
            handleError(e);
            connectionListener.onConnectFailed();
        }
        closeQuietly(inputStream);
        closeQuietly(outputStream);
        closeSocket(socket);
        inputStream = null;
        outputStream = null;
        // Nulling socket releases a thread waiting in start.
        socket = null;
        connectionListener.onDisconnected();
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stopping first lets a previous reader leave its loop and clear socket, which
                // this wait polls for.
                stopReading();
                // ждём закрытия предыдущего соединения
                while (socket != null) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        LogProvider.getLogger().log(e);
                    }
                }

                running = true;
                runConnection();
            }
        }).start();
    }

    void stopReading() {
        // Takes effect at the next check in readPacket, so a reader blocked in read leaves only
        // after a byte arrives or the stream ends.
        running = false;
    }

    boolean isConnected() {
        return socket != null && outputStream != null && inputStream != null;
    }

    void sendPacket(TlvMessage packet) {
        // Packets sent while no connection is open are dropped without an error.
        if (outputStream == null) return;
        try {
            LogProvider.getLogger().log(String.format("%s%n%s", "Исходящий пакет", packet.toString()));
            outputStream.write(packet.encode());
        } catch (IOException e) {
            handleError(e);
        }
    }

    void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    void setPacketListener(PacketListener packetListener) {
        this.packetListener = packetListener;
    }

    void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
}
