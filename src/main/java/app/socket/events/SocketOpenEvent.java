/*
 * Socket event for an opened connection, carrying the open WebSocket and the handshake response.
 */
package app.socket.events;

import library.SocketEventTypeEnum;

import okhttp3.Response;
import okhttp3.WebSocket;

public final class SocketOpenEvent extends SocketEvent {

    private final WebSocket webSocket;
    /**
     * Has no getter; only toString reads it.
     */
    private final Response response;

    public SocketOpenEvent(WebSocket webSocket, Response response) {
        super(SocketEventTypeEnum.OPEN);
        this.webSocket = webSocket;
        this.response = response;
    }

    public final WebSocket getWebSocket() {
        return webSocket;
    }

    @Override
    public String toString() {
        return "SocketOpenEvent{" +
                "webSocket=" + webSocket +
                ", response=" + response.toString() +
                '}';
    }

}
