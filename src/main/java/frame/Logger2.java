/*
 * Sink for text log lines; Session sends each traffic line through it.
 */
package frame;

public interface Logger2 {
    public void log(String message);
}
