/*
 * Runs AstralKktDevice against a local server socket that plays the register and records the
 * command name of each request it gets, then compares the recorded sequence with the one each
 * device call should produce. The register gives every request the same success reply, so a
 * sequence depends only on what the device sends. Closing the server socket at the end of each
 * test makes accept fail and so ends the register thread.
 */
package kkt.astral;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.astral.AstralConnectionSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.json.JsonUtils;

import static org.junit.Assert.assertEquals;

/**
 * The Astral register as the app drives it: the device connects for each operation and lets go
 * of the connection afterwards, so a command sent on its own reaches the register, and the lines
 * printed inside an operation keep that operation's connection.
 */
@RunWith(RobolectricTestRunner.class)
public class AstralKktDeviceTest {

    private static Thread register(ServerSocket server, List<String> commands) {
        Thread register = new Thread(() -> {
            while (!server.isClosed()) {
                // Each accepted connection is served until the device closes it; the EOFException
                // from readInt then leads back to accept for the next operation's connection.
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    while (true) {
                        // Framing is a 4-byte big-endian length from readInt, then that many bytes
                        // of UTF-8 JSON; the reply is framed the same way.
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                        commands.add(request.get("command").getAsString());
                        // result 0 with a session key is sent for every command, so each step of
                        // each operation succeeds.
                        byte[] answer = "{\"result\":0,\"sessionKey\":\"k-1\",\"protocolVer\":\"2.1\"}".getBytes(StandardCharsets.UTF_8);
                        out.writeInt(answer.length);
                        out.write(answer);
                        out.flush();
                    }
                } catch (EOFException ignored) {
                } catch (Exception e) {
                    // Any other failure, including accept on the closed server socket, ends the
                    // thread.
                    return;
                }
            }
        });
        register.start();
        return register;
    }

    private static AstralKktDevice device(ServerSocket server) {
        AstralConnectionSettings settings = new AstralConnectionSettings();
        settings.setLogin("1");
        settings.setPassword("1");
        settings.setHost("127.0.0.1");
        settings.setPort(server.getLocalPort());
        settings.setConnectionPassword("0");
        return new AstralKktDevice(new KktProfile(KktType.ASTRAL, JsonUtils.toJson(settings)));
    }

    @Test
    public void aCommandSentOnItsOwnConnectsFirst() throws Exception {
        // A CopyOnWriteArrayList, because the register thread adds names while the test thread
        // reads them.
        List<String> commands = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, which device() reads back with getLocalPort.
        try (ServerSocket server = new ServerSocket(0)) {
            register(server, commands);
            AstralKktDevice device = device(server);
            // Drops anything recorded before the call, so only the call's own commands are
            // compared.
            commands.clear();

            device.sendCommand("Касса открыта");

            assertEquals("[OpenSession, Print, CloseSession]", commands.toString());
        }
    }

    @Test
    public void aSlipWithASecondCopyIsPrintedTwiceOnOneConnection() throws Exception {
        List<String> commands = new CopyOnWriteArrayList<>();
        try (ServerSocket server = new ServerSocket(0)) {
            register(server, commands);
            AstralKktDevice device = device(server);
            commands.clear();
            Slip slip = new Slip();
            slip.setReceiptContent("ОПЛАТА");

            // With true as the second argument the slip is printed twice, a Beep between the
            // copies, all inside one session.
            device.printSlip(slip, true, 0);

            assertEquals("[OpenSession, Print, Beep, Print, CloseSession]", commands.toString());
        }
    }
}
