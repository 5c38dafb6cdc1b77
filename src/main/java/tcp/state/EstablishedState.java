package tcp.state;

import packet.IncomingMessage;
import packet.TcpHeader;

/**
 * Data-transfer state; acknowledges received payload and moves to CloseWait on FIN.
 */
public class EstablishedState extends TcpState {
    @Override
    public void handle(TcpConnection closable, IncomingMessage segment) {
        TcpHeader header = segment.getTcpHeader();
        if (header.isAck()) { //ACK
            // An ACK of earlier segments only never moves sendNext back over data already sent.
            if (header.getAckNumber() - closable.sendNext > 0)
                closable.sendNext = header.getAckNumber();
            // Bare ACK whose sequence is one below our ackNum gets an ACK echoed back.
            if (closable.ackNum == header.getSequenceNumber() + 1) {
                closable.sendAck();
            }
        }
        if (header.getData().length > 0) {
            // ackNum must advance before sendAck so the ACK covers this payload.
            closable.ackNum += header.getData().length;
            closable.deliverData(header.getData());
            closable.sendAck();
        }
        
        // The FIN consumes one sequence number; advance ackNum and acknowledge it.
        if (header.isFin()) { //FIN
            closable.ackNum += 1;
            closable.sendAck();
            closable.setState(new CloseWaitState());
        }
    }

    @Override
    public String toString() {
        return "[Established]";
    }
}
