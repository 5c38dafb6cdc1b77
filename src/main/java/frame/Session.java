/*
 * Runs one session over a Transport: each frame the transport delivers is logged and either handed
 * to the current PppState (the CLIENT marker and every frame whose protocol is not IP) or parsed
 * as an IP message and routed to the TcpConnection registered under its connection key. connect
 * opens the transport and blocks until a StartedState is installed through setState; request then
 * registers a connection and blocks until it connects. Outgoing frames go through send, which logs
 * the payload and writes the stuffed bytes.
 */
package frame;

import com.melrinia.cashdesk.hardware.Protocol;
import com.melrinia.cashdesk.hardware.lcp.TerminateMessage;

import app.ppp.state.InitState;
import app.ppp.state.PppState;
import app.ppp.state.StartedState;

import packet.IncomingMessage;
import transport.OutgoingMessage;
import tcp.state.TcpConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class Session implements AutoCloseable {

    private Transport transport;
    private Logger2 logger;
    private PppState state;
    /**
     * Counted down when setState first receives a StartedState; connect waits on it, and later
     * StartedState switches have no further effect.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);
    /**
     * Open TCP connections by connection key; incoming IP messages are dispatched by looking up
     * the key taken from their header.
     */
    private Map<Object, TcpConnection> pending = new HashMap<>();

    public Session(Transport transport, Logger2 logger) {
        this.state = new InitState();
        this.transport = transport;
        this.logger = logger;
        this.transport.setFrameListener(new FrameListener() {
            @Override
            public void onFrame(Frame frame) {
                logger.log(state + " << " + FrameUtils.toHex(frame.getBytes()));

                // isClient is checked first, so the CLIENT marker never reaches getProtocol; a
                // null protocol also goes to the state.
                if (frame.isClient() || frame.getProtocol() != Protocol.IP) {
                    state.handle(Session.this, frame);
                } else {
                    IncomingMessage message = (new IncomingMessage()).parse(frame.getBytes());

                    TcpConnection conn = pending.get(message.getHeader().getConnectionKey());
                    if (conn != null) {
                        conn.receive(message);
                    } else {
                        Session.this.logUnhandled(frame);
                    }
                }


            }
        });
    }
    @Override
    public void close() throws Exception {
        // Sends a terminate frame through send and then blocks the calling thread for one second
        // before closing the transport, so close takes at least that long.
        this.send(new Frame(new TerminateMessage().toBytes()));
        Thread.sleep(1000);
        transport.close();
    }

    public void cancel(OutgoingMessage message) {
        pending.get(message.getConnectionKey()).close();
            pending.remove(message.getConnectionKey());
    }

    public void logUnhandled(Frame frame) {
        logger.log(state + " !! " + FrameUtils.toHex(frame.getBytes()));
    }

    public Logger2 getLogger() {
        return this.logger;
    }

    public void request(OutgoingMessage message) {

        if (pending.get(message.getConnectionKey()) != null) {
            pending.remove(message);
        }

        TcpConnection conn = new TcpConnection(message, this);
        pending.put(message.getConnectionKey(), conn);
        try {
            // Blocks the caller until the object returned by connect() releases its await;
            // interruption is rethrown as a RuntimeException.
            conn.connect().await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void setState(PppState state) {
        this.state = state;
        if(state instanceof StartedState) {
            readyLatch.countDown();
        }
    }

    public void connect() {
        this.transport.open();
        try {
            // Blocks with no timeout until setState receives a StartedState; interruption is
            // rethrown as a RuntimeException.
            readyLatch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronized so that concurrent send calls on one session do not overlap; the log shows the
     * unstuffed payload, not the wire bytes.
     */
    public synchronized void send(Frame frame) {
        logger.log(state + " >> " + FrameUtils.toHex(frame.getBytes()));

        transport.write(frame.encode());
    }
}
