package app.socket;

import static org.junit.Assert.assertTrue;

import app.socket.events.SocketFailureEvent;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** A socket whose connection fails before any answer (so with no response) still tells its subscriber. */
public class SocketEventListenerTest {
    @Test
    public void aRefusedConnectionReachesTheSubscriber() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Object event = Flowable.create(new SocketEventSource("ws://127.0.0.1:" + port + "/"), BackpressureStrategy.BUFFER)
                .timeout(10, TimeUnit.SECONDS).blockingFirst();
        assertTrue(event instanceof SocketFailureEvent);
    }
}
