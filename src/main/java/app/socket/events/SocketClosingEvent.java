/*
 * Socket event for a connection that is closing, with its close code and reason.
 */
package app.socket.events;

import library.SocketEventTypeEnum;

public final class SocketClosingEvent extends SocketEvent {

    /**
     * Has no getters; only toString exposes the code and reason.
     */
    private final int code;
    private final String reason;

    public SocketClosingEvent(int code, String reason) {
        super(SocketEventTypeEnum.CLOSING);
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "SocketClosingEvent{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                '}';
    }

}
