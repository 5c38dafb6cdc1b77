// Stand-in for a fiscal register of the port protocol (the PORT/ARS register that app.bluetooth's
// SocketDevice and BluetoothKkt reach over TCP/IP). It is a device and can't be had here: this small
// TCP server reads each frame the driver sends (SOH, LEN, number, code, fields, ENQ, checksum, ETX),
// checks it, and answers from what it was sent and what it keeps (shift, open check, its lines and
// payments, cash, document counters). A misuse sets the error flag "Недопустимая команда", a bad
// checksum gets NAK, an unknown code "Код команды недействителен". Each closed check leaves a
// fiscal document for the OFD, which the app's OFD worker reads in parts, sends to the OFD server
// that ofd(host, port) names, and hands the server's answer back.
// Run alone: java -cp CLASSES:DEPS standin.PortRegisterServer [port] (default 5555); in-process:
// new PortRegisterServer(0).start() and port().
package standin;

import app.hardware.frame.HexUtil2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Base64;
import java.util.Deque;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PortRegisterServer {

    private static final int FORBIDDEN = 49;
    private static final int UNKNOWN_CODE = 57;
    private static final int OFD_PART = 32;

    private final ServerSocket server;
    private boolean shiftOpen;
    private int shiftNumber;
    private boolean checkOpen;
    private String checkType;
    private BigDecimal checkTotal = BigDecimal.ZERO;
    private BigDecimal paid = BigDecimal.ZERO;
    private int lines;
    private int documentNumber;
    private BigDecimal cashIn = BigDecimal.ZERO;
    private BigDecimal cashOut = BigDecimal.ZERO;
    private final List<String> printed = new ArrayList<>();
    private final Deque<byte[]> ofdDocuments = new ArrayDeque<>();
    private final List<byte[]> ofdAnswers = new ArrayList<>();
    private final ByteArrayOutputStream ofdAnswer = new ByteArrayOutputStream();
    private String ofdHost = "127.0.0.1";
    private int ofdPort;

    public PortRegisterServer(int port) throws IOException {
        server = new ServerSocket(port);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The lines of text it printed in non-fiscal documents (reports, headers). */
    public synchronized List<String> printed() {
        return new ArrayList<>(printed);
    }

    /** The OFD server the register sends its documents to. */
    public synchronized PortRegisterServer ofd(String host, int port) {
        ofdHost = host;
        ofdPort = port;
        return this;
    }

    /** Documents not yet acknowledged by the OFD. */
    public synchronized int ofdPending() {
        return ofdDocuments.size();
    }

    /** The OFD's answers, one per acknowledged document. */
    public synchronized List<byte[]> ofdAnswers() {
        return new ArrayList<>(ofdAnswers);
    }

    public PortRegisterServer start() {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread session = new Thread(() -> serve(socket));
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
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

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                if (in.readUnsignedByte() != 1) {
                    continue;
                }
                byte[] len = new byte[4];
                in.readFully(len);
                byte[] rest = new byte[HexUtil2.decodeLength(len) - 4 + 5];
                in.readFully(rest);
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(1);
                frame.write(len);
                frame.write(rest);
                byte[] f = frame.toByteArray();
                int n = f.length;
                String sum = new String(Arrays.copyOfRange(f, n - 5, n - 1), "US-ASCII");
                if (f[n - 1] != 3 || f[n - 6] != 5
                        || !sum.equals(String.format("%04X", HexUtil2.checksum(Arrays.copyOfRange(f, 0, n - 5))))) {
                    out.write(new byte[]{0x15, 3});
                    continue;
                }
                String code = HexUtil2.decodeCommand(Arrays.copyOfRange(f, 6, 10));
                List<String> fields = new ArrayList<>();
                for (byte[] field : HexUtil2.splitFields(Arrays.copyOfRange(f, 10, n - 6))) {
                    fields.add(HexUtil2.decodeString(field));
                }
                out.write(answer(f[5], code, fields));
                out.flush();
            }
        } catch (IOException e) {
            // the driver closed the link
        }
    }

    private static String field(List<String> fields, int i) {
        return i < fields.size() ? fields.get(i) : "";
    }

    private static String money(BigDecimal value) {
        return HexUtil2.formatAmount(value);
    }

    /** The answer fields for one command; a null list refuses it with the given error bit. */
    private synchronized byte[] answer(byte number, String code, List<String> in) throws IOException {
        List<String> out = new ArrayList<>();
        int error = -1;
        switch (code) {
            case "004C": // check status
                out.addAll(Arrays.asList(checkOpen ? "1" : "0", "0", shiftOpen ? "1" : "0", money(cashIn), money(cashOut)));
                break;
            case "0030": { // open a fiscal check; the third field is '1' and the check type
                String type = field(in, 2).length() > 1 ? field(in, 2).substring(1) : "";
                if (checkOpen || (!shiftOpen && !"4".equals(type))) {
                    error = FORBIDDEN;
                } else {
                    checkOpen = true;
                    checkType = type;
                    checkTotal = BigDecimal.ZERO;
                    paid = BigDecimal.ZERO;
                    lines = 0;
                }
                break;
            }
            case "0031": // sale line: the fifth field is "01" and the line sum
                if (!checkOpen || field(in, 4).length() < 3) {
                    error = FORBIDDEN;
                } else {
                    checkTotal = checkTotal.add(new BigDecimal(field(in, 4).substring(2)));
                    out.add(String.valueOf(++lines));
                }
                break;
            case "0035": // payment: the payment type digit and the amount
                if (!checkOpen || field(in, 0).length() < 2) {
                    error = FORBIDDEN;
                } else {
                    BigDecimal amount = new BigDecimal(field(in, 0).substring(1));
                    paid = paid.add(amount);
                    if (field(in, 0).charAt(0) == '0') {
                        cashIn = cashIn.add("1".equals(checkType) ? BigDecimal.ZERO : amount);
                    }
                    out.add("1".equals(checkType) ? "D" : "");
                    out.add(money(checkTotal.subtract(paid).max(BigDecimal.ZERO)));
                }
                break;
            case "0038": // close the check: check number, shift, fiscal sign, document number, lines
                if (!checkOpen || paid.compareTo(checkTotal) < 0) {
                    error = FORBIDDEN;
                } else {
                    checkOpen = false;
                    if ("4".equals(checkType)) {
                        shiftOpen = true;
                        shiftNumber++;
                    }
                    documentNumber++;
                    long sign = (checkTotal.movePointRight(2).longValue() * 31 + documentNumber * 7919L) % 10000000000L;
                    out.addAll(Arrays.asList(String.valueOf(documentNumber), String.valueOf(shiftNumber),
                            String.format("%010d", sign), String.valueOf(documentNumber), String.valueOf(lines)));
                    ofdDocuments.add(String.format("FD %d;shift %d;type %s;total %s;sign %010d", documentNumber, shiftNumber,
                            checkType, money(checkTotal), sign).getBytes("UTF-8"));
                }
                break;
            case "003C": // cancel the check
                checkOpen = false;
                break;
            case "0045": // report: X, or Z which closes the shift
                if (field(in, 0).startsWith("Z")) {
                    if (!shiftOpen || checkOpen) {
                        error = FORBIDDEN;
                    } else {
                        shiftOpen = false;
                        documentNumber++;
                    }
                }
                break;
            case "0046": { // cash deposit ('0') or payout ('1'): cash in and out, document number, shift
                if (field(in, 0).length() < 2) {
                    error = FORBIDDEN;
                    break;
                }
                BigDecimal amount = new BigDecimal(field(in, 0).substring(1));
                if (field(in, 0).charAt(0) == '0') {
                    cashIn = cashIn.add(amount);
                } else if (amount.compareTo(cashIn.subtract(cashOut)) > 0) {
                    error = FORBIDDEN;
                } else {
                    cashOut = cashOut.add(amount);
                }
                if (error < 0) {
                    documentNumber++;
                }
                out.addAll(Arrays.asList(money(cashIn), money(cashOut), String.valueOf(documentNumber), String.valueOf(shiftNumber)));
                break;
            }
            case "0026": // non-fiscal document
            case "0027":
                out.add("");
                break;
            case "002A": // a line of text in a non-fiscal document
                printed.add(field(in, 0));
                break;
            case "0039":
            case "0066":
                break;
            case "005A": { // diagnostic information
                Date now = new Date();
                out.addAll(Arrays.asList("PORT", "1.0", new SimpleDateFormat("ddMMMyy", Locale.US).format(now).toUpperCase(Locale.US),
                        new SimpleDateFormat("HHmm", Locale.US).format(now), "", "", ""));
                break;
            }
            case "0063":
                out.add("7700000000");
                break;
            case "0047":
                out.addAll(Arrays.asList("9999078900000001", "1.0", "3", "0", "1", "31-12-2099", String.valueOf(documentNumber), "365", "0", "99"));
                break;
            case "0091": { // OFD exchange: '2' its server, '1' whether a document waits, '3' part n of it,
                // '4' part n of the OFD's answer (name, n, count, Base64)
                String sub = field(in, 0);
                byte[] document = ofdDocuments.peek();
                int parts = document == null ? 0 : (document.length + OFD_PART - 1) / OFD_PART;
                if (sub.equals("2")) {
                    out.addAll(Arrays.asList(ofdHost, String.valueOf(ofdPort), "10"));
                } else if (sub.equals("1")) {
                    out.addAll(Arrays.asList("1", document == null ? "0" : "1", "0"));
                } else if (sub.equals("3") && document != null) {
                    int n = Integer.parseInt(field(in, 1));
                    byte[] part = Arrays.copyOfRange(document, (n - 1) * OFD_PART, Math.min(document.length, n * OFD_PART));
                    out.addAll(Arrays.asList("FD", String.valueOf(shiftNumber), String.valueOf(parts),
                            Base64.getEncoder().encodeToString(part)));
                } else if (sub.equals("4") && document != null) {
                    ofdAnswer.write(Base64.getDecoder().decode(field(in, 4)));
                    if (field(in, 2).equals(field(in, 3))) {
                        ofdAnswers.add(ofdAnswer.toByteArray());
                        ofdAnswer.reset();
                        ofdDocuments.remove();
                    }
                } else {
                    error = FORBIDDEN;
                }
                break;
            }
            default:
                error = UNKNOWN_CODE;
        }
        return frame(number, code, error, out);
    }

    private static byte[] frame(byte number, String code, int errorBit, List<String> fields) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(number);
        HexUtil2.writeCommandCode(code, body);
        for (String field : fields) {
            body.write(HexUtil2.encodeField(field));
        }
        byte[] flags = new byte[8];
        if (errorBit >= 0) {
            flags[7 - errorBit / 8] = (byte) (1 << (errorBit % 8));
        }
        body.write(flags);
        body.write(5);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(1);
        HexUtil2.writeLength(4 + body.size() + 0x20, frame);
        frame.write(body.toByteArray());
        HexUtil2.writeChecksum(frame.toByteArray(), frame);
        frame.write(3);
        return frame.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        PortRegisterServer register = new PortRegisterServer(args.length > 0 ? Integer.parseInt(args[0]) : 5555).start();
        System.out.println("port register stand-in on port " + register.port());
        Thread.currentThread().join();
    }
}
