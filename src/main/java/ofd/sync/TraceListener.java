/*
 * Callback for channel diagnostics: raw bytes sent and received, plus text progress messages.
 */
package ofd.sync;

public interface TraceListener {

    void traceInput(byte[] bytes);

    void traceOutput(byte[] bytes);

    void trace(String string);
}
