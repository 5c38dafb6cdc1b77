package transport;

import tcp.state.TcpConnection;

/**
 * One TCP connection carried over the PPP session: our address and port, the peer's address and
 * port. Session.request opens it; send hands bytes to the connection, received payload goes to the
 * listener.
 */
public class OutgoingMessage {

    private final String sourceAddress;
    private final String destinationAddress;
    private final int sourcePort;
    private final int destinationPort;
    private TransportListener listener;
    private TcpConnection connection;

    public OutgoingMessage(String sourceAddress, String destinationAddress, int sourcePort, int destinationPort) {
        this.sourceAddress = sourceAddress;
        this.destinationAddress = destinationAddress;
        this.sourcePort = sourcePort;
        this.destinationPort = destinationPort;
    }

    public void setListener(TransportListener listener) {
        this.listener = listener;
    }

    /**
     * send throws NullPointerException until this has been called.
     */
    public void setConnection(TcpConnection connection) {
        this.connection = connection;
    }

    public void send(byte[] data) {
        connection.sendData(data);
    }

    public void onData(byte[] data) {
        // Payload that arrives before a listener is set is dropped.
        if (listener != null) {
            listener.onReceive(data);
        }
    }

    /**
     * The local port: a received segment belongs to this connection when its destination port is
     * this one (TcpHeader.getConnectionKey).
     */
    public Object getConnectionKey() {
        // Boxed to Integer, so it matches only when compared by equals against an Integer port.
        return sourcePort;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public int getSourcePort() {
        return sourcePort;
    }

    public int getDestinationPort() {
        return destinationPort;
    }
}
