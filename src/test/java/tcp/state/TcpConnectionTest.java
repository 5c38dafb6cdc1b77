/*
 * Drives a Session over a fake Transport. Each frame written is unframed and parsed into the sent
 * queue, and the peer's segments are fed in through the FrameListener the session registers.
 * request and cancel block until the handshake or close completes, so they run on their own
 * threads while the test answers as the peer. Sequence numbers must advance by payload length and
 * by one for SYN and FIN. Ack numbers must count the peer's data and FIN.
 */
package tcp.state;

import frame.Frame;
import frame.FrameListener;
import frame.Session;
import frame.Transport;
import packet.IncomingMessage;
import packet.IpHeader;
import packet.TcpHeader;
import transport.OutgoingMessage;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A TCP connection over the PPP session, as DreamkasKkt opens one to the register: the handshake,
 * data each way with its acknowledgement, and the closing FIN each way, against a peer on the other
 * end of the link.
 */
public class TcpConnectionTest {

    /**
     * Writes can come from the opener and closer threads, so a blocking queue hands them to the
     * test thread.
     */
    private final BlockingQueue<IncomingMessage> sent = new LinkedBlockingQueue<>();
    /**
     * Set when the Session registers its listener, so peer works only after the Session is built.
     */
    private FrameListener link;

    private IncomingMessage next() throws InterruptedException {
        IncomingMessage m = sent.poll(5, TimeUnit.SECONDS);
        if (m == null) throw new AssertionError("nothing sent");
        return m;
    }

    /**
     * Builds a segment sent from the peer's address and port to ours, the reverse of the channel,
     * with ACK always set. It is framed and parsed again before delivery, so it passes through the
     * same framing as real traffic.
     */
    private void peer(int seq, int ack, boolean syn, boolean fin, byte[] data) {
        IpHeader ip = new IpHeader();
        ip.setSourceAddress("192.168.242.184");
        ip.setDestinationAddress("192.168.242.183");
        TcpHeader tcp = new TcpHeader();
        tcp.setSourcePort(50003);
        tcp.setDestinationPort(49214);
        tcp.setSequenceNumber(seq);
        tcp.setAckNumber(ack);
        tcp.setSyn(syn);
        tcp.setFin(fin);
        tcp.setAck(true);
        tcp.setData(data);
        link.onFrame(Frame.parse(new Frame(new IncomingMessage().setIpHeader(ip).setTcpHeader(tcp).toBytes()).encode()));
    }

    @Test
    public void dataSentBeforeTheAckFollowsOn() throws Exception {
        // open and close do nothing, and the session callback is ignored.
        Session session = new Session(new Transport() {
            public void setFrameListener(FrameListener listener) { link = listener; }
            public void write(byte[] bytes) { sent.add(new IncomingMessage().parse(Frame.parse(bytes).getBytes())); }
            public void open() { }
            public void close() { }
        }, s -> { });
        OutgoingMessage channel = new OutgoingMessage("192.168.242.183", "192.168.242.184", 49214, 50003);
        // request blocks until the handshake ends, so it runs on another thread while this one
        // plays the peer.
        Thread opener = new Thread(() -> session.request(channel));
        opener.start();
        TcpHeader syn = next().getTcpHeader();
        // SYN-ACK from the peer: its sequence starts at 1000 and it acknowledges our SYN at S+1,
        // where S is our SYN's sequence number.
        peer(1000, syn.getSequenceNumber() + 1, true, false, null);
        // Our final handshake ACK is taken off the queue and not checked.
        next();
        opener.join(5000);

        channel.send("ab".getBytes());
        channel.send("cd".getBytes());
        // Both 2-byte segments go out without waiting for an acknowledgement: the first at S+1,
        // the second at S+3.
        TcpHeader first = next().getTcpHeader();
        TcpHeader second = next().getTcpHeader();
        assertEquals(syn.getSequenceNumber() + 1, first.getSequenceNumber());
        assertEquals(first.getSequenceNumber() + 2, second.getSequenceNumber());

        // the peer acknowledges the first segment only; the next one still follows the second
        peer(1001, first.getSequenceNumber() + 2, false, false, null);
        // After the peer acknowledges only up to S+3, the third segment takes S+5, continuing
        // after the unacknowledged data rather than resending from the ack point.
        channel.send("ef".getBytes());
        assertEquals(second.getSequenceNumber() + 2, next().getTcpHeader().getSequenceNumber());
    }

    @Test
    public void handshakeDataAndClose() throws Exception {
        Session session = new Session(new Transport() {
            public void setFrameListener(FrameListener listener) { link = listener; }
            public void write(byte[] bytes) { sent.add(new IncomingMessage().parse(Frame.parse(bytes).getBytes())); }
            public void open() { }
            public void close() { }
        }, s -> { });
        OutgoingMessage channel = new OutgoingMessage("192.168.242.183", "192.168.242.184", 49214, 50003);
        BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
        channel.setListener(received::add);

        Thread opener = new Thread(() -> session.request(channel));
        opener.start();
        TcpHeader syn = next().getTcpHeader();
        assertTrue(syn.isSyn());
        assertEquals(50003, syn.getDestinationPort());
        peer(1000, syn.getSequenceNumber() + 1, true, false, null);
        // The peer's SYN at 1000 takes one sequence number, so our ACK is 1001.
        TcpHeader ack = next().getTcpHeader();
        assertEquals(1001, ack.getAckNumber());
        opener.join(5000);

        channel.send("ping".getBytes());
        TcpHeader data = next().getTcpHeader();
        assertEquals(syn.getSequenceNumber() + 1, data.getSequenceNumber());
        assertArrayEquals("ping".getBytes(), data.getData());

        // The peer acknowledges the 4 bytes of ping and sends 4 bytes of its own at 1001, so our
        // reply acknowledges 1005.
        peer(1001, data.getSequenceNumber() + 4, false, false, "pong".getBytes());
        assertArrayEquals("pong".getBytes(), received.poll(5, TimeUnit.SECONDS));
        assertEquals(1005, next().getTcpHeader().getAckNumber());

        // cancel waits for the close to finish, so it runs on its own thread.
        Thread closer = new Thread(() -> session.cancel(channel));
        closer.start();
        TcpHeader fin = next().getTcpHeader();
        assertTrue(fin.isFin());
        // The FIN follows S+1 and the 4 bytes of ping, giving S+5.
        assertEquals(syn.getSequenceNumber() + 5, fin.getSequenceNumber());

        // the peer acknowledges our FIN, then sends its own: our ACK counts that FIN
        peer(1005, fin.getSequenceNumber() + 1, false, false, null);
        peer(1005, fin.getSequenceNumber() + 1, false, true, null);
        // The peer's FIN at 1005 takes one number, so the ACK is 1006.
        assertEquals(1006, next().getTcpHeader().getAckNumber());
        closer.join(5000);
    }
}
