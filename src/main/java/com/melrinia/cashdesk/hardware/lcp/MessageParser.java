/*
 * Dispatches on the code byte at index 4. Configure codes yield ConfigureMessage, echo codes yield
 * EchoMessage, and the other known codes yield RawMessage; unknown codes throw.
 */
package com.melrinia.cashdesk.hardware.lcp;

public abstract class MessageParser {
    public static LcpMessage parse(byte[] data) {
        LcpCode code = LcpCode.fromCode(data[4] & 0xFF);
        switch (code) {
            case CONFIGURE_REQUEST:
            case CONFIGURE_ACK:
            case CONFIGURE_NAK:
            case CONFIGURE_REJECT:
                return new ConfigureMessage().parse(data);

            case ECHO_REQUEST:
            case ECHO_REPLY:
                return new EchoMessage().parse(data);
            default:
                return new RawMessage().parse(data);
        }
    }

}
