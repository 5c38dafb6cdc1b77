/*
 * Keeps plain TCP sockets in a SparseArray so callers address them by integer id. createSocket
 * registers an unconnected socket and returns its id, then connect, timeout, read and write look
 * the socket up by that id. Every operation catches IOException and NullPointerException (the
 * latter from an unknown id) and only logs them, so failures show up only in the log and, for
 * reads, as an empty array. closeAll closes and forgets every socket, while deleteSocket drops an
 * id without closing its socket.
 */
package app.transport;

import android.util.SparseArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import app.log.Logger2;

public class SocketPool {
    private final SparseArray sockets;

    public SocketPool() {
        this.sockets = new SparseArray();
    }

    public void closeAll() {
        Logger2.tag("SocketsManager").debug("closeAllSockets");
        // closeSocket does not change the array, so indexing by position stays valid during the
        // loop.
        for (int i = 0; i < sockets.size(); i++) {
            closeSocket(sockets.keyAt(i));
        }
        sockets.clear();
    }

    public void closeSocket(int sockId) {
        Logger2.tag("SocketsManager").debug("closeSocket %s", sockId);
        try {
            Socket socket = (Socket)sockets.get(sockId);
            socket.close();
        } catch (IOException | NullPointerException e) {
            Logger2.tag("SocketsManager").error("closeSocket failed: %s", e.toString());
        }
    }

    public void connectSocket(int sockId, String ip, int port) {
        Logger2.tag("SocketsManager").debug("connectSocket %s, host %s, port %s", sockId, ip, port);

        InetSocketAddress address = new InetSocketAddress(ip, port);
        try {
            Socket socket = (Socket)sockets.get(sockId);
            // Waits up to 60 s for the connection; an id that was never created gives null here
            // and lands in the catch.
            socket.connect(address, 60 * 1000);
        } catch (IOException | NullPointerException e) {
            Logger2.tag("SocketsManager").error("connectSocket failed: %s", e.toString());
        }
    }

    public int createSocket() {
        Logger2.tag("SocketsManager").debug("createSocket");
        // The id is one past the highest live id (keys are kept in ascending order), so it never
        // equals a live one; e.g. ids 0,1, delete 0, next id is 2.
        int sockId = sockets.size() == 0 ? 0 : sockets.keyAt(sockets.size() - 1) + 1;
        sockets.put(sockId, new Socket());
        return sockId;
    }

    public void deleteSocket(int sockId) {
        Logger2.tag("SocketsManager").debug("deleteSocket %s", sockId);
        // Removing the highest id lets createSocket hand it out again: with ids 0 and 1, deleting
        // 1 makes the next id 1.
        sockets.delete(sockId);
    }

    public byte[] readSocket(int sockId, int len) {
        try {
            byte[] buffer = new byte[len];
            Socket socket = (Socket)sockets.get(sockId);
            // A single read returns whatever has arrived, up to len bytes, so fewer bytes than
            // asked for are normal.
            int readLength = socket.getInputStream().read(buffer);
            if (readLength > 0) {
                Logger2.tag("SocketsManager").debug("readFromSocket: %s, length: %s", sockId, readLength);
                return Arrays.copyOf(buffer, readLength);
            }
        } catch (IOException | NullPointerException e) {
            Logger2.tag("SocketsManager").error("readFromSocket failed: %s", e.toString());
        }
        // End of stream (-1), a zero-length read, an unknown id and an I/O error all end here, so
        // callers cannot tell them apart.
        return new byte[0];
    }

    // timeout is given in units of 10 ms
    public void setSocketTimeout(int sockId, int timeout) {
        Logger2.tag("SocketsManager").debug("setSocketTimeout, socket: %s, timeout: %s * 10ms", sockId, timeout);
        try {
            Socket socket = (Socket)sockets.get(sockId);
            // For example, 50 becomes 500 ms; 0 means reads wait without limit.
            socket.setSoTimeout(timeout * 10);
        } catch (IOException | NullPointerException e) {
            Logger2.tag("SocketsManager").error("setSocketTimeout failed: %s", e.toString());
        }
    }

    public void writeSocket(int sockId, byte[] data) {
        try {
            Socket socket = (Socket)sockets.get(sockId);
            OutputStream os = socket.getOutputStream();

            os.write(data);
            os.flush();
        } catch (IOException | NullPointerException e) {
            Logger2.tag("SocketsManager").error("writeToSocket failed: %s", e.toString());
        }
    }
}
