/*
 * Names numeric protocol identifiers; from() scans every constant linearly and returns the one
 * whose protocolId matches.
 */
package com.melrinia.cashdesk.hardware;

public enum Protocol {
    LCP(0xC021),
    PAP(0xC023),
    LQR(0x0025),
    CHAP(0xC223),
    IP(0x0021),
    IPCP(0x8021);

    public final int protocolId;

    Protocol(int protocolId)
    {
        this.protocolId = protocolId;
    }

    public static Protocol from(int id)
    {
        for(Protocol protocol : Protocol.values())
            if (protocol.protocolId == id)
                return protocol;

        // An id not listed above, such as 0x0000, throws instead of returning null, so callers
        // need no null check.
        throw new RuntimeException("Неизвестный код протокола " +id);
    }


}
