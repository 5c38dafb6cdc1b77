/*
 * First PPP state: answers client-flagged frames with a fixed CLIENTSERVER frame and otherwise
 * waits for an LCP Configure-Request. A request with exactly two options is acknowledged, followed
 * by this side's own Configure-Request, and the session moves to NegotiationState; any other
 * option count is NAKed with the same options echoed back. Other protocols and LCP codes are only
 * logged.
 */
package app.ppp.state;

import com.melrinia.cashdesk.hardware.lcp.ConfigureMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpCode;
import com.melrinia.cashdesk.hardware.lcp.LcpMessage;
import com.melrinia.cashdesk.hardware.lcp.MessageParser;

import frame.Frame;
import frame.Session;

public class InitState implements PppState {
    private static final Frame CLIENT_SERVER_PACKET = new Frame("CLIENTSERVER".getBytes());

    @Override
    public void handle(Session session, Frame in) {
        // Client-flagged frames are answered before any protocol parsing, so they never reach the
        // LCP branch.
        if (in.isClient()) {
            session.send(CLIENT_SERVER_PACKET);
        } else {
            switch (in.getProtocol()) {
                case LCP: {
                    LcpMessage message = MessageParser.parse(in.getBytes());

                    switch (message.getCode()) {
                        case CONFIGURE_REQUEST: {
                            ConfigureMessage req = (ConfigureMessage) message;

                            // Example: a request with three options gets a NAK carrying those
                            // three options, and the state stays INIT so the peer can send again.
                            if (req.getOptions().size() != 2) {
                                ConfigureMessage nak = new ConfigureMessage(LcpCode.CONFIGURE_NAK, message.getId(), req.getOptions());
                                session.send(new Frame(nak.toBytes()));
                            } else {
                                ConfigureMessage ack = new ConfigureMessage(LcpCode.CONFIGURE_ACK, message.getId(), req.getOptions());
                                session.send(new Frame(ack.toBytes()));

                                // This side's own request uses identifier 1 and no options.
                                ConfigureMessage config = new ConfigureMessage(LcpCode.CONFIGURE_REQUEST, 1, null);
                                session.send(new Frame(config.toBytes()));

                                session.setState(new NegotiationState());
                            }
                            break;
                        }
                        default: {
                            session.logUnhandled(in);
                        }
                    }
                    break;
                }
                default: {
                    session.logUnhandled(in);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "[INIT]";
    }
}
