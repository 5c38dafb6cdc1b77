/*
 * Checks the Astral driver against a register played by a thread on a local server socket. Every
 * message in either direction is a UTF-8 JSON body behind a 4-byte big-endian length, which the
 * helpers read and write. The first test checks that the session key from the first answer goes
 * out with the next request and that a non-zero result becomes the driver's error; the second
 * checks that the driver closes the connection even when the register refuses to end the session.
 * The register thread hands what it saw back through one-element arrays, and the main thread reads
 * them only after join.
 */
package com.melrinia.cashdesk.hardware.astral;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrinia.cashdesk.hardware.astral.pojo.request.GetStatus;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The Astral exchange: JSON messages each behind a 4-byte big-endian length; the session key the
 * register gives goes with the next request, a non-zero result is the driver's error, and closing
 * the driver closes the connection even when the register refuses to end the session.
 */
public class AstralDriverTest {

    private static JsonObject read(DataInputStream in) throws Exception {
        // DataInputStream.readInt reads the four length bytes big-endian, and readFully blocks
        // until the whole body has arrived.
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void write(DataOutputStream out, String json) throws Exception {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // Writes the length ahead of the body and flushes, so the driver is never left waiting for
        // a frame still held in a buffer.
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    @Test
    public void sessionKeyAndRefusal() throws Exception {
        // A one-element array lets the register thread hand its capture to the test, since the
        // lambda can only use effectively final locals.
        String[] statusRequest = new String[1];
        try (ServerSocket server = new ServerSocket(0)) {
            Thread register = new Thread(() -> {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    // The first request is only read and not checked; its answer gives the session
                    // key "k-42".
                    read(in);
                    write(out, "{\"result\":0,\"sessionKey\":\"k-42\",\"protocolVer\":\"2.1\"}");
                    JsonObject status = read(in);
                    // Records the command name and the session key sent with it, so the test can
                    // check that the key given earlier travelled with the next request.
                    statusRequest[0] = status.get("command").getAsString() + " " + status.get("sessionKey").getAsString();
                    // A non-zero result, 17 here, must turn into an exception carrying the
                    // description as its message.
                    write(out, "{\"result\":17,\"description\":\"Смена превысила 24 часа\"}");
                } catch (Exception ignored) {
                }
            });
            register.start();

            AstralDriver driver = new AstralDriver("1", "1", "127.0.0.1", server.getLocalPort(), "0", new Tracer() {
                public void traceInput(String message) { }
                public void traceOutput(String message) { }
            });
            driver.open();
            try {
                driver.send(new GetStatus());
                fail("a non-zero result must fail the command");
            } catch (Exception e) {
                assertEquals("Смена превысила 24 часа", e.getMessage());
            }
            // Waits up to 5 s for the register thread before reading what it captured; its
            // exceptions are swallowed, so a failure there shows up as a null capture.
            register.join(5000);
            assertEquals("GetStatus k-42", statusRequest[0]);
        }
    }

    @Test
    public void refusedCloseSessionStillClosesTheConnection() throws Exception {
        boolean[] closed = new boolean[1];
        try (ServerSocket server = new ServerSocket(0)) {
            Thread register = new Thread(() -> {
                try (Socket s = server.accept()) {
                    // The 5 s read timeout stops the thread from hanging if the driver never
                    // closes the socket.
                    s.setSoTimeout(5000);
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    read(in);
                    write(out, "{\"result\":0,\"sessionKey\":\"k-42\",\"protocolVer\":\"2.1\"}");
                    read(in);
                    // Refuses the close-session request with a non-zero result.
                    write(out, "{\"result\":3,\"description\":\"Сессия не найдена\"}");
                    // read() returns -1 only at end of stream, that is once the driver has closed
                    // its side despite the refusal.
                    closed[0] = in.read() == -1;
                } catch (Exception ignored) {
                }
            });
            register.start();

            AstralDriver driver = new AstralDriver("1", "1", "127.0.0.1", server.getLocalPort(), "0", new Tracer() {
                public void traceInput(String message) { }
                public void traceOutput(String message) { }
            });
            driver.open();
            driver.close();
            // join allows 10 s, more than the 5 s read timeout, so the thread has finished before
            // closed is read.
            register.join(10000);
            assertTrue(closed[0]);
        }
    }
}
