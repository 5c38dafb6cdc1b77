/*
 * Receives the text of each outgoing and incoming message, for logging.
 */
package com.melrinia.cashdesk.hardware.astral;

public interface Tracer {

    void traceInput(String message);

    void traceOutput(String message);

}
