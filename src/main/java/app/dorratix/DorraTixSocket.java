/*
 * Exchanges JSON messages with a payment application over a plain TCP socket. Each message is
 * wrapped in a frame made of HEADER, with its last four bytes replaced by the UTF-8 payload
 * length. connect() must run before send() or receive(), because it opens the socket and sets both
 * streams they use. send() serializes a map, builds the frame and flushes it. receive() polls the
 * input stream, adds whatever bytes are available to a buffer, and asks unwrapResponse() after
 * each read whether a full frame is there, giving up after 330 seconds.
 */
package app.dorratix;

import app.json.JsonUtils;
import app.log2.ServerLogger;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;

public class DorraTixSocket implements Closeable {

    // Frame header: 6-byte prefix followed by a 4-byte big-endian payload length
    private static byte[] HEADER = new byte[]{
            0x0, 0x04, 0x4A, 0x53, 0x4F, 0x4E, 0x00, 0x00,
            0x00, 0x00
    };

    private String host;
    private int port;
    private Socket socket;
    private OutputStream output;
    private InputStream input;

    /**
     * Checks the bytes gathered so far. It returns the payload once the buffer holds exactly the
     * 10 header bytes plus the declared length, and null while the frame is still incomplete. For
     * a declared length of 5, a 12-byte buffer gives null and a 15-byte buffer gives bytes 10 to
     * 14.
     */
    private byte[] unwrapResponse(ByteArrayOutputStream outputStream) {
        byte[] data = outputStream.toByteArray();

        if (data.length > 10) {

            // Compares only the 6 fixed bytes; on a mismatch the buffer is reset, so gathering
            // starts over from the next read.
            if (!Arrays.equals(
                    Arrays.copyOf(HEADER, HEADER.length - 4),
                    Arrays.copyOf(data, HEADER.length - 4)
            )) {
                String before = StringUtils2.bytesToString(data);
                ServerLogger.instance.log("AZUP POS !! Unexpected response prefix. Truncate " + before);
                outputStream.reset();

                return null;
            }

            byte[] lengthBytes = Arrays.copyOfRange(data,
                    HEADER.length - 4,
                    HEADER.length);
            // ByteBuffer reads big-endian by default, which matches the byte order send() writes.
            int length = ByteBuffer.wrap(lengthBytes).getInt();

            // Return the payload only once the whole frame has arrived
            if (HEADER.length + length == data.length) {
                return Arrays.copyOfRange(data, 10, data.length);
            }
        }

        return null;

    }

    public DorraTixSocket(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void connect() {
        try {
            socket = new Socket(host, port);
            output = socket.getOutputStream();
            input = socket.getInputStream();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    public void send(Map request) {
        try {
            String sReq = JsonUtils.toJson(request);
            if (AppPreferences.getBoolPref(BoolPref.NETWORK_JOURNAL)) {
                ServerLogger.instance.log("AZUP POS >> " + sReq);
            }
            // Encodes first so that the length field counts bytes rather than characters; a single
            // character that takes two bytes in UTF-8 gives a length of 2.
            byte[] data = sReq.getBytes(Charset.forName("UTF-8"));

            int payloadSize = data.length;

            byte[] packet = new byte[HEADER.length + data.length];
            System.arraycopy(HEADER, 0, packet, 0, HEADER.length);
            System.arraycopy(data, 0, packet, HEADER.length, data.length);

            // Overwrites the zero length slots copied from HEADER, most significant byte first; a
            // 300-byte payload becomes 00 00 01 2C.
            packet[6] = (byte) ((payloadSize >> 24) & 0xFF);
            packet[7] = (byte) ((payloadSize >> 16) & 0xFF);
            packet[8] = (byte) ((payloadSize >> 8) & 0xFF);
            packet[9] = (byte) (payloadSize & 0xFF);

            output.write(packet);
            output.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Map receive() {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] response = null;
            long timeoutAt = System.currentTimeMillis() + (330 * 1000L);
            while (System.currentTimeMillis() < timeoutAt) {
                if (input.available() > 0) {
                    byte[] buf = new byte[input.available()];
                    input.read(buf);
                    outputStream.write(buf);
                    response = unwrapResponse(outputStream);
                    if (response != null) {
                        String sResp = new String(response, Charset.forName("UTF-8"));
                        if (AppPreferences.getBoolPref(BoolPref.NETWORK_JOURNAL)) {
                            ServerLogger.instance.log("AZUP POS << " + sResp);
                        }
                        return JsonUtils.mapFromJson(sResp, String.class, Object.class);
                    }
                }
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        throw new RuntimeException("Превышено время ожидания ответа");
    }
}
