/*
 * Converts between an IPv4/TCP packet held as two header objects and the bytes of a PPP frame
 * body. A message is either filled through the chained setters and written out by toBytes, or
 * filled by parse, which replaces both headers from received bytes and returns the same object.
 * getHeader and toString read the headers, so one of these must come first. Header fields not kept
 * in the header objects are fixed on write and dropped on read.
 */
package packet;

import frame.FrameUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * An IPv4 packet with one TCP segment, as the body of a PPP frame (address, control and protocol
 * 0x0021 first, or the protocol byte 0x21 alone when the peer compresses it). toBytes builds the
 * frame body with both checksums; parse reads one.
 */
public class IncomingMessage {

    private static final int IP_HEADER_LENGTH = 20;
    private static final int TCP_HEADER_LENGTH = 20;
    /**
     * toBytes always writes this four-byte prefix; parse also accepts the compressed one-byte
     * form.
     */
    private static final byte[] PPP_IP = {(byte) 0xFF, 0x03, 0x00, 0x21};

    private IpHeader ipHeader;
    private TcpHeader tcpHeader;

    public IncomingMessage setIpHeader(IpHeader ipHeader) {
        this.ipHeader = ipHeader;
        return this;
    }

    public IncomingMessage setTcpHeader(TcpHeader tcpHeader) {
        this.tcpHeader = tcpHeader;
        return this;
    }

    public IpHeader getIpHeader() {
        return ipHeader;
    }

    public TcpHeader getTcpHeader() {
        return tcpHeader;
    }

    /** The header that tells which connection the packet belongs to. */
    public TcpHeader getHeader() {
        return tcpHeader;
    }

    public byte[] toBytes() {
        byte[] payload = tcpHeader.getData();
        ByteBuffer tcp = ByteBuffer.allocate(TCP_HEADER_LENGTH + payload.length);
        tcp.putShort((short) tcpHeader.getSourcePort());
        tcp.putShort((short) tcpHeader.getDestinationPort());
        tcp.putInt(tcpHeader.getSequenceNumber());
        tcp.putInt(tcpHeader.getAckNumber());
        // Data offset in 32-bit words goes in the high nibble: 20 / 4 = 5, giving 0x50, so no TCP
        // options are written.
        tcp.put((byte) ((TCP_HEADER_LENGTH / 4) << 4));
        tcp.put((byte) tcpHeader.getFlags());
        tcp.putShort((short) tcpHeader.getWindowSize());
        tcp.putShort((short) 0); // checksum, below
        tcp.putShort((short) 0); // urgent pointer
        tcp.put(payload);
        byte[] segment = tcp.array();
        // Bytes 16-17 are still zero here, so the value is computed over the segment with an empty
        // checksum field, together with both addresses, and then written big-endian.
        int tcpChecksum = FrameUtils.buildFrame(ipHeader.getSourceAddress(), ipHeader.getDestinationAddress(), segment);
        segment[16] = (byte) (tcpChecksum >> 8);
        segment[17] = (byte) tcpChecksum;

        ByteBuffer ip = ByteBuffer.allocate(IP_HEADER_LENGTH);
        // Version 4 in the high nibble and a header length of 5 words (20 bytes) in the low
        // nibble.
        ip.put((byte) 0x45);
        ip.put((byte) 0);
        ip.putShort((short) (IP_HEADER_LENGTH + segment.length));
        ip.putShort((short) ipHeader.getIdentification());
        ip.putShort((short) 0x4000); // don't fragment
        ip.put((byte) 64);
        ip.put((byte) 6);
        ip.putShort((short) 0); // checksum, below
        ip.put(address(ipHeader.getSourceAddress()));
        ip.put(address(ipHeader.getDestinationAddress()));
        byte[] header = ip.array();
        // Computed while bytes 10-11 are still zero, as the IP header checksum requires.
        int ipChecksum = FrameUtils.checksum(header);
        header[10] = (byte) (ipChecksum >> 8);
        header[11] = (byte) ipChecksum;

        ByteBuffer frame = ByteBuffer.allocate(PPP_IP.length + header.length + segment.length);
        frame.put(PPP_IP).put(header).put(segment);
        return frame.array();
    }

    public IncomingMessage parse(byte[] frame) {
        // A first byte of 0xFF means address and control are present, so the IP header starts
        // after the four prefix bytes; otherwise only the one-byte protocol field is skipped.
        int ipStart = (frame[0] & 0xFF) == 0xFF ? PPP_IP.length : 1;
        ByteBuffer in = ByteBuffer.wrap(frame);
        int ipHeaderLength = (frame[ipStart] & 0x0F) * 4;
        int totalLength = in.getShort(ipStart + 2) & 0xFFFF;
        ipHeader = new IpHeader();
        ipHeader.setIdentification(in.getShort(ipStart + 4) & 0xFFFF);
        ipHeader.setSourceAddress(address(frame, ipStart + 12));
        ipHeader.setDestinationAddress(address(frame, ipStart + 16));

        int tcpStart = ipStart + ipHeaderLength;
        tcpHeader = new TcpHeader();
        tcpHeader.setSourcePort(in.getShort(tcpStart) & 0xFFFF);
        tcpHeader.setDestinationPort(in.getShort(tcpStart + 2) & 0xFFFF);
        tcpHeader.setSequenceNumber(in.getInt(tcpStart + 4));
        tcpHeader.setAckNumber(in.getInt(tcpStart + 8));
        int dataStart = tcpStart + ((frame[tcpStart + 12] & 0xF0) >> 4) * 4;
        // Keeps the low six flag bits, URG through FIN.
        tcpHeader.setFlags(frame[tcpStart + 13] & 0x3F);
        tcpHeader.setWindowSize(in.getShort(tcpStart + 14) & 0xFFFF);
        // Stops at the IP total length, so bytes after the packet are not taken as payload, or at
        // the frame end if that comes first. Example: with ipStart 4, a total length of 40 and two
        // 20-byte headers, dataStart and end are both 44 and the data is empty. Clamping dataStart
        // keeps copyOfRange from failing when the headers claim more bytes than the frame holds.
        int end = Math.min(ipStart + totalLength, frame.length);
        tcpHeader.setData(Arrays.copyOfRange(frame, Math.min(dataStart, end), end));
        return this;
    }

    private static byte[] address(String dotted) {
        String[] parts = dotted.split("\\.");
        byte[] out = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Expects four dotted decimal parts; fewer parts throw ArrayIndexOutOfBoundsException,
            // and a part that is not a number throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(parts[i]);
        }
        return out;
    }

    private static String address(byte[] bytes, int at) {
        // Masking with 0xFF prints each byte unsigned, e.g. byte -64 as 192.
        return (bytes[at] & 0xFF) + "." + (bytes[at + 1] & 0xFF) + "." + (bytes[at + 2] & 0xFF) + "." + (bytes[at + 3] & 0xFF);
    }

    @Override
    public String toString() {
        return "IP{" + ipHeader.getSourceAddress() + "->" + ipHeader.getDestinationAddress() + " id="
                + ipHeader.getIdentification() + "} " + tcpHeader;
    }
}
