package frame;

/**
 * Carries raw bytes to and from the link; frames arrive through the listener.
 */
public interface Transport extends AutoCloseable {

    void setListener(FrameListener listener);

    void send(byte[] bytes);

    void open();

}
