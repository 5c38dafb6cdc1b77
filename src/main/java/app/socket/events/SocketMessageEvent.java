/*
 * Socket message event that holds either a text or a binary payload; the constructor used decides
 * which.
 */
package app.socket.events;

import library.SocketEventTypeEnum;

import okio.ByteString;

public final class SocketMessageEvent extends SocketEvent {

    private final String text;
    private final ByteString bytes;

    /**
     * Binary message; text stays null, so isBinary is true when bytes are non-null.
     */
    public SocketMessageEvent(ByteString bytes) {
        super(SocketEventTypeEnum.MESSAGE);
        this.text = null;
        this.bytes = bytes;
    }

    /**
     * Text message; bytes stays null, so isBinary is false.
     */
    public SocketMessageEvent(String message) {
        super(SocketEventTypeEnum.MESSAGE);
        this.text = message;
        this.bytes = null;
    }

    /**
     * Returns null for binary messages; check isBinary first.
     */
    public final String getText() {
        return this.text;
    }

    /**
     * Returns true when bytes are non-null, which is the binary-message case.
     */
    public final boolean isBinary() {
        return bytes != null;
    }

    @Override
    public String toString() {
        // Prints both fields, so the unused one appears as null.
        return "SocketMessageEvent{" +
                "text='" + text + '\'' +
                ", bytes=" + bytes +
                '}';
    }

}
