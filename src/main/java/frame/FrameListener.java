package frame;

/**
 * Receives each PPP frame that the transport has read from the link.
 */
public interface FrameListener {

    void onFrame(Frame frame);
}
