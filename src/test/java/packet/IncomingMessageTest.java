package packet;

import frame.Frame;
import frame.FrameUtils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A TCP segment in an IP packet in a PPP frame, as TcpConnection sends it: built, stuffed, and
 * read back, with both checksums right.
 */
public class IncomingMessageTest {

    @Test
    public void segmentBuiltAndReadBack() {
        IpHeader ip = new IpHeader();
        ip.setSourceAddress("192.168.242.183");
        ip.setDestinationAddress("192.168.242.184");
        ip.setIdentification(0x1234);
        TcpHeader tcp = new TcpHeader();
        tcp.setSourcePort(49214);
        tcp.setDestinationPort(50003);
        // The top bit is set, so the sequence number must survive as an unsigned 32-bit value; as
        // a Java int it is negative.
        tcp.setSequenceNumber(0x80000001);
        tcp.setAckNumber(77);
        tcp.setAck(true);
        tcp.setPsh(true);
        tcp.setWindowSize(8192);
        // 0x7e is the PPP flag byte. Inside data it must be escaped, so stuffing and unstuffing
        // are both exercised.
        tcp.setData(new byte[]{0x7e, 0x03, 0x41});

        byte[] body = new IncomingMessage().setIpHeader(ip).setTcpHeader(tcp).toBytes();
        // the frame on the wire is escaped and carries a CRC; unstuffing gives the body back
        Frame frame = Frame.parse(new Frame(body).encode());
        assertArrayEquals(body, frame.getBytes());

        // Bytes 4 to 23 are the 20-byte IP header. Summing a header with its checksum in place
        // gives 0 when the checksum is right.
        byte[] ipHeader = Arrays.copyOfRange(body, 4, 24);
        assertEquals(0, FrameUtils.checksum(ipHeader));
        // The TCP segment from byte 24 on, with both addresses, must also sum to 0.
        assertEquals(0, FrameUtils.buildFrame("192.168.242.183", "192.168.242.184", Arrays.copyOfRange(body, 24, body.length)));

        IncomingMessage read = new IncomingMessage().parse(frame.getBytes());
        assertEquals("192.168.242.184", read.getIpHeader().getDestinationAddress());
        assertEquals(0x1234, read.getIpHeader().getIdentification());
        TcpHeader back = read.getTcpHeader();
        assertEquals(49214, back.getSourcePort());
        // The connection key read back equals the destination port.
        assertEquals(50003, back.getConnectionKey());
        assertEquals(0x80000001, back.getSequenceNumber());
        assertEquals(77, back.getAckNumber());
        assertTrue(back.isAck());
        assertTrue(!back.isSyn() && !back.isFin());
        assertArrayEquals(new byte[]{0x7e, 0x03, 0x41}, back.getData());
    }
}
