/*
 * Connection state after the peer's FIN; every incoming segment goes to the base handler, which
 * ignores it.
 */
package tcp.state;

import packet.IncomingMessage;

public class CloseWaitState extends TcpState {
    @Override
    public void handle(TcpConnection closable, IncomingMessage segment) {
        super.handle(closable, segment);
    }

    @Override
    public String toString() {
        return "[CloseWait]";
    }
}
