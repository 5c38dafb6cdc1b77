/*
 * Message-only checked throwable; it extends Throwable directly, so catch (Exception) does not
 * catch it.
 */
package com.ru.ingenico.android.arcus2.exception;

public class NoProtocolsAvailableException extends Throwable {
    public NoProtocolsAvailableException(String message) {
        super(message);
    }
}
