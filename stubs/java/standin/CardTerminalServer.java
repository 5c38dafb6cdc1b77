// Stand-in for a card payment terminal on the shop's network (a device, not had here). It speaks
// the terminal's framed JSON protocol that app.dorratix.DorraTixSocket writes: each frame is the
// 6-byte prefix 00 04 'J' 'S' 'O' 'N', a 4-byte big-endian length and a UTF-8 JSON message. It
// holds one test card with a balance: a purchase (PUR) is approved while the balance covers it
// and declined with code 51 otherwise; a refund (REF) names the purchase by its rrn, a void (VOI)
// by its ern; reconciliation (SRV) reports and closes the batch.
// Run alone: java -cp CLASSES:DEPS standin.CardTerminalServer [port] [balance]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves one connection at a time on the loopback address: run reads frames from a connection
 * until an IOException ends it, then accepts the next. start runs this loop on a daemon thread,
 * and stop closes the server socket so the loop exits. answer and getBalance share a lock, so a
 * test can read the balance from another thread while requests change it. Each reply echoes
 * message_id and ern, and approve or decline adds response_code, visual_host_response and an
 * approve flag of Y or N.
 */
public class CardTerminalServer implements Runnable {

    private static final byte[] PREFIX = {0x0, 0x04, 0x4A, 0x53, 0x4F, 0x4E};

    /** An approved purchase of the open batch. */
    static class Purchase {
        int ern;
        String rrn;
        BigDecimal amount;
        BigDecimal refunded = BigDecimal.ZERO;
        boolean voided;
    }

    private final Gson gson = new Gson();
    private final ServerSocket serverSocket;
    private final List<Purchase> batch = new ArrayList<>();
    private BigDecimal balance;
    private int nextRrn = 100001;

    public CardTerminalServer(int port, BigDecimal cardBalance) throws IOException {
        serverSocket = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        balance = cardBalance;
    }

    public static void main(String[] args) throws IOException {
        CardTerminalServer terminal = new CardTerminalServer(
                args.length > 0 ? Integer.parseInt(args[0]) : 8093,
                new BigDecimal(args.length > 1 ? args[1] : "10000.00"));
        System.out.println("Card terminal stand-in on 127.0.0.1:" + terminal.getPort());
        terminal.run();
    }

    public CardTerminalServer start() {
        Thread thread = new Thread(this, "card-terminal");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized BigDecimal getBalance() {
        return balance;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                while (true) {
                    byte[] header = new byte[10];
                    in.readFully(header);
                    byte[] payload = new byte[ByteBuffer.wrap(header, 6, 4).getInt()];
                    in.readFully(payload);
                    JsonObject request = gson.fromJson(new String(payload, StandardCharsets.UTF_8), JsonObject.class);
                    write(out, answer(request));
                }
            } catch (IOException e) {
                // connection closed by the app, or the server stopped
            }
        }
    }

    synchronized JsonObject answer(JsonObject request) {
        String kind = request.get("message_id").getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("message_id", kind);
        reply.add("ern", request.get("ern"));
        BigDecimal amount = request.has("transaction_amount")
                ? new BigDecimal(request.get("transaction_amount").getAsString()) : BigDecimal.ZERO;
        switch (kind) {
            case "PUR":
                if (amount.signum() <= 0) return decline(reply, "12", "Неверная сумма");
                if (amount.compareTo(balance) > 0) return decline(reply, "51", "Недостаточно средств");
                Purchase purchase = new Purchase();
                purchase.ern = request.get("ern").getAsInt();
                purchase.rrn = String.valueOf(nextRrn++);
                purchase.amount = amount;
                batch.add(purchase);
                balance = balance.subtract(amount);
                reply.addProperty("rrn", purchase.rrn);
                return approve(reply);
            case "REF": {
                Purchase original = null;
                for (Purchase p : batch) {
                    if (!request.has("rrn") || request.get("rrn").isJsonNull()) break;
                    if (p.rrn.equals(request.get("rrn").getAsString()) && !p.voided) original = p;
                }
                if (original == null) return decline(reply, "25", "Операция не найдена");
                if (amount.signum() <= 0 || original.refunded.add(amount).compareTo(original.amount) > 0) {
                    return decline(reply, "13", "Сумма больше суммы оплаты");
                }
                original.refunded = original.refunded.add(amount);
                balance = balance.add(amount);
                reply.addProperty("rrn", String.valueOf(nextRrn++));
                return approve(reply);
            }
            case "VOI":
                for (Purchase p : batch) {
                    if (p.ern == request.get("ern").getAsInt() && !p.voided && p.refunded.signum() == 0
                            && p.amount.compareTo(amount) == 0) {
                        p.voided = true;
                        balance = balance.add(p.amount);
                        reply.addProperty("rrn", p.rrn);
                        return approve(reply);
                    }
                }
                return decline(reply, "25", "Операция не найдена");
            case "SRV": {
                int count = 0;
                BigDecimal total = BigDecimal.ZERO;
                for (Purchase p : batch) {
                    if (p.voided) continue;
                    count++;
                    total = total.add(p.amount).subtract(p.refunded);
                }
                batch.clear();
                reply.addProperty("batch_count", count);
                reply.addProperty("batch_total", total.toPlainString());
                return approve(reply);
            }
            default:
                return decline(reply, "30", "Неизвестная операция");
        }
    }

    private static JsonObject approve(JsonObject reply) {
        reply.addProperty("response_code", "00");
        reply.addProperty("visual_host_response", "Одобрено");
        reply.addProperty("approve", "Y");
        return reply;
    }

    private static JsonObject decline(JsonObject reply, String code, String text) {
        reply.addProperty("response_code", code);
        reply.addProperty("visual_host_response", text);
        reply.addProperty("approve", "N");
        return reply;
    }

    private void write(OutputStream out, JsonObject message) throws IOException {
        byte[] data = gson.toJson(message).getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(10 + data.length);
        frame.put(PREFIX).putInt(data.length).put(data);
        out.write(frame.array());
        out.flush();
    }
}
