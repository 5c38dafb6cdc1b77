/*
 * Single-method contract for consuming a complete reassembled response message.
 */
package ru.fenvavo.util.d200lib.internal;

public interface ResponseRouter {
    void handle(byte[] data);
}
