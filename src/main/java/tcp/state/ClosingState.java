/*
 * Entered when the peer's FIN arrives before the ACK of ours; an ACK records its acknowledgement
 * number as sendNext and closes, and anything else is ignored.
 */
package tcp.state;

import packet.IncomingMessage;
import packet.TcpHeader;

public class ClosingState extends TcpState {
    @Override
    public void handle(TcpConnection closable, IncomingMessage segment) {
        TcpHeader packet = segment.getTcpHeader();
        if (packet.isAck()) {
            closable.sendNext = packet.getAckNumber();
            closable.setState(new ClosedState());
            
        } else {
            super.handle(closable, segment);            
        }

    }

    @Override
    public String toString() {
        return "[Closing]";
    }

}
