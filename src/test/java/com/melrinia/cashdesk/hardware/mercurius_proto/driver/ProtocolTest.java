/*
 * Drives the Mercurius Protocol over a DeviceDriver whose writes go to onFrame. onFrame acts as
 * the register: it answers each frame by its header type and pushes its reply bytes onto the input
 * queue that the driver reads. A command arrives as a CMD_SEND, and its body is kept in
 * lastCommand. On CMD_END the register acknowledges and then sends its protobuf answer, which the
 * driver ends with an ACK that the register answers with CMD_END. The test opens a session, then
 * has a shift opening refused, and checks both the exception and the command bytes that were
 * actually sent.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

import com.google.protobuf.ByteString;
import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswSessionOpenOuterClass.PrAnswSessionOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswShiftOpenOuterClass.PrAnswShiftOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdShiftOpenOuterClass.PrCmdShiftOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Command;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.LogicPipe;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Packet;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TypeHeader;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.melrinia.cashdesk.hardware.mercurius_proto.utils.HeaderHelper;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The Mercurius exchange through Protocol and DeviceDriver, against a register that answers the
 * frames it gets: the handshake, a session, and a shift opening the register refuses.
 */
public class ProtocolTest {

    private static final Charset CP1251 = Charset.forName("cp1251");
    /**
     * These are the bytes the driver reads as coming from the register. Every reply is appended
     * here byte by byte.
     */
    private final BlockingQueue<Byte> input = new LinkedBlockingQueue<>();
    /**
     * This holds the protobuf body of the most recent CMD_SEND only. It is reset before each
     * write.
     */
    private final ByteArrayOutputStream lastCommand = new ByteArrayOutputStream();
    /**
     * The command named by the last CMD_SEND. answerTo picks the answer from it when CMD_END
     * arrives.
     */
    private Command pending;

    /**
     * The reply data starts with the type code in 2 bytes, high byte first, followed by rest. It
     * is packed on the answer pipe.
     */
    private void reply(TypeHeader type, byte[] rest) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(type.getCode() >> 8);
        data.write(type.getCode());
        data.write(rest);
        for (byte b : new Packet(Command.CMD_CONNECT, LogicPipe.PB_FISK_ANSW_REG, data.toByteArray()).pack()) {
            input.add(b);
        }
    }

    /** Latin text: the lite runtime holds string fields as UTF-8, so only ASCII keeps its cp1251 bytes. */
    private byte[] answerTo(Command command) {
        if (command == Command.CMD_FR_VT_SESSION_OPEN) {
            return PrAnswSessionOpen.newBuilder().setSessionID("S-1").build().toByteArray();
        }
        // Every command other than a session opening gets this refusal, with error code 7 and an
        // ASCII message.
        return PrAnswShiftOpen.newBuilder().setErr(GeneralStructures.PrError_T.newBuilder()
                .setCode(7).setMessageBytes(ByteString.copyFrom("SHIFT IS OPEN", CP1251)))
                .build().toByteArray();
    }

    /** The register: answers each frame the driver writes by its type. */
    private void onFrame(byte[] frame) throws Exception {
        Packet packet = Packet.unpack(frame);
        switch (packet.getTypeHeader()) {
            case STARTUP:
            case REQ_STATUS:
                reply(TypeHeader.STATUS, new byte[]{0, 0});
                break;
            case CMD_SEND:
                // The command code is little-endian in data bytes 2 and 3. For example, bytes 0x34
                // and 0x12 give 0x1234.
                pending = Command.fromCode((packet.getData()[2] & 0xFF) | (packet.getData()[3] & 0xFF) << 8);
                lastCommand.reset();
                lastCommand.write(packet.getProtobuf());
                reply(TypeHeader.ACK, new byte[]{0, 0});
                break;
            case CMD_END:
                reply(TypeHeader.ACK_END, new byte[]{0, 0});
                // The ACK_END goes first, then the answer as a CMD_SEND packet under the pending
                // command, with its data laid out by HeaderHelper.
                byte[] answer = answerTo(pending);
                for (byte b : new Packet(pending, LogicPipe.PB_FISK_ANSW_REG,
                        HeaderHelper.prepareData(pending, TypeHeader.CMD_SEND, 0, answer.length, answer)).pack()) {
                    input.add(b);
                }
                break;
            case ACK:
                // The driver's ACK of the answer is met with CMD_END, which ends the exchange for
                // that command.
                reply(TypeHeader.CMD_END, new byte[]{0, 0});
                break;
            default:
                break;
        }
    }

    @Test
    public void refusedShiftOpeningBecomesKkmException() throws Exception {
        // The tracer does nothing, so the test output carries no traffic.
        DeviceDriver driver = new DeviceDriver(input, this::onFrame, new Tracer() {
            public void trace(String msg) { }
            public void traceInput(byte[] bytes) { }
            public void traceOutput(byte[] bytes) { }
        });
        Protocol protocol = new Protocol(driver);
        // The session answer supplies the id "S-1", and the later shift command must carry it.
        protocol.openSession(1, "0000");
        try {
            protocol.openShift("Ivanov", null);
            fail("the register's refusal must end the command");
        } catch (KkmException e) {
            // The register's error comes back as its code and message joined with ": ".
            assertEquals("7: SHIFT IS OPEN", e.getMessage());
        }
        // lastCommand holds the shift command because it was the last CMD_SEND. The cashier name
        // is compared as cp1251 bytes.
        PrCmdShiftOpen sent = PrCmdShiftOpen.parseFrom(lastCommand.toByteArray());
        assertEquals("S-1", sent.getQueryParams().getSessionID());
        assertArrayEquals("Ivanov".getBytes(CP1251), sent.getQueryParams().getUserParam().getCashierNameBytes().toByteArray());
    }
}
