/*
 * Assembles outgoing frames as byte arrays: each starts with the header type code in two
 * big-endian bytes and the command code in two little-endian bytes, and the overloads differ only
 * in what follows. The end frame carries the payload's length and CRC-32 rather than the payload
 * itself.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.utils;

import com.melrinia.cashdesk.hardware.mercurius_proto.common.Command;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TypeHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HeaderHelper {

    private HeaderHelper() {
    }

    /**
     * Gives a 10-byte header before the payload, with type as four little-endian bytes and
     * totalPart as two, so totalPart 3 becomes {0x03, 0x00}; the IOException comes from
     * OutputStream.write, which a ByteArrayOutputStream does not raise.
     */
    public static byte[] prepareData(Command command, TypeHeader typeHeader, int type, int totalPart, byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        /*** 1 ***/
        out.write(ByteUtils.getBytes(typeHeader.getCode(), 2, false));
        /*** 2 ***/
        out.write(ByteUtils.getBytes(command.getCode(), 2, true));
        /*** 3 ***/
        out.write(ByteUtils.getBytes(type, 4, true));
        /*** 4 ***/
        out.write(ByteUtils.getBytes(totalPart, 2, true));
        /*** 5 ***/
        out.write(bytes);
        return out.toByteArray();
    }

    /**
     * Always 12 bytes: for a 300-byte payload the length field is {0x2C, 0x01, 0x00, 0x00},
     * followed by the checksum from ByteUtils.calculateCrc.
     */
    public static byte[] prepareDataEnd(Command command, byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        /*** 1 ***/
        out.write(ByteUtils.getBytes(TypeHeader.CMD_END.getCode(), 2, false));
        /*** 2 ***/
        out.write(ByteUtils.getBytes(command.getCode(), 2, true));
        /*** 3 ***/
        out.write(ByteUtils.getBytes(bytes.length, 4, true));
        /*** 4 ***/
        out.write(ByteUtils.calculateCrc(bytes));

        return out.toByteArray();
    }

    /**
     * Only the four header bytes, with no payload.
     */
    public static byte[] prepareData(Command command, TypeHeader typeHeader) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        /*** 1 ***/
        out.write(ByteUtils.getBytes(typeHeader.getCode(), 2, false));
        /*** 2 ***/
        out.write(ByteUtils.getBytes(command.getCode(), 2, true));

        return out.toByteArray();
    }

    /**
     * The payload follows the four header bytes directly, with no type or part-count fields.
     */
    public static byte[] prepareData(Command command, TypeHeader typeHeader, byte[] dataForSend) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        /*** 1 ***/
        out.write(ByteUtils.getBytes(typeHeader.getCode(), 2, false));
        /*** 2 ***/
        out.write(ByteUtils.getBytes(command.getCode(), 2, true));
        /*** 3 ***/
        out.write(dataForSend);

        return out.toByteArray();
    }
}
