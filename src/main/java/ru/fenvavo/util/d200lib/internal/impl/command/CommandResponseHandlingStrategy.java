package ru.fenvavo.util.d200lib.internal.impl.command;

/**
 * Implementations decode one kind of device reply and report the outcome.
 */
public interface CommandResponseHandlingStrategy {
    /**
     * Handles command execution result
     *
     * @param response response from the d200 device
     */
    void handle(byte[] response);
}
