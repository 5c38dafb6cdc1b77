/*
 * Models one frame of the link: a command, a logical pipe and a data block that begins with the
 * two-byte type header. unpack splits a received byte array into these parts; getTypeHeader,
 * getOffset and getProtobuf read fields out of the data block; pack builds the outgoing frame from
 * a start marker, the pipe code, the data length, the data and a CRC over the data.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Packet {
    private Command command;
    private LogicPipe logicPipe;
    private byte[] data;

    public static Packet unpack(byte[] message) {
        // Twelve bytes is the least unpack can index: it reads header fields up to offset 11 and
        // drops four trailing bytes.
        if (message == null || message.length < 12) {
            throw new IllegalArgumentException("Некорректная длина пакета");
        }
        LogicPipe logicPipe = LogicPipe.fromCode(ByteBuffer.wrap(message, 4, 2).getShort() & 0xFFFF);
        TypeHeader type = TypeHeader.fromCode(ByteBuffer.wrap(message, 8, 2).getShort() & 0xFFFF);
        Command command;
        // STARTUP packets get CMD_CONNECT without reading bytes 10 and 11; for other types an
        // unknown code leaves the command null.
        if (type != null && type.equals(TypeHeader.STARTUP)) {
            command = Command.CMD_CONNECT;
        } else {
            int commandCode = ByteBuffer.wrap(message, 10, 2).getShort() & 0xFFFF;
            command = Command.fromCode(commandCode);
        }

        // The data block starts at offset 8 and stops four bytes short of the end: a 20-byte
        // message yields bytes 8 to 15, so getTypeHeader later reads message bytes 8 and 9.
        byte[] data = new byte[message.length - 12];
        System.arraycopy(message, 8, data, 0, message.length - 12);
        return new Packet(command, logicPipe, data);
    }

    public Packet(Command c, LogicPipe lp, byte[] buf) {
        this.command = c;
        this.logicPipe = lp;
        this.data = buf;
    }

    public byte[] getOffset() throws KkmException {
        if (getTypeHeader() != TypeHeader.CMD_SEND) {
            throw new KkmException("Неправильный вызов команды");
        }
        // Eight bytes are needed because the offset field is data bytes 4 to 7.
        if (this.data.length < 8) {
            throw new KkmException("Некорректная длина пакета");
        }
        byte[] offset = new byte[4];
        System.arraycopy(this.data, 4, offset, 0, 4);
        return offset;
    }

    public byte[] getProtobuf() throws KkmException {
        if (getTypeHeader() != TypeHeader.CMD_SEND) {
            throw new KkmException("Неправильный вызов команды");
        }
        // The payload is everything after the first 10 data bytes; a 25-byte block yields 15
        // bytes, and exactly 10 yields an empty array.
        if (this.data.length < 10) {
            throw new KkmException("Некорректная длина пакета");
        }
        byte[] protobuf = new byte[this.data.length - 10];
        System.arraycopy(this.data, 10, protobuf, 0, this.data.length - 10);
        return protobuf;
    }

    public TypeHeader getTypeHeader() {
        if (data == null || data.length < 2) {
            return null;
        }
        return TypeHeader.fromCode(ByteBuffer.wrap(data, 0, 2).getShort() & 0xFFFF);
    }

    /**
     * Requires logicPipe and data to be set, because both are dereferenced.
     */
    public byte[] pack() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(ByteUtils.SOF);
        bos.write(ByteUtils.EMPTY_BYTES);
        bos.write(ByteUtils.getBytes(logicPipe.getCode(), 2, false));
        bos.write(ByteUtils.EMPTY_BYTES);

        //запись данных
        bos.write(data);

        bos.write(ByteUtils.calculateCrc(data));

        // The length goes into the finished buffer at indices 6 and 7, low byte first: 300 bytes
        // of data gives 0x2C then 0x01. Lengths above 65535 lose their upper bits.
        byte[] buffer = bos.toByteArray();
        // длина данных
        buffer[6] = (byte) data.length;
        buffer[7] = (byte) (data.length >> 8);

        return buffer;
    }

    public Command getCommand() {
        return command;
    }

    public byte[] getData() {
        return data;
    }

    public LogicPipe getLogicPipe() {
        return logicPipe;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setLogicPipe(LogicPipe logicPipe) {
        this.logicPipe = logicPipe;
    }
}
