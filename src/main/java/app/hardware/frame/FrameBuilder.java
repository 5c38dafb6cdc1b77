package app.hardware.frame;

import java.io.ByteArrayOutputStream;

/**
 * Collects the data part of a port protocol frame, field by field.
 */
public class FrameBuilder {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public FrameBuilder addBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
        return this;
    }

    /**
     * Only the byte's 8 bits are written.
     */
    public FrameBuilder addByte(byte value) {
        out.write(value);
        return this;
    }

    /** A number field; null gives an empty field. */
    public FrameBuilder addNumber(Integer value) {
        return addBytes(HexUtil2.encodeField(value == null ? null : value.toString()));
    }

    /** A text field; null gives an empty field. */
    public FrameBuilder addString(String value) {
        // An empty or null value still adds its separator byte.
        return addBytes(HexUtil2.encodeField(value));
    }

    /**
     * Returns a copy; more fields can be added and built again.
     */
    public byte[] build() {
        return out.toByteArray();
    }
}
