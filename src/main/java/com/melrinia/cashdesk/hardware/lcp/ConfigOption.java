package com.melrinia.cashdesk.hardware.lcp;

import frame.FrameUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ConfigOption {
    private LcpConfOption option;
    private int type;
    private int length;
    private byte data[];

    /**
     * The length byte includes the type and length bytes, so data holds length - 2 bytes and stays
     * null when length is 2 or less. At end of stream read gives -1, which yields a null option.
     */
    public static ConfigOption read(ByteArrayInputStream ba) {
        ConfigOption result = new ConfigOption();

        result.type = ba.read();
        result.option = LcpConfOption.fromCode(result.type);
        result.length = ba.read();
        if (result.length > 2) {
            result.data = new byte[result.length - 2];

            ba.read(result.data, 0, result.data.length);
        }
        return result;
    }

    public void write(ByteArrayOutputStream ba) {
        // A null option, from an unknown type, writes the raw type byte as read. The length written
        // is worked out from data, not taken from the stored field.
        ba.write(option != null ? option.code : type);

        if (data != null) {
            ba.write(data.length + 2);
            ba.write(data, 0, data.length);
        } else {
            ba.write(2);
        }
    }

    public String toString() {
        return " " +
                option +
                "(" + length + ")" +
                (data != null ? " " + FrameUtils.toHex(data) : "");
    }
}
