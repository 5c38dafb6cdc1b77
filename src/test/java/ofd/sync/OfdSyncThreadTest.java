/*
 * Drives StreamChannel and OfdSyncThread over real sockets, against a local register server and
 * either a local OFD server or a bare socket acting as the OFD. A fiscal check opened and closed
 * through the channel leaves one document waiting; the worker is started, the register is polled
 * until nothing is waiting, and the worker is then interrupted. Two more tests check that closing
 * a channel ends its worker and that a command waiting on an ended stream does not poll it in a
 * tight loop.
 */
package ofd.sync;

import app.hardware.command.CloseFiscalCheckCommand;
import app.hardware.command.OpenFiscalCheckCommand;
import com.melrinia.cashdesk.hardware.port.common.CheckType;
import standin.OfdServer;
import standin.PortRegisterServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The OFD worker of a port register link: it reads the register's waiting fiscal document in
 * parts, sends it to the OFD and hands the OFD's answer back, so the register counts it as sent.
 */
public class OfdSyncThreadTest {

    @Test
    public void documentGoesToTheOfdAndItsAnswerBack() throws Exception {
        OfdServer ofd = new OfdServer().start();
        PortRegisterServer register = new PortRegisterServer(0).ofd("127.0.0.1", ofd.port()).start();
        TraceListener quiet = new TraceListener() {
            public void traceInput(byte[] bytes) { }
            public void traceOutput(byte[] bytes) { }
            public void trace(String string) { }
        };
        try (Socket socket = new Socket("127.0.0.1", register.port());
             StreamChannel channel = new StreamChannel(socket.getInputStream(), socket.getOutputStream(), quiet)) {
            // Opening a shift-open check and closing it leaves one document for the OFD, which the
            // assertion below confirms before the worker starts.
            channel.execute(new OpenFiscalCheckCommand("Иванов", CheckType.SHIFT_OPEN));
            channel.execute(new CloseFiscalCheckCommand());
            assertEquals(1, register.ofdPending());

            OfdSyncThread worker = new OfdSyncThread(channel, quiet);
            worker.start();
            // Waits up to 300 × 100 ms, 30 seconds, for the register to count the document as
            // sent; the worker is then interrupted and given 5 seconds to end.
            for (int i = 0; i < 300 && register.ofdPending() > 0; i++) {
                Thread.sleep(100);
            }
            worker.interrupt();
            worker.join(5000);

            assertEquals(0, register.ofdPending());
            byte[] document = ofd.received().get(0);
            // The OFD must have received the register's document, recognized by how its text
            // begins.
            assertTrue(new String(document, StandardCharsets.UTF_8).startsWith("FD 1;shift 1;type 4"));
            // The register must get back exactly the acknowledgement bytes the OFD builds for that
            // document.
            assertArrayEquals(OfdServer.acknowledgement(document), register.ofdAnswers().get(0));
        } finally {
            // Both servers are stopped even when an assertion fails.
            register.stop();
            ofd.stop();
        }
    }

    @Test
    public void answerInTwoSegmentsReachesTheRegisterWhole() throws Exception {
        // The answer is 28 ASCII bytes; the OFD sends the first 8, waits 500 ms, then sends the
        // remaining 20.
        byte[] answer = "OFD-ACK SENT IN TWO SEGMENTS".getBytes(StandardCharsets.US_ASCII);
        ServerSocket ofd = new ServerSocket(0);
        Thread server = new Thread(() -> {
            try (Socket socket = ofd.accept()) {
                // A single read takes the worker's request, up to 4096 bytes, before the answer is
                // sent.
                socket.getInputStream().read(new byte[4096]);
                socket.getOutputStream().write(answer, 0, 8);
                socket.getOutputStream().flush();
                Thread.sleep(500);
                socket.getOutputStream().write(answer, 8, answer.length - 8);
            } catch (Exception e) {
                // the test fails on the answer
            }
        });
        // A daemon thread, so an OFD socket still waiting in accept cannot keep the test JVM
        // alive.
        server.setDaemon(true);
        server.start();
        PortRegisterServer register = new PortRegisterServer(0).ofd("127.0.0.1", ofd.getLocalPort()).start();
        TraceListener quiet = new TraceListener() {
            public void traceInput(byte[] bytes) { }
            public void traceOutput(byte[] bytes) { }
            public void trace(String string) { }
        };
        try (Socket socket = new Socket("127.0.0.1", register.port());
             StreamChannel channel = new StreamChannel(socket.getInputStream(), socket.getOutputStream(), quiet)) {
            channel.execute(new OpenFiscalCheckCommand("Иванов", CheckType.SHIFT_OPEN));
            channel.execute(new CloseFiscalCheckCommand());

            OfdSyncThread worker = new OfdSyncThread(channel, quiet);
            worker.start();
            for (int i = 0; i < 300 && register.ofdPending() > 0; i++) {
                Thread.sleep(100);
            }
            worker.interrupt();
            worker.join(5000);

            // All 28 bytes must arrive as the first answer; passing on only the 8 that came first
            // would fail here.
            assertArrayEquals(answer, register.ofdAnswers().get(0));
        } finally {
            register.stop();
            ofd.close();
        }
    }

    @Test
    public void closingTheChannelStopsItsWorker() throws Exception {
        OfdServer ofd = new OfdServer().start();
        PortRegisterServer register = new PortRegisterServer(0).ofd("127.0.0.1", ofd.port()).start();
        TraceListener quiet = new TraceListener() {
            public void traceInput(byte[] bytes) { }
            public void traceOutput(byte[] bytes) { }
            public void trace(String string) { }
        };
        try (Socket socket = new Socket("127.0.0.1", register.port())) {
            StreamChannel channel = new StreamChannel(socket.getInputStream(), socket.getOutputStream(), quiet);
            // startWorker starts the channel's own worker, which the test reaches through the
            // worker field.
            channel.startWorker();
            // the worker has read the OFD's address and waits for its first sync
            Thread.sleep(1000);
            // Closing the channel must end the worker within the 5-second join, with no interrupt
            // from the test.
            channel.close();
            channel.worker.join(5000);

            assertFalse(channel.worker.isAlive());
        } finally {
            register.stop();
            ofd.stop();
        }
    }

    @Test
    public void readerWaitsWithoutSpinning() throws Exception {
        TraceListener quiet = new TraceListener() {
            public void traceInput(byte[] bytes) { }
            public void traceOutput(byte[] bytes) { }
            public void trace(String string) { }
        };
        // a link the register has closed: nothing is available and every read is at its end
        AtomicInteger calls = new AtomicInteger();
        // read always reports end of stream and available always reports 0, and both count each
        // call.
        InputStream ended = new InputStream() {
            public int read() { calls.incrementAndGet(); return -1; }
            public int available() { calls.incrementAndGet(); return 0; }
        };
        StreamChannel channel = new StreamChannel(ended, new ByteArrayOutputStream(), quiet);
        // The command never gets an answer and so stays blocked; as a daemon it cannot keep the
        // JVM running after the test.
        Thread command = new Thread(() -> channel.execute(new CloseFiscalCheckCommand()));
        command.setDaemon(true);
        command.start();
        Thread.sleep(1000);

        // the answer is awaited until its deadline, looking now and then, not in a busy loop
        assertTrue(command.isAlive());
        // Fewer than 1000 calls during the 1000 ms slept means the stream was looked at less than
        // once per millisecond on average.
        assertTrue(calls.get() < 1000);
    }
}
