/*
 * Reads and builds LCP configure-family packets: a fixed four-byte header, then code, id, a
 * two-byte length and a list of options. parse consumes options until the input runs out, and
 * toBytes writes them back in list order.
 */
package com.melrinia.cashdesk.hardware.lcp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

public class ConfigureMessage extends LcpMessage {
    private List options = new LinkedList();

    public ConfigureMessage() {
    }

    public ConfigureMessage parse(byte[] data) {
        ByteArrayInputStream ba = new ByteArrayInputStream(data);
        // Skips the four header bytes that toBytes writes first.
        ba.skip(2);
        ba.skip(2);

        code = LcpCode.fromCode(ba.read() & 0xFF);
        id = ba.read();
        // Discards the declared length; the option loop below stops at the end of the array
        // instead.
        ba.read();
        ba.read();

        while (ba.available() > 0) options.add(ConfigOption.read(ba));
        return this;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();

        byteArrayOut.write(0xFF);
        byteArrayOut.write(0x03);
        byteArrayOut.write(0xC0);
        byteArrayOut.write(0x21);
        byteArrayOut.write(code.code);
        byteArrayOut.write(id);
        // Placeholder length bytes, overwritten once the options have been written.
        byteArrayOut.write(0);
        byteArrayOut.write(0);

        for (Object option : options) {
            ConfigOption co = (ConfigOption) option;

            co.write(byteArrayOut);
        }

        byte[] result = byteArrayOut.toByteArray();

        // Length excludes the four header bytes. With no options it is 8 - 4 = 4; one option
        // carrying two data bytes makes 12 - 4 = 8.
        result[6] = (byte) ((((result.length - 4) >> 8) & 0xFF));
        //noinspection PointlessBitwiseExpression
        result[7] = (byte) ((((result.length - 4) >> 0) & 0xFF));

        return result;
    }

    public ConfigureMessage(LcpCode code, int id, List options) {
        this.code = code;
        this.id = id;

        if (options != null) this.options.addAll(options);
    }

    public List getOptions() {
        return options;
    }

    public String toString() {
        return "LcpConfigureMessage{" +
                "code=" + code +
                ", id=" + id +
                ", options=" + options +
                '}';
    }
}
