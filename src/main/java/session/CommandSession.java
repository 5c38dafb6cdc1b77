package session;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.afp.response.CommandResponse;
import app.exception2.AppException;
import kkt.request.FiscalRequest;

/**
 * Runs PIRI commands one at a time over a pair of byte queues: the request frame, with the
 * register's password as its prefix, goes to the outgoing queue, and the bytes that come back are
 * gathered from STX to ETX and the two checksum bytes after it, then parsed by the request.
 */
public class CommandSession {

    private static final long TIMEOUT_SECONDS = 30;

    private final String password;
    private final BlockingQueue<byte[]> input;
    private final BlockingQueue<byte[]> output;
    private final TraceListener trace;

    public CommandSession(String password, BlockingQueue<byte[]> input, BlockingQueue<byte[]> output, TraceListener trace) {
        this.password = password;
        this.input = input;
        this.output = output;
        this.trace = trace;
    }

    /**
     * Drops whatever the register sent before the session began.
     */
    public void start() {
        input.clear();
    }

    /**
     * Synchronized so that no other command can take this command's answer; the next command waits
     * for this answer or its timeout.
     */
    public synchronized CommandResponse execute(FiscalRequest request) {
        // Without a password the request goes out with whatever prefix it already has.
        if (password != null) {
            request.setPrefix(password);
        }
        byte[] frame = request.toBytes();
        try {
            trace.traceOutput(frame);
            output.put(frame);
            byte[] answer = readFrame();
            trace.traceInput(answer);
            return request.parseResponse(answer);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching cleared, then fails the command.
            Thread.currentThread().interrupt();
            throw new AppException(e);
        }
    }

    /**
     * Skips bytes before STX (2) and takes two more bytes from ETX (3) on. The chunks 00 02 41 and
     * 03 31 32 33 give 02 41 03 31 32; the 33 is dropped, not kept for the next answer.
     */
    private byte[] readFrame() throws InterruptedException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int afterEtx = -1;
        while (afterEtx < 2) {
            // The 30 s limit is per wait, so an answer that keeps arriving in slow chunks can take
            // longer overall.
            byte[] chunk = input.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (chunk == null) {
                throw new AppException("Нет ответа от ККТ");
            }
            for (byte b : chunk) {
                if (frame.size() == 0 && b != 2) {
                    continue;
                }
                if (afterEtx >= 2) {
                    break;
                }
                frame.write(b);
                if (afterEtx >= 0) {
                    afterEtx++;
                } else if (b == 3) {
                    afterEtx = 0;
                }
            }
        }
        return frame.toByteArray();
    }
}
