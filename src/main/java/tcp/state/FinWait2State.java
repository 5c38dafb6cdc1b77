/*
 * Waits for the peer's FIN after ours was acknowledged; that FIN advances ackNum by one, is
 * acknowledged, and closes; other segments are ignored.
 */
package tcp.state;

import packet.IncomingMessage;

public class FinWait2State extends TcpState {
    @Override
    public void handle(TcpConnection closable, IncomingMessage segment) {

        if (segment.getTcpHeader().isFin()) {
            closable.ackNum++;
            closable.sendAck();
            closable.setState(new ClosedState());
        } else {
            super.handle(closable, segment);
        }
    }

    @Override
    public String toString() {
        return "[FinWait2]";
    }
}
