package transport;

/**
 * Receives the payload of the TCP segments that arrive on one connection.
 */
public interface TransportListener {

    /**
     * Not called for payload that arrives before the listener is set.
     */
    void onReceive(byte[] data);
}
