/*
 * Completes the client handshake: a SYN-ACK leads to EstablishedState, which releases the latch
 * connect() returned; any other segment is ignored.
 */
package tcp.state;

import packet.IncomingMessage;
import packet.TcpHeader;

public class SynSentState extends TcpState {
    @Override
    public void handle(TcpConnection closable, IncomingMessage segment) {
        TcpHeader packet = segment.getTcpHeader();
        if (packet.isAck() && packet.isSyn()) {
            // Each SYN consumes one sequence number, so our counter steps past ours and ackNum is
            // the peer's sequence plus one, e.g. 700 gives 701.
            closable.sendNext++;
            closable.ackNum = packet.getSequenceNumber() + 1;
            closable.sendAck();
            closable.setState(new EstablishedState());
        } else {
            super.handle(closable, segment);
        }
    }

    @Override
    public String toString() {
        return "[SynSent]";
    }

}
