/*
 * Source for a Flowable of WebSocket events. Each subscription opens a new WebSocket with the
 * stored client and request and hands its callbacks to a fresh SocketEventListener. Cancelling the
 * subscription cancels that socket. The three constructors differ only in how the client and
 * request are supplied.
 */
package app.socket;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public final class SocketEventSource implements FlowableOnSubscribe {
    private final OkHttpClient client;
    private final Request request;

    public SocketEventSource(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // A read timeout of 0 disables OkHttp's read timeout, so an idle socket waiting for
        // messages is not closed for lack of traffic.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        Intrinsics.checkExpressionValueIsNotNull(client, "OkHttpClient.Builder()\n …\n                .build()");
        this.client = client;
        Request request = new Request.Builder().url(url).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "Request.Builder()\n      …\n                .build()");
        this.request = request;
    }

    @Override
    public void subscribe(FlowableEmitter flowableEmitter) {
        Intrinsics.checkParameterIsNotNull(flowableEmitter, "emitter");
        final WebSocket webSocket = this.client.newWebSocket(this.request, new SocketEventListener(flowableEmitter));
        // Ties the socket's lifetime to the subscriber. When the Flowable is disposed,
        // webSocket.cancel drops the connection at once instead of running a close handshake.
        flowableEmitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() {
                webSocket.cancel();
            }
        });
    }

    public SocketEventSource(OkHttpClient okHttpClient, String url) {
        Intrinsics.checkParameterIsNotNull(okHttpClient, "client");
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.client = okHttpClient;
        Request request = new Request.Builder().url(url).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "Request.Builder()\n      …\n                .build()");
        this.request = request;
    }

    public SocketEventSource(OkHttpClient okHttpClient, Request request) {
        Intrinsics.checkParameterIsNotNull(okHttpClient, "client");
        Intrinsics.checkParameterIsNotNull(request, "request");
        this.client = okHttpClient;
        this.request = request;
    }
}
