// Stand-in for the Gprinter SDK's port class (the receipt printer maker's library, which no registry
// serves). It does the library's job for a network printer: connect opens a TCP socket to
// "host,port", and each call writes the ESC/POS bytes of the printer's command set (code page, text
// in the chosen charset, feed, QR code, feed and cut).
package app.gprinter;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class GprinterPort {

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;

    /** Charset of the text sent by printText; the printer's code page must match it. */
    public static String charset = "cp866";

    private static Socket socket;
    private static OutputStream out;

    /** address is "host,port"; 0 when connected, -1 when the printer can't be reached. */
    public static int connect(Context context, String address) {
        String[] parts = address.split(",");
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(parts[0], Integer.parseInt(parts[1])), 5000);
            socket = s;
            out = s.getOutputStream();
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private static void write(byte[] bytes) throws IOException {
        if (out == null) {
            throw new IOException("Принтер не подключен");
        }
        out.write(bytes);
        out.flush();
    }

    private static void write(int... values) throws IOException {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        write(bytes);
    }

    public static void setCodePage(byte page) throws IOException {
        write(ESC, 't', page);
    }

    /** One line of text and a line feed. */
    public static void printText(String text) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        line.write(text.getBytes(charset));
        line.write('\n');
        write(line.toByteArray());
    }

    public static void feed(int lines, int dots) throws IOException {
        write(ESC, 'd', lines);
        if (dots > 0) {
            write(ESC, 'J', (byte) dots);
        }
    }

    /** A QR code (model 2, module size 6, correction level M) of the text. */
    public static void printQrCode(String text) throws IOException {
        byte[] data = text.getBytes("UTF-8");
        int len = data.length + 3;
        write(GS, '(', 'k', 4, 0, '1', 'A', '2', 0);
        write(GS, '(', 'k', 3, 0, '1', 'C', 6);
        write(GS, '(', 'k', 3, 0, '1', 'E', '1');
        ByteArrayOutputStream store = new ByteArrayOutputStream();
        store.write(new byte[]{GS, '(', 'k', (byte) len, (byte) (len >> 8), '1', 'P', '0'});
        store.write(data);
        write(store.toByteArray());
        write(GS, '(', 'k', 3, 0, '1', 'Q', '0');
    }

    /** Feeds n dot lines and cuts the paper. */
    public static void feedAndCut(int n) throws IOException {
        write(GS, 'V', 66, n);
    }

    public static void disconnect() throws IOException {
        if (socket != null) {
            socket.close();
        }
        socket = null;
        out = null;
    }
}
