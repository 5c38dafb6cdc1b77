package packet;

/**
 * IPv4 header of a packet carried in a PPP frame: the addresses as dotted text and the
 * identification. IncomingMessage writes and reads the other fields (version 4, 20 bytes, TTL 64,
 * protocol TCP, header checksum).
 */
public class IpHeader {

    private String sourceAddress;
    private String destinationAddress;
    /**
     * 16 bits on the wire. toBytes keeps the low 16 bits, and parse gives 0 to 65535.
     */
    private int identification;

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }
}
