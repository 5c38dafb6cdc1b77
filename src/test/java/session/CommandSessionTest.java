/*
 * Tests a PIRI shift opening through CommandSession, with two blocking queues standing for the USB
 * link. A register thread waits up to 5 seconds for an outgoing packet. It then puts a lone 0x06
 * byte and the reply split after its fourth byte, so the session must skip the non-frame byte and
 * join the pieces. The first test compares the frame captured by traceOutput byte for byte. The
 * second expects error code "01" to end the command with an AppException carrying the register's
 * message.
 */
package session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import app.exception2.AppException;
import app.util.bytes.BytesUtils;
import kkt.request.ShiftOpenRequest;

/**
 * A PIRI shift opening as the AlphaProject driver's USB link runs it: the frame the register gets,
 * and the register's answer read back in pieces, accepted or refused.
 */
public class CommandSessionTest {

    /**
     * Builds a register answer: byte 2, packet id 64, the two-character command, the two-character
     * error code, byte 3, then the checksum of every byte before it.
     */
    private static byte[] answer(String command, String error) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(2);
        os.write(64);
        os.write(command.getBytes());
        os.write(error.getBytes());
        os.write(3);
        os.write(BytesUtils.checksum(os.toByteArray()));
        return os.toByteArray();
    }

    /** Runs a shift opening against a register that answers with reply; returns the frame sent. */
    private static byte[] run(byte[] reply, boolean refused) throws Exception {
        // Capacity 4 holds the three pieces the register puts. sent holds one frame, and offer
        // drops any later frame instead of blocking the session.
        BlockingQueue<byte[]> in = new ArrayBlockingQueue<>(4);
        BlockingQueue<byte[]> out = new ArrayBlockingQueue<>(4);
        BlockingQueue<byte[]> sent = new ArrayBlockingQueue<>(1);
        CommandSession session = new CommandSession("PIRI", in, out, new TraceListener() {
            public void traceInput(byte[] bytes) { }
            public void traceOutput(byte[] bytes) { sent.offer(bytes); }
        });
        session.start();
        Thread register = new Thread(() -> {
            try {
                // The poll's result is ignored; after 5 seconds without a packet the answer is
                // sent anyway.
                out.poll(5, TimeUnit.SECONDS);
                // the answer comes in pieces, after a byte that is no frame
                in.put(new byte[]{0x06});
                // The first piece is bytes 2, 64, '5', '4'; the rest holds the error code, byte 3
                // and the checksum.
                in.put(Arrays.copyOfRange(reply, 0, 4));
                in.put(Arrays.copyOfRange(reply, 4, reply.length));
            } catch (InterruptedException ignored) {
            }
        });
        register.start();
        try {
            session.execute(new ShiftOpenRequest("Иванов"));
            // The AssertionError from fail is not an AppException, so it escapes the catch.
            if (refused) fail("the register's refusal must end the command");
        } catch (AppException e) {
            // A refusal in a test that expects acceptance is rethrown and fails the test.
            if (!refused) throw e;
            assertEquals("Функция невыполнима при данном статусе ККТ", e.getMessage());
        }
        // Joining first ensures the register thread has finished before the captured frame is
        // read.
        register.join();
        return sent.poll();
    }

    @Test
    public void shiftOpenFrameAndAcceptedAnswer() throws Exception {
        byte[] frame = run(answer("54", "00"), false);

        // Expected frame: byte 2, the password "PIRI", packet id 64, command "54", the cashier's
        // name in cp866, field separator 28, byte 3, and the checksum over all of these.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(2);
        expected.write("PIRI".getBytes());
        expected.write(64);
        expected.write("54".getBytes());
        expected.write("Иванов".getBytes(Charset.forName("cp866")));
        expected.write(28);
        expected.write(3);
        expected.write(BytesUtils.checksum(expected.toByteArray()));
        assertArrayEquals(expected.toByteArray(), frame);
    }

    @Test
    public void shiftOpenRefusedByTheRegister() throws Exception {
        run(answer("54", "01"), true);
    }
}
