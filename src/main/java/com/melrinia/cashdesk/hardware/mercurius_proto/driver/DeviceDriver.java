/*
 * Runs command exchanges with a device over a byte link. Outgoing frames go through a DataSender,
 * and incoming bytes are pulled one at a time from a shared BlockingQueue and split into frames by
 * their length field. open performs the connect handshake on the broadcast pipe. send(Command,
 * byte[]) then pushes a command on the command pipe until ACK_END, and waitResponseData gathers
 * the reply chunks. Complete incoming and outgoing frames go to the Tracer, and a STATUS reply
 * carrying ERR_NO_READY leads to a 200 ms pause and another try instead of being returned.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

import com.melrinia.cashdesk.hardware.mercurius_proto.common.Command;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.LogicPipe;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Packet;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TypeHeader;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmError;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.ByteUtils;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.HeaderHelper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class DeviceDriver implements AutoCloseable {

    /**
     * Bytes received from the device arrive here; read consumes them, and send(Command, byte[])
     * clears the queue first so leftovers from an earlier exchange are not parsed as the new
     * reply.
     */
    private BlockingQueue<Byte> input;
    private DataSender dataSender;
    private Tracer tracer;


    public DeviceDriver(BlockingQueue<Byte> input, DataSender dataSender, Tracer tracer) {
        this.input = input;
        this.dataSender = dataSender;
        this.tracer = tracer;
    }

    /**
     * Reads one frame: two start bytes that must equal ByteUtils.SOF, six more header bytes whose
     * last two give the payload length little-endian, then that length plus 4 bytes. For example,
     * header bytes 6 and 7 of 0x10 and 0x00 give lenBuf 16, so 20 more bytes are read and a
     * 28-byte frame is returned.
     */
    private byte[] getResponsePacket() throws Exception {
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write((byte) (read() & 0xFF));
        packet.write((byte) (read() & 0xFF));
        if (!Arrays.equals(packet.toByteArray(), ByteUtils.SOF)) {
            throw new KkmException("Неправильный формат заголовка");
        }
        for (int i = 0; i < 6; i++) {
            packet.write((byte) (read() & 0xFF));
        }
        byte[] bytes = packet.toByteArray();
        // The shifted high byte is masked to 16 bits so a negative byte does not sign-extend;
        // bytes 0x01, 0x02 give 1 + 512 = 513.
        int lenBuf = (bytes[bytes.length - 2] & 0xFF) + ((bytes[bytes.length - 1] << 8) & 0xFFFF);
        for (int i = 0; i < lenBuf + 4; i++) {
            packet.write((byte) (read() & 0xFF));
        }
        byte[] resultPacket = packet.toByteArray();

        tracer.traceInput(resultPacket);

        return resultPacket;
    }

    /**
     * Waits up to 200 seconds for each single byte, so a silent device ends the whole exchange
     * with a timeout KkmException.
     */
    private int read() throws Exception {
        final Byte b = input.poll(200, TimeUnit.SECONDS);
        if (b == null) {
            throw new KkmException("Превышено время ожидания ответа");
        }
        return b;
    }

    /**
     * Resends the same packet every 200 ms as long as the device answers STATUS with ERR_NO_READY
     * in data byte 2; any other reply, including STATUS with other codes, is returned.
     */
    private Packet sendPacket(Packet packet) throws Exception {
        while (true) {
            send(packet.pack());
            Packet preResp = Packet.unpack(getResponsePacket());
            int status = preResp.getData()[2] & 0xFF;
            if (!Objects.equals(preResp.getTypeHeader(), TypeHeader.STATUS)
                    || KkmError.ERR_NO_READY.getCode() != status) {
                return preResp;
            }
            tracer.trace("Not ready. Resend.");
            Thread.sleep(200);
        }
    }

    private void sendPacketWithoutResponse(Packet packet) throws Exception {
        send(packet.pack());
    }

    /**
     * Same not-ready check as sendPacket, but nothing is resent: it pauses and reads the next
     * frame, for points where the device sends the next packet on its own.
     */
    private Packet waitPacket() throws Exception {
        while (true) {
            Packet preResp = Packet.unpack(getResponsePacket());
            int status = preResp.getData()[2] & 0xFF;
            if (!Objects.equals(preResp.getTypeHeader(), TypeHeader.STATUS)
                    || KkmError.ERR_NO_READY.getCode() != status) {
                return preResp;
            }
            tracer.trace("Not ready. Resend.");
            Thread.sleep(200);
        }
    }

    /**
     * Collects the device's reply in CMD_SEND chunks, acknowledging each with its offset until
     * CMD_END, which gets ACK_END with no reply expected. A STATUS with ERR_OK is skipped and the
     * loop waits for the next packet.
     */
    private synchronized byte[] waitResponseData(Command cmd) throws Exception {
        Packet answPacket = waitPacket();
        ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
        // Starts null so the loop body runs at least once; the loop ends only after the CMD_END
        // branch has sent ACK_END.
        var typeHeader = (TypeHeader) null;

        while (!Objects.equals(typeHeader, TypeHeader.CMD_END)) {
            typeHeader = answPacket.getTypeHeader();

            if (typeHeader == null) {
                throw new KkmException("Ошибка получения данных");
            }
            switch (typeHeader) {
                case CMD_SEND:
                    responseBuffer.write(answPacket.getProtobuf());
                    // The ACK echoes the received chunk's offset, and the device's answer to it
                    // becomes the next packet handled.
                    byte[] respack = HeaderHelper.prepareData(cmd, TypeHeader.ACK, answPacket.getOffset());
                    answPacket = sendPacket(new Packet(cmd, LogicPipe.PB_FISK_ANSW_REG, respack));
                    break;
                case CMD_END:
                    byte[] endREespack = HeaderHelper.prepareData(cmd, TypeHeader.ACK_END);
                    // No reply is read after ACK_END; the while condition then sees CMD_END and
                    // leaves the loop.
                    sendPacketWithoutResponse(new Packet(cmd, LogicPipe.PB_FISK_ANSW_REG, endREespack));
                    break;
                case STATUS: {
                    final int byError = answPacket.getData()[2] & 0xFF;
                    if (byError != KkmError.ERR_OK.getCode()) {
                        throw new KkmException("Ошибка: " + KkmError.fromCode(byError).getDescription());
                    }
                    answPacket = waitPacket();
                }
                break;
                default:
                    throw new KkmException("Неизвестный тип ответа!");
            }
        }
        Thread.sleep(200);
        return responseBuffer.toByteArray();
    }


    /**
     * If the very first reply is already STATUS, the loop is skipped and its error byte is never
     * checked; only the later REQ_STATUS answer decides success.
     */
    public void open() throws KkmException {
        try {
            Packet answ = sendPacket(new Packet(Command.CMD_CONNECT, LogicPipe.BROADCAST, ByteUtils.STARTUP_PACKET_DATA));

            while (answ.getTypeHeader() != TypeHeader.STATUS) {
                answ = sendPacket(new Packet(Command.CMD_CONNECT, LogicPipe.BROADCAST, ByteUtils.STARTUP_PACKET_DATA));

                // The error byte is read from the new reply whatever its type, and ERR_OK ends the
                // retry loop early.
                int byErrorBStat3 = answ.getData()[2] & 0xFF;
                if (byErrorBStat3 == KkmError.ERR_OK.getCode()) {
                    break;
                } else {
                    tracer.trace("Error " + KkmError.fromCode(byErrorBStat3).getDescription());
                }
                Thread.sleep(100);
            }

            Packet reqStatus = new Packet(Command.CMD_CONNECT, LogicPipe.BROADCAST,
                    ByteUtils.getBytes(TypeHeader.REQ_STATUS.getCode(), 2, false));
            int byErrorBStat = sendPacket(reqStatus).getData()[2] & 0xFF;
            if (byErrorBStat == KkmError.ERR_OK.getCode()) {
                return;
            }

            throw new KkmException("Ошибка:" + KkmError.fromCode(byErrorBStat).getDescription());
        } catch (Exception e) {
            throw new KkmException("Ошибка при установке соединения!", e);
        }
    }

    /**
     * Synchronized so only one command exchange uses the queue and link at a time; the nested
     * synchronized waitResponseData takes the same monitor, which Java locks allow reentrantly.
     */
    public synchronized byte[] send(Command command, byte[] bytes) throws Exception {

        input.clear();

        // Payloads over 512 bytes are rejected before anything is sent; exactly 512 is allowed.
        if (bytes.length > 512) {
            throw new KkmException("Слишком большой пакет!");
        }

        // The first frame is CMD_SEND at offset 0 carrying the full length and data.
        byte[] preparedData = HeaderHelper.prepareData(command, TypeHeader.CMD_SEND, 0, bytes.length, bytes);
        Packet answPacket = sendPacket(new Packet(command, LogicPipe.PB_FISK_CMD_REG, preparedData));

        var typeHeader = (TypeHeader) null;
        while (!Objects.equals(typeHeader, TypeHeader.ACK_END)) {
            typeHeader = answPacket.getTypeHeader();
            if (typeHeader == null) {
                throw new KkmException("Ошибка получения данных");
            }
            switch (typeHeader) {
                // On ACK the closing frame built by prepareDataEnd is sent, and the loop continues
                // with its reply, expecting ACK_END.
                case ACK:
                    byte[] respack = HeaderHelper.prepareDataEnd(command, bytes);
                    answPacket = sendPacket(new Packet(command, LogicPipe.PB_FISK_CMD_REG, respack));
                    break;
                case ACK_END:
                    break;
                case STATUS: {
                    final int byError = answPacket.getData()[2] & 0xFF;
                    if (byError != KkmError.ERR_OK.getCode()) {
                        throw new KkmException("Ошибка: " + KkmError.fromCode(byError).getDescription());
                    }
                    answPacket = waitPacket();
                }
                break;
                default:
                    throw new KkmException("Неизвестный тип ответа!");
            }
        }
        // After ACK_END the device sends the result, which waitResponseData collects and returns.
        return waitResponseData(command);
    }


    public void trace(String msg){
        tracer.trace(msg);
    }

    /**
     * Traces before writing, so a frame is logged even if the write fails; any Throwable is
     * rethrown wrapped in a RuntimeException.
     */
    private void send(byte[] bytes) {
        try {
            tracer.traceOutput(bytes);
            dataSender.send(bytes);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The driver holds no resources of its own, so closing does nothing.
     */
    @Override
    public void close()  {
    }


}
