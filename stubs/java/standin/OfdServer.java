// Stand-in for the OFD (the fiscal data operator's server, which can't be had here). It takes the
// fiscal documents a register sends over TCP, one connection each, keeps them, and answers each
// with an acknowledgement made from the document: "OFD-ACK " and the CRC32 of its bytes in hex.
// In-process: new OfdServer().start(), port(), received().
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class OfdServer {

    private final ServerSocket server;
    private final List<byte[]> received = new ArrayList<>();

    public OfdServer() throws IOException {
        server = new ServerSocket(0);
    }

    public int port() {
        return server.getLocalPort();
    }

    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    public static byte[] acknowledgement(byte[] document) {
        CRC32 crc = new CRC32();
        crc.update(document);
        return String.format("OFD-ACK %08X", crc.getValue()).getBytes(StandardCharsets.US_ASCII);
    }

    public OfdServer start() {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    ByteArrayOutputStream document = new ByteArrayOutputStream();
                    document.write(in.read());
                    while (in.available() > 0) {
                        document.write(in.read());
                    }
                    synchronized (this) {
                        received.add(document.toByteArray());
                    }
                    socket.getOutputStream().write(acknowledgement(document.toByteArray()));
                    socket.getOutputStream().flush();
                } catch (IOException e) {
                    // the next connection
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }
}
