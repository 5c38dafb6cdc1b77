package app.kkt.prinetec;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The register on the network; the address comes as one int, its first byte the highest. The
 * register asks no password on this link, so the one given is not sent.
 */
public class NetworkChannel extends CommandChannel {

    /**
     * Ten seconds, in milliseconds. It bounds only the connect. Reads get no timeout here.
     */
    private static final int CONNECT_TIMEOUT = 10_000;

    private final int ip;
    private final int port;
    private Socket socket;

    public NetworkChannel(int ip, int port, boolean finishGatheringDocuments, String password) {
        super(finishGatheringDocuments);
        this.ip = ip;
        this.port = port;
    }

    @Override
    protected Closeable connect() throws IOException {
        // Splits the int highest byte first: 0xC0A80001 becomes 192.168.0.1.
        InetAddress address = InetAddress.getByAddress(new byte[]{
                (byte) (ip >> 24), (byte) (ip >> 16), (byte) (ip >> 8), (byte) ip});
        socket = new Socket();
        // Throws SocketTimeoutException if the register does not answer within CONNECT_TIMEOUT.
        socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
        return socket;
    }

    @Override
    protected InputStream input() throws IOException {
        return socket.getInputStream();
    }

    @Override
    protected OutputStream output() throws IOException {
        return socket.getOutputStream();
    }
}
