/*
 * Receives diagnostic messages and the raw bytes of incoming and outgoing frames.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

public interface Tracer {


    void trace(String msg);

    void traceInput(byte[] bytes);

    void traceOutput(byte[] bytes);


}
