/*
 * Base for connection states; its default handle ignores every segment.
 */
package tcp.state;

import packet.IncomingMessage;

public  abstract class TcpState   {
    public void handle(TcpConnection closable, IncomingMessage segment) {
    }
}
