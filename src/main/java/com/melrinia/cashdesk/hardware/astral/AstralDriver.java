/*
 * A TCP client that exchanges JSON messages, each framed by a length prefix. open must run first,
 * because it creates the streams that send uses. It connects, logs in with an open-session request
 * and keeps the returned session key. send stamps that key on every later request, writes the
 * framed JSON, reads the framed reply and parses it through the request itself. Non-zero results
 * become exceptions. close ends the session and then releases the socket.
 */
package com.melrinia.cashdesk.hardware.astral;

import com.melrinia.cashdesk.hardware.astral.pojo.request.AbstractRequest;
import com.melrinia.cashdesk.hardware.astral.pojo.request.CloseSession;
import com.melrinia.cashdesk.hardware.astral.pojo.request.OpenSession;
import com.melrinia.cashdesk.hardware.astral.pojo.response.AbstractResponse;
import com.melrinia.cashdesk.hardware.astral.pojo.response.OpenSessionResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

public class AstralDriver implements Closeable {

    private String login;
    private String password;
    private String host;
    private int port;
    private String connectionPassword;

    protected Tracer tracer;

    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    private Socket socket;
    private InputStream input;
    private OutputStream output;

    /**
     * Null until open stores the key from the reply, so the open-session request itself goes out
     * with a null key.
     */
    private String session;

    public AstralDriver(String login, String password, String host, int port, String connectionPassword, Tracer tracer) {
        this.login = login;
        this.password = password;
        this.host = host;
        this.port = port;
        this.connectionPassword = connectionPassword;
        this.tracer = tracer;
    }

    /**
     * Tries to end the session before closing streams; a failed close-session request is swallowed
     * and the streams and socket are closed all the same.
     */
    public void close() {
        if (socket != null) {
            try {
                send(new CloseSession(session));
            }
            catch (Exception ex) {
            }
            try {
                input.close();
                output.close();
                socket.close();
                socket = null;
            }
            catch (Exception ex) {
            }
        }
    }

    public void open() throws Exception {
        socket = new Socket(host, port);
        // Any read that waits longer than 10 seconds throws a SocketTimeoutException out of send,
        // and so out of open.
        socket.setSoTimeout(10000);
        input = socket.getInputStream();
        output = socket.getOutputStream();

        OpenSessionResponse r = send(new OpenSession(login, password, connectionPassword));
        session = r.getSessionKey();

        // A missing protocol version is accepted. Only a reported version that does not start with
        // "2." is rejected, and by then the session key is already stored.
        if (r.getProtocolVer() != null && !r.getProtocolVer().startsWith("2.")) {
            throw new Exception("Неподдерживаемая версия протокола " + r.getProtocolVer());
        }
    }

    public <R extends AbstractResponse> R send(AbstractRequest<R> request) throws Exception {
        // This overwrites any key already set on the request with the driver's current session.
        request.setSessionKey(session);

        String j = gson.toJson(request);
        tracer.traceOutput(">> " + j);

        // Each message is prefixed with its length as a 4-byte big-endian integer
        byte[] b = j.getBytes(Charset.forName("UTF-8"));
        byte[] s = new byte[b.length+4];
        System.arraycopy(b, 0, s, 4, b.length);

        // For example, a 300-byte body (0x12C) gets the prefix bytes 0, 0, 1, 44.
        s[0] = (byte)(b.length >>> 24 & 0xFF);
        s[1] = (byte)(b.length >>> 16 & 0xFF);
        s[2] = (byte)(b.length >>> 8 & 0xFF);
        s[3] = (byte)(b.length & 0xFF);

        output.write(s);

        int length = 0;
        // Reads the reply's 4-byte prefix one byte at a time and rebuilds it big-endian, the
        // reverse of the framing above.
        for (int i = 0; i < 4; i++) {
            int t = input.read();

            if (t == -1) {
                throw new Exception ("Невозможно получить данные");
            }

            length = (length << 8) + (t & 0xFF);
        }

        // The length turns negative when the first prefix byte has its high bit set. For example,
        // 0x80 shifted left 24 places lands in the sign bit.
        if (length < 0) {
            throw new Exception ("Некорректная длина данных");
        }

        // The body is collected as it arrives rather than allocated up front from the announced length
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];

        for (int i = 0; i < length;) {
            // Asks for no more than the bytes still missing, so nothing past this message is
            // consumed from the stream.
            int c = input.read(chunk, 0, Math.min(chunk.length, length-i));

            if (c == -1) {
                throw new Exception ("Невозможно получить данные");
            }

            buffer.write(chunk, 0, c);
            i += c;
        }

        byte[] r = buffer.toByteArray();

        String jr = new String(r, Charset.forName("UTF-8"));
        tracer.traceInput("<< " + jr);

        // The request decides which response class to build. A result of 0 means success, and any
        // other value throws with the server's description.
        AbstractResponse ar = request.parse(gson, jr);

        if (ar.getResult() != 0) {
            throw new Exception(ar.getDescription());
        }

        // This unchecked cast relies on parse returning the response type that the request
        // declares.
        return (R) ar;
    }

}
