/*
 * Starting and final connection state; segments received here go to the base handler and are
 * ignored.
 */
package tcp.state;

import packet.IncomingMessage;

public class ClosedState extends TcpState {
    @Override
    public void handle(TcpConnection closable, IncomingMessage segment) {
        super.handle(closable, segment);
    }

    @Override
    public String toString() {
        return "[Closed]";
    }
}
