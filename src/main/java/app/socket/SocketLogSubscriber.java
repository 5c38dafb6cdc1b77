/*
 * Subscriber that logs each WebSocket event and lifecycle signal under a tag prefix, but only when
 * BuildHelper.isDev is set. In other builds it consumes events without output.
 */
package app.socket;

import app.socket.events.SocketEvent;

import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import ru.elsatra.PMCore.Helpers.BuildHelper;
import ru.elsatra.PMCore.Logger;

public final class SocketLogSubscriber implements Subscriber {
    private final String prefix;

    public SocketLogSubscriber(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.prefix = tag + ": ";
    }

    /**
     * Prints a "Next" line followed by the event's toString.
     */
    public void logEvent(SocketEvent socketEvent) {
        Intrinsics.checkParameterIsNotNull(socketEvent, "socketEvent");
        if (BuildHelper.isDev) {
            Logger.Companion companion = Logger.Companion;
            companion.d(this.prefix, "Next");
            companion.d(this.prefix, socketEvent.toString());
        }
    }

    @Override
    public void onComplete() {
        if (BuildHelper.isDev) {
            Logger.Companion.d(this.prefix, "Complete");
        }
    }

    @Override
    public void onError(Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "e");
        if (BuildHelper.isDev) {
            Logger.Companion companion = Logger.Companion;
            companion.e(this.prefix, "Error");
            String str = this.prefix;
            String message = error.getMessage();
            // An error without a message throws NullPointerException from inside onError instead
            // of being logged.
            if (message == null) {
                Intrinsics.throwNpe();
            }
            companion.e(str, message);
            error.printStackTrace();
        }
    }

    @Override
    public void onNext(Object obj) {
        // The cast assumes the stream carries only SocketEvent items; anything else throws
        // ClassCastException.
        logEvent((SocketEvent) obj);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        Intrinsics.checkParameterIsNotNull(subscription, "s");
        if (BuildHelper.isDev) {
            Logger.Companion.e(this.prefix, "Subscribe");
        }
        // Requests Long.MAX_VALUE, which Reactive Streams treats as unbounded demand, so this
        // subscriber never holds the upstream back. This happens in every build, even when nothing
        // is logged.
        subscription.request(Long.MAX_VALUE);
    }
}
