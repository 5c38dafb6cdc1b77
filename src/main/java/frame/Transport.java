/*
 * Abstracts the byte link: callers register a frame listener, open it, write bytes and close it.
 */
package frame;

public interface Transport extends AutoCloseable {

    void setFrameListener(FrameListener listener);

    void write(byte[] bytes);

    void open();

}
