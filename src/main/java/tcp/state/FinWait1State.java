/*
 * Handles replies after close() sends our FIN, choosing ClosedState, ClosingState or FinWait2State
 * by which of ACK and FIN arrive; other segments are ignored.
 */
package tcp.state;

import packet.IncomingMessage;
import packet.TcpHeader;

public class FinWait1State extends TcpState {
    @Override
    public void handle(TcpConnection closable, IncomingMessage segment) {
        TcpHeader packet = segment.getTcpHeader();
        // The combined check must come first, or the FIN-only branch would catch it; the peer's
        // FIN takes one sequence number, so ackNum steps by one before acknowledging.
        if (packet.isAck() && packet.isFin()) { //ACK and FIN received
            closable.sendNext = packet.getAckNumber();
            closable.ackNum++;
            closable.sendAck();
            closable.setState(new ClosedState());
        } else if (packet.isFin()) { // FIN recieved
            closable.ackNum++;
            closable.sendAck();
            closable.setState(new ClosingState());
            
        } else if (packet.isAck()) { //ACK received
            closable.sendNext = packet.getAckNumber();
            closable.setState(new FinWait2State());
        } else {
            super.handle(closable, segment);
        }

    }

    @Override
    public String toString() {
        return "[FinWait1]";
    }   

}
