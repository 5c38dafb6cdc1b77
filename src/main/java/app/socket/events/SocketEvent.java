/*
 * Base of the socket events; each subclass passes its own SocketEventTypeEnum value.
 */
package app.socket.events;

import library.SocketEventTypeEnum;

public abstract class SocketEvent {

    /**
     * Has no getter here.
     */
    private final SocketEventTypeEnum type;

    public SocketEvent(SocketEventTypeEnum type) {
        this.type = type;
    }

    /**
     * Abstract, so every subclass must write its own text form.
     */
    @Override
    public abstract String toString();

}
