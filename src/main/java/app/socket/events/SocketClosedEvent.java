/*
 * Socket event for a closed connection, holding the close code and reason.
 */
package app.socket.events;

import library.SocketEventTypeEnum;

public final class SocketClosedEvent extends SocketEvent {

    private final int code;
    private final String reason;

    /**
     * The type is fixed as CLOSED, so callers give only the code and reason.
     */
    public SocketClosedEvent(int code, String reason) {
        super(SocketEventTypeEnum.CLOSED);
        this.code = code;
        this.reason = reason;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getReason() {
        return this.reason;
    }

    @Override
    public String toString() {
        // For code 1000 and reason "bye", this gives SocketClosedEvent{code=1000, reason='bye'}.
        return "SocketClosedEvent{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                '}';
    }

}
