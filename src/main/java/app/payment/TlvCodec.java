/*
 * Converts text to and from the terminal's packet framing. packText splits the UTF-8 bytes into
 * fixed-size chunks and wraps each in a root TLV carrying its 1-based index, the total count and
 * the data, and unpackText parses bytes back into text once every packet is present. encodeTlv
 * turns a TLV tree back into bytes for the wire. SkyPosDriver.readResponse depends on unpackText
 * throwing on incomplete input to know that it must keep reading.
 */
package app.payment;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.BerTlvs;
import com.payneteasy.tlv.IBerTlvLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.log.Logger2;

abstract class TlvCodec {

    private static final Charset charset = Charset.forName("utf-8");
    /**
     * Parser logging is switched off; if enabled, {} placeholders are turned into %s for
     * String.format.
     */
    private static final BerTlvParser parser = new BerTlvParser(new IBerTlvLogger() {
        @Override
        public boolean isDebugEnabled() {
            return false;
        }

        @Override
        public void debug(String s, Object... objects) {
            Logger2.tag("SkyTlvParser").verbose(String.format(s.replace("{}", "%s"), objects));
        }
    });

    /**
     * Works together with toBuilder: constructed values become nested builders, and primitive ones
     * are added as raw bytes.
     */
    private static void addTlv(BerTlvBuilder builder, BerTlv tlv) {
        if (tlv.isConstructed()) {
            builder.add(toBuilder(tlv));
        } else {
            builder.addBytes(tlv.getTag(), tlv.getBytesValue());
        }
    }

    /**
     * Rebuilds a parsed TLV tree into a builder so it can be serialized again; each constructed
     * level gets its own 1 MiB buffer from newBuilder.
     */
    private static BerTlvBuilder toBuilder(BerTlv tlv) {
        if (tlv.isConstructed()) {
            BerTlvBuilder builder = newBuilder(tlv.getTag());
            for (BerTlv tlv1 : tlv.getValues()) {
                addTlv(builder, tlv1);
            }
            return builder;
        } else {
            return new BerTlvBuilder().addBerTlv(tlv);
        }
    }

    /**
     * Needs at least four bytes; a shorter value throws BufferUnderflowException, which
     * readResponse also treats as incomplete input.
     */
    private static int readIntLittleEndian(byte[] bytes) {
        ByteBuffer wrapped = ByteBuffer.wrap(bytes);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        return wrapped.getInt();
    }

    /**
     * For example, 3 becomes the bytes 03 00 00 00.
     */
    private static byte[] toBytesLittleEndian(int i) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(i);
        return bb.array();
    }

    private static BerTlvBuilder newBuilder(BerTag tag) {
        return new BerTlvBuilder(tag, new byte[1024 * 1024], 0, 1024 * 1024);
    }

    /**
     * Input truncated so that the parser reads past its end becomes an IllegalArgumentException,
     * so callers see every incomplete message as an exception.
     */
    static String unpackText(byte[] input) {
        BerTlvs tlvs;
        try {
            tlvs = parser.parse(input);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("error parse tlv");
        }
        List<BerTlv> packetIndexList = tlvs.findAll(SkyPosDriver.Tags.PacketIndex);
        BerTlv packetCountTlv = tlvs.find(SkyPosDriver.Tags.PacketCount);
        if (packetCountTlv == null) throw new IllegalArgumentException("package count null");
        int packetCount = readIntLittleEndian(packetCountTlv.getBytesValue());
        // Example: if the count says 3 but only two index tags were found so far, this throws and
        // the caller reads more bytes.
        if (packetCount != packetIndexList.size()) throw new IllegalArgumentException("not enough packages");
        List<BerTlv> dataTlvs = tlvs.findAll(SkyPosDriver.Tags.PacketData);
        if (packetCount != dataTlvs.size()) throw new IllegalArgumentException("not enough packages");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (BerTlv tlv : dataTlvs) {
            // The chunks are joined as bytes and decoded once, so a multibyte UTF-8 character
            // split across packets decodes correctly.
            byte[] value = tlv.getBytesValue();
            b.write(value, 0, value.length);
        }
        return new String(b.toByteArray(), charset);
    }

    /**
     * Example: 20000 bytes with a chunkSize of 8192 become chunks of 8192, 8192 and 3616 bytes,
     * indexed 1 to 3, each carrying the count 3.
     */
    static BerTlvs packText(String input, int chunkSize) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(input.getBytes(charset));
        List<byte[]> chunks = new LinkedList<>();
        byte[] buffer = new byte[chunkSize];
        int actualReadChunkSize;
        while ((actualReadChunkSize = in.read(buffer, 0, chunkSize)) > 0) {
            byte[] chunk;
            if (actualReadChunkSize < chunkSize) {
                chunk = Arrays.copyOf(buffer, actualReadChunkSize);
            } else {
                // A full chunk is cloned because the next read reuses buffer.
                chunk = buffer.clone();
            }
            chunks.add(chunk);
        }
        int counter = 1;
        BerTlvBuilder builder = null;
        for (byte[] chunk : chunks) {
            // Leaves room beyond the data for the index, the count and the tag and length headers.
            int bufferSize = chunkSize + 64;
            BerTlvBuilder tlvBuilder = new BerTlvBuilder(SkyPosDriver.Tags.PacketRoot, new byte[bufferSize], 0, bufferSize);
            tlvBuilder
                    .addBytes(SkyPosDriver.Tags.PacketIndex, toBytesLittleEndian(counter))
                    .addBytes(SkyPosDriver.Tags.PacketCount, toBytesLittleEndian(chunks.size()))
                    .addBytes(SkyPosDriver.Tags.PacketData, chunk);
            if (builder == null)
                builder = newBuilder(null);
            builder.add(tlvBuilder);
            counter++;
        }
        // Empty input yields no chunks and throws IOException, so an empty string cannot be sent.
        if (builder == null) throw new IOException();
        return builder.buildTlvs();
    }

    /**
     * Serializes one TLV, through a rebuilt builder, into the bytes written on the connection.
     */
    static byte[] encodeTlv(BerTlv tlvs) {
        return toBuilder(tlvs).buildArray();
    }
}
