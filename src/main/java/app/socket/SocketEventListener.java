/*
 * Turns OkHttp WebSocket callbacks into SocketEvent objects pushed onto an RxJava FlowableEmitter,
 * one onNext per callback. Open, text and binary messages, closing, closed and failure all arrive
 * as ordinary items. The listener never calls onComplete or onError, so subscribers learn of
 * closure or failure only from the event type. Each callback first checks whether the downstream
 * has cancelled and drops the event if it has.
 */
package app.socket;

import app.socket.events.SocketClosedEvent;
import app.socket.events.SocketClosingEvent;
import app.socket.events.SocketFailureEvent;
import app.socket.events.SocketMessageEvent;
import app.socket.events.SocketOpenEvent;

import io.reactivex.Emitter;
import io.reactivex.FlowableEmitter;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public final class SocketEventListener extends WebSocketListener {
    /**
     * SocketEventSource creates a new listener for each subscription, so each listener feeds
     * exactly one emitter.
     */
    private final FlowableEmitter emitter;

    public SocketEventListener(FlowableEmitter flowableEmitter) {
        Intrinsics.checkParameterIsNotNull(flowableEmitter, "emitter");
        this.emitter = flowableEmitter;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (!this.emitter.isCancelled()) {
            Emitter flowableEmitter = this.emitter;
            // A null reason throws NullPointerException here instead of emitting an event without
            // a reason.
            if (reason == null) {
                Intrinsics.throwNpe();
            }
            flowableEmitter.onNext(new SocketClosedEvent(code, reason));
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (!this.emitter.isCancelled()) {
            Emitter flowableEmitter = this.emitter;
            if (reason == null) {
                Intrinsics.throwNpe();
            }
            flowableEmitter.onNext(new SocketClosingEvent(code, reason));
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
        if (!this.emitter.isCancelled()) {
            // Unlike the other callbacks, this one swallows any exception, including the
            // NullPointerException from a null throwable or one thrown by onNext. As a result, a
            // failure here never propagates back into OkHttp.
            try {
                Emitter flowableEmitter = this.emitter;
                if (throwable == null) {
                    Intrinsics.throwNpe();
                }
                // A connection that fails before any answer has no response; the event carries
                // null then.
                flowableEmitter.onNext(new SocketFailureEvent(throwable, response));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (!this.emitter.isCancelled()) {
            Emitter flowableEmitter = this.emitter;
            if (text == null) {
                Intrinsics.throwNpe();
            }
            flowableEmitter.onNext(new SocketMessageEvent(text));
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (!this.emitter.isCancelled()) {
            Emitter flowableEmitter = this.emitter;
            if (webSocket == null) {
                Intrinsics.throwNpe();
            }
            if (response == null) {
                Intrinsics.throwNpe();
            }
            flowableEmitter.onNext(new SocketOpenEvent(webSocket, response));
        }
    }

    /**
     * Binary frames use the same SocketMessageEvent type as text frames, built from the ByteString
     * instead of a String.
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (!this.emitter.isCancelled()) {
            Emitter flowableEmitter = this.emitter;
            if (bytes == null) {
                Intrinsics.throwNpe();
            }
            flowableEmitter.onNext(new SocketMessageEvent(bytes));
        }
    }
}
