/*
 * PPP state entered once IPCP completes: it only keeps the link alive by answering LCP echo
 * requests with echo replies. Any other LCP code or protocol is logged as unhandled, and this
 * class never changes the session state.
 */
package app.ppp.state;

import com.melrinia.cashdesk.hardware.lcp.EchoMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpCode;
import com.melrinia.cashdesk.hardware.lcp.LcpMessage;
import com.melrinia.cashdesk.hardware.lcp.MessageParser;

import frame.Frame;
import frame.Session;

public class StartedState implements PppState {
    @Override
    public void handle(Session session, Frame in) {
        switch (in.getProtocol()) {
            case LCP: {
                LcpMessage message = MessageParser.parse(in.getBytes());

                switch (message.getCode()) {
                    case ECHO_REQUEST: {
                        // The request object is reused as the reply, keeping its identifier and
                        // data; only the code is switched.
                        message.setCode(LcpCode.ECHO_REPLY);
                        EchoMessage echo = (EchoMessage) message;
                        session.send(new Frame(echo.toBytes()));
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

    @Override
    public String toString() {
        return "[STARTED]";
    }
}
