/*
 * Runs one client-side TCP connection: it builds IP and TCP headers for SYN, ACK, data, FIN and
 * keep-alive segments and sends each as a frame through the session. Incoming segments enter
 * receive(), which passes them to the current TcpState; states update sendNext and ackNum and call
 * back into sendAck, deliverData and setState. connect() enters SynSentState and returns a latch
 * that setState releases on reaching EstablishedState, which also starts a keep-alive thread.
 * close() stops that thread and starts the FIN exchange.
 */
package tcp.state;

import packet.IncomingMessage;
import packet.IpHeader;
import transport.OutgoingMessage;
import packet.TcpHeader;
import frame.Frame;
import frame.Logger2;
import frame.Session;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class TcpConnection  {
    private Random random = new SecureRandom();
    /**
     * random.nextInt yields 0 to Integer.MAX_VALUE - 1, so the sum spans 1 to Integer.MAX_VALUE
     * without overflow.
     */
    protected int initialSeq = random.nextInt(Integer.MAX_VALUE) + 1;// initial sequence number always greater than 0
    /**
     * Sequence number of the next outgoing segment; states raise it from acknowledgements and
     * sendData adds each payload length.
     */
    protected volatile int sendNext = initialSeq;
    /**
     * Next sequence number expected from the peer, sent as the acknowledgement number; it remains
     * 0 until SynSentState sets it from the SYN-ACK.
     */
    protected volatile int ackNum = 0;
    private OutgoingMessage channel;
    private TcpState state;
    /**
     * Counted down once on the first entry to EstablishedState, then nulled so later transitions
     * skip that setup.
     */
    private CountDownLatch established = new CountDownLatch(1);
    protected Session session;
    private Logger2 logger;
    private Thread keepAliveThread;
    public TcpConnection(OutgoingMessage channel, Session session) {
        this.channel = channel;
        this.session = session;
        this.channel.setConnection(this);
        this.logger = session.getLogger();
        // Not EstablishedState, so this transition leaves the latch and keep-alive thread alone.
        setState(new ClosedState());
    }

    public void close() {
        if (keepAliveThread != null) {
            // Ends the keep-alive loop either through the isInterrupted check or the
            // InterruptedException from sleep.
            keepAliveThread.interrupt();
            keepAliveThread = null;
        }
        // The state changes before the FIN goes out, so a reply reaching receive() is handled by
        // FinWait1State.
        setState(new FinWait1State());
        sendFin();
        // Gives the closing exchange a fixed second; the method returns whatever state has been
        // reached.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public CountDownLatch connect()  {
        // A fresh latch replaces any earlier one; SynSentState must be set before sendSyn so the
        // SYN-ACK finds it.
        established = new CountDownLatch(1);
        setState(new SynSentState());
        sendSyn();
        return established;
    }


    /**
     * Synchronized so segments are handled one at a time and never interleave with the
     * synchronized send methods.
     */
    public synchronized  void receive(IncomingMessage segment) {
        logger.log(state + " << " + segment.toString());
        state.handle(this, segment);
    }

    void deliverData(byte[] data) {
        channel.onData(data);
    }


    /**
     * Uses the current sendNext and ackNum without changing either; the window size is fixed at
     * 8192.
     */
    public synchronized  void sendAck() {
        IpHeader ipHeader = new IpHeader();
        ipHeader.setSourceAddress(channel.getSourceAddress());
        ipHeader.setDestinationAddress(channel.getDestinationAddress());
        ipHeader.setIdentification(random.nextInt());

        TcpHeader tcpHeader = new TcpHeader();
        tcpHeader.setSourcePort(channel.getSourcePort());
        tcpHeader.setDestinationPort(channel.getDestinationPort());
        tcpHeader.setAck(true);
        tcpHeader.setPsh(true);
        tcpHeader.setSequenceNumber(sendNext);
        tcpHeader.setAckNumber(ackNum);
        tcpHeader.setWindowSize(8192);

        IncomingMessage message = new IncomingMessage().setIpHeader(ipHeader).setTcpHeader(tcpHeader);
        logger.log(state + " >> " + message.toString());
        session.send(new Frame(message.toBytes()));
    }


    /**
     * The segment takes sendNext before it grows, e.g. sendNext 1000 with 20 bytes sends sequence
     * 1000 and leaves 1020.
     */
    public synchronized  void sendData(byte[] data) {
        IpHeader ipHeader = new IpHeader();
        ipHeader.setSourceAddress(channel.getSourceAddress());
        ipHeader.setDestinationAddress(channel.getDestinationAddress());
        ipHeader.setIdentification(random.nextInt());

        TcpHeader tcpHeader = new TcpHeader();
        tcpHeader.setSourcePort(channel.getSourcePort());
        tcpHeader.setDestinationPort(channel.getDestinationPort());
        tcpHeader.setAck(true);
        tcpHeader.setSequenceNumber(sendNext);
        tcpHeader.setPsh(true);
        tcpHeader.setAckNumber(ackNum);
        tcpHeader.setWindowSize(8192);
        tcpHeader.setData(data);
        // The payload takes its length in sequence numbers, so the next segment follows it.
        sendNext += data.length;

        IncomingMessage message = new IncomingMessage().setIpHeader(ipHeader).setTcpHeader(tcpHeader);
        logger.log(state + " >> " + message.toString());
        session.send(new Frame(message.toBytes()));
    }

    /**
     * No ACK flag or acknowledgement number is set, and sendNext is not advanced; the FinWait
     * states and ClosingState take it from the peer's ACK instead.
     */
    public synchronized  void sendFin() {
        IpHeader ipHeader = new IpHeader();
        ipHeader.setSourceAddress(channel.getSourceAddress());
        ipHeader.setDestinationAddress(channel.getDestinationAddress());
        ipHeader.setIdentification(random.nextInt());

        TcpHeader tcpHeader = new TcpHeader();
        tcpHeader.setSourcePort(channel.getSourcePort());
        tcpHeader.setDestinationPort(channel.getDestinationPort());
        tcpHeader.setSequenceNumber(sendNext);
        tcpHeader.setFin(true);
        tcpHeader.setPsh(true);
        tcpHeader.setWindowSize(8192);

        IncomingMessage message = new IncomingMessage().setIpHeader(ipHeader).setTcpHeader(tcpHeader);
        logger.log(state + " >> " + message.toString());
        session.send(new Frame(message.toBytes()));
    }

    // keep-alive: an ACK carrying the already acknowledged sequence number
    public synchronized  void sendKeepAlive() {
        IpHeader ipHeader = new IpHeader();
        ipHeader.setSourceAddress(channel.getSourceAddress());
        ipHeader.setDestinationAddress(channel.getDestinationAddress());
        ipHeader.setIdentification(random.nextInt());

        TcpHeader tcpHeader = new TcpHeader();
        tcpHeader.setSourcePort(channel.getSourcePort());
        tcpHeader.setDestinationPort(channel.getDestinationPort());
        tcpHeader.setAck(true);
        // One below sendNext, e.g. 5000 gives 4999, so the segment repeats a byte position the
        // peer has already acknowledged.
        tcpHeader.setSequenceNumber(sendNext - 1);
        tcpHeader.setAckNumber(ackNum );
        tcpHeader.setWindowSize(8192);

        IncomingMessage message = new IncomingMessage().setIpHeader(ipHeader).setTcpHeader(tcpHeader);
        logger.log(state + " >> " + message.toString());
        session.send(new Frame(message.toBytes()));
    }

    /**
     * sendNext stays at initialSeq here; SynSentState adds the one the SYN consumes once the
     * SYN-ACK arrives.
     */
    public synchronized  void sendSyn() {
        IpHeader ipHeader = new IpHeader();
        ipHeader.setSourceAddress(channel.getSourceAddress());
        ipHeader.setDestinationAddress(channel.getDestinationAddress());
        ipHeader.setIdentification(random.nextInt());


        TcpHeader tcpHeader = new TcpHeader();
        tcpHeader.setSourcePort(channel.getSourcePort());
        tcpHeader.setDestinationPort(channel.getDestinationPort());
        tcpHeader.setSyn(true);
        tcpHeader.setPsh(true);
        tcpHeader.setSequenceNumber(sendNext);
        tcpHeader.setWindowSize(8192);

        IncomingMessage message = new IncomingMessage().setIpHeader(ipHeader).setTcpHeader(tcpHeader);
        logger.log(state + " >> " + message.toString());
        session.send(new Frame(message.toBytes()));
    }

    public void setState(TcpState state) {
        this.state = state;
        // Only the first EstablishedState after the latch is created runs this block, since the
        // latch is nulled afterwards.
        if (established != null && state instanceof EstablishedState) {
            established.countDown();
            established = null;
            // Sends a keep-alive every 5 seconds until close() interrupts it.
            keepAliveThread = new Thread() {
                public void run() {
                    while (!isInterrupted()) {
                        try {
                            Thread.sleep(5 * 1000);
                            sendKeepAlive();
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            };
            keepAliveThread.start();
        }
    }


}
