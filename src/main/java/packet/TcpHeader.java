/*
 * Holds one TCP segment's header fields and payload for IncomingMessage to serialize and parse.
 * The flags are kept in a single int bitmask. The named setters change one bit at a time, while
 * the package-private getFlags and setFlags move the whole mask to and from the wire byte.
 */
package packet;

/**
 * TCP header of a segment and its payload (never null).
 */
public class TcpHeader {

    /**
     * Bit values of the flags in the segment's flags byte; URG (0x20) has no constant here but is
     * kept by parse.
     */
    static final int FIN = 0x01;
    static final int SYN = 0x02;
    static final int RST = 0x04;
    static final int PSH = 0x08;
    static final int ACK = 0x10;

    private int sourcePort;
    private int destinationPort;
    private int sequenceNumber;
    private int ackNumber;
    private int flags;
    private int windowSize;
    private byte[] data = new byte[0];

    /**
     * The connection a received segment belongs to: its destination port, our local port
     * (OutgoingMessage.getConnectionKey).
     */
    public Object getConnectionKey() {
        // Returns a boxed Integer of the destination port, so two keys for the same port are equal
        // under equals and hashCode.
        return destinationPort;
    }

    private void setFlag(int flag, boolean on) {
        // Sets or clears only the given bit and leaves the others as they are.
        flags = on ? flags | flag : flags & ~flag;
    }

    public boolean isFin() {
        return (flags & FIN) != 0;
    }

    public void setFin(boolean on) {
        setFlag(FIN, on);
    }

    public boolean isSyn() {
        return (flags & SYN) != 0;
    }

    public void setSyn(boolean on) {
        setFlag(SYN, on);
    }

    public boolean isAck() {
        return (flags & ACK) != 0;
    }

    public void setAck(boolean on) {
        setFlag(ACK, on);
    }

    public void setPsh(boolean on) {
        setFlag(PSH, on);
    }

    /**
     * Package-private: IncomingMessage writes this mask straight into the TCP flags byte and sets
     * it from parse.
     */
    int getFlags() {
        return flags;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    public int getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(int sourcePort) {
        this.sourcePort = sourcePort;
    }

    public int getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(int destinationPort) {
        this.destinationPort = destinationPort;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getAckNumber() {
        return ackNumber;
    }

    public void setAckNumber(int ackNumber) {
        this.ackNumber = ackNumber;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    @Override
    public String toString() {
        StringBuilder f = new StringBuilder();
        if (isSyn()) f.append("SYN ");
        if (isAck()) f.append("ACK ");
        if (isFin()) f.append("FIN ");
        if ((flags & RST) != 0) f.append("RST ");
        if ((flags & PSH) != 0) f.append("PSH ");
        // Sequence and acknowledgement numbers are printed unsigned, because the int fields hold
        // 32-bit values that can look negative; e.g. 0x80000000 prints as 2147483648.
        return "TCP{" + sourcePort + "->" + destinationPort + " [" + f.toString().trim() + "] seq="
                + Integer.toUnsignedString(sequenceNumber) + " ack=" + Integer.toUnsignedString(ackNumber)
                + " win=" + windowSize + " len=" + data.length + "}";
    }
}
