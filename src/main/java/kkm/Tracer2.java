/*
 * Logging hook for status text and raw bytes exchanged with the register.
 */
package kkm;

public interface Tracer2 {

    void trace(String message);

    void traceInput(byte[] data);

    void traceOutput(byte[] data);
}
