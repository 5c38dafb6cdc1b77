/*
 * Accepts either a lone control byte or one frame's payload with an end-of-message flag.
 */
package ru.fenvavo.util.d200lib.internal;

public interface D200MessageHandler {
    void handle(byte data);
    void handle(byte[] bytes, boolean lastFrameInMessage);
}
