/*
 * Pairs a tag with value bytes; the String constructor encodes text with toCp866Bytes.
 */
package fiscal;

import codec.BinaryUtils;

import java.io.ByteArrayOutputStream;

public class TlvField {
    public int tag;
    public byte[] value;

    public TlvField(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public void writeTo(ByteArrayOutputStream out) {
        BinaryUtils.writeTaggedField(tag, value, out);
    }

    public int length() {
        // Adds 4 header bytes to the value size, so a 3-byte value counts as 7.
        return value.length + 4;
    }

    public TlvField(int tag, String value) {
        this.tag = tag;
        this.value = BinaryUtils.toCp866Bytes(value);
    }
}
