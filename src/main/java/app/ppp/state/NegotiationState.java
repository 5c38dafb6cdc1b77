/*
 * Second PPP state: answers LCP echo requests and negotiates IPCP addresses. A peer
 * Configure-Request whose IP option equals LOCAL_IP, or that carries no IP option at all, is
 * acknowledged and followed by this side's Configure-Request for PEER_IP; a different address is
 * NAKed with LOCAL_IP plus two DNS options. A Configure-ACK from the peer moves the session to
 * StartedState. Other IPCP codes are dropped without logging, while unhandled LCP codes and other
 * protocols are logged.
 */
package app.ppp.state;

import com.melrinia.cashdesk.hardware.ipcp.IpcpCode;
import com.melrinia.cashdesk.hardware.ipcp.IpcpConfOption;
import com.melrinia.cashdesk.hardware.ipcp.IpcpConfigOption;
import com.melrinia.cashdesk.hardware.ipcp.IpcpConfigureMessage;
import com.melrinia.cashdesk.hardware.lcp.EchoMessage;
import com.melrinia.cashdesk.hardware.lcp.LcpCode;
import com.melrinia.cashdesk.hardware.lcp.LcpMessage;
import com.melrinia.cashdesk.hardware.lcp.MessageParser;

import frame.Frame;
import frame.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NegotiationState implements PppState {
    /**
     * Address the peer must propose for itself; any other proposal is NAKed with this value as the
     * suggestion.
     */
    private static final byte[] LOCAL_IP = new byte[]{
            (byte) 192,
            (byte) 168,
            (byte) 242,
            (byte) 184
    };
    /**
     * Address this side asks for in its own IPCP Configure-Request.
     */
    private static final byte[] PEER_IP = new byte[]{
            (byte) 192,
            (byte) 168,
            (byte) 242,
            (byte) 183
    };

    @Override
    public void handle(Session session, Frame in) {
        // the client flag does not change the handling in this state
        in.isClient();
        switch (in.getProtocol()) {
            case LCP: {
                LcpMessage message = MessageParser.parse(in.getBytes());

                switch (message.getCode()) {
                    case ECHO_REQUEST: {
                        // The parsed request is turned into the reply in place, so its identifier
                        // and payload carry over unchanged and only the code differs.
                        message.setCode(LcpCode.ECHO_REPLY);
                        EchoMessage reply = (EchoMessage) message;
                        session.send(new Frame(reply.toBytes()));
                        break;
                    }
                    default: {
                        session.logUnhandled(in);
                    }
                }
                break;
            }
            case IPCP: {
                IpcpConfigureMessage receivedMessage = new IpcpConfigureMessage(in.getBytes());

                if (receivedMessage.getCode() == IpcpCode.CONFIGURE_REQUEST) {
                    boolean ipNameFound = false;

                    // Only the first IP option is examined: the break after handling it leaves the
                    // loop, so later IP options are ignored.
                    for (IpcpConfigOption opt : receivedMessage.getOptions()) {
                        if (opt.getOption() == IpcpConfOption.IP) {
                            ipNameFound = true;

                            if (Arrays.equals(opt.getData(), LOCAL_IP)) {
                                IpcpConfigureMessage ack = new IpcpConfigureMessage(IpcpCode.CONFIGURE_ACK,
                                        receivedMessage.getId(),
                                        receivedMessage.getOptions());
                                session.send(new Frame(ack.toBytes()));

                                List<IpcpConfigOption> requestOption = new ArrayList<>();
                                requestOption.add(new IpcpConfigOption(IpcpConfOption.IP, PEER_IP));

                                IpcpConfigureMessage request = new IpcpConfigureMessage(IpcpCode.CONFIGURE_REQUEST,
                                        1,
                                        requestOption);
                                session.send(new Frame(request.toBytes()));
                            } else {
                                IpcpConfigureMessage nak = new IpcpConfigureMessage(IpcpCode.CONFIGURE_NAK,
                                        receivedMessage.getId(),
                                        receivedMessage.getOptions());

                                nak.getOptions().clear();
                                nak.getOptions().add(new IpcpConfigOption(IpcpConfOption.IP, LOCAL_IP));
                                nak.getOptions().add(new IpcpConfigOption(IpcpConfOption.P_DNS, new byte[]{8, 8, 8, 8}));
                                nak.getOptions().add(new IpcpConfigOption(IpcpConfOption.S_DNS, new byte[]{8, 8, 4, 4}));

                                session.send(new Frame(nak.toBytes()));
                            }
                            break;
                        }
                    }

                    // A request without any IP option is accepted as is, with the same
                    // ACK-plus-request reply as the matching-address case.
                    if (!ipNameFound) {

                        IpcpConfigureMessage ack = new IpcpConfigureMessage(IpcpCode.CONFIGURE_ACK,
                                receivedMessage.getId(),
                                receivedMessage.getOptions());
                        session.send(new Frame(ack.toBytes()));

                        List<IpcpConfigOption> requestOption = new ArrayList<>();
                        requestOption.add(new IpcpConfigOption(IpcpConfOption.IP, PEER_IP));

                        IpcpConfigureMessage request = new IpcpConfigureMessage(IpcpCode.CONFIGURE_REQUEST,
                                1,
                                requestOption);
                        session.send(new Frame(request.toBytes()));
                    }
                } else if (receivedMessage.getCode() == IpcpCode.CONFIGURE_ACK) {
                    // Only the peer's ACK advances the session; a NAK or Reject of this side's
                    // request falls through and is not answered.
                    session.setState(new StartedState());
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
        return "[IPCP]";
    }
}
