/*
 * Unchecked exception for device and protocol failures, with message-only, message-and-cause and
 * cause-only forms.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.exception;

public class KkmException extends RuntimeException {

    public KkmException(String message) {
        super(message);
    }

    public KkmException(String message, Throwable cause) {
        super(message, cause);
    }

    public KkmException(Throwable cause) {
        super(cause);
    }

}
