package session;

/**
 * Sees the raw bytes of each frame a command session sends and receives.
 */
public interface TraceListener {

    /**
     * Gets the whole answer from STX through the checksum, before it is parsed.
     */
    void traceInput(byte[] bytes);

    void traceOutput(byte[] bytes);
}
