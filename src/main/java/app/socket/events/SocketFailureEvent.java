/*
 * Socket event for a failed connection, holding the error and the response if there was one.
 */
package app.socket.events;

import library.SocketEventTypeEnum;

import okhttp3.Response;

public final class SocketFailureEvent extends SocketEvent {

    private final Throwable exception;
    /**
     * Has no getter; only the exception is exposed.
     */
    private final Response response;

    public SocketFailureEvent(Throwable exception, Response response) {
        super(SocketEventTypeEnum.FAILURE);
        this.exception = exception;
        this.response = response;
    }

    public final Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        // Calls getMessage on the exception, so a null exception makes toString throw
        // NullPointerException.
        return "SocketFailureEvent{" +
                "exception=" + exception.getMessage() +
                '}';
    }

}
