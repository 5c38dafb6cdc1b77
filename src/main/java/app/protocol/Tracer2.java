/*
 * Receives trace text, raw frames in both directions, and errors.
 */
package app.protocol;

public interface Tracer2 {

	void trace(String text);

	void traceInput(byte[] buffer);

	void traceOutput(byte[] buffer);

	void error(String message, Throwable exception);

}
