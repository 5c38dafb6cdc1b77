// Stand-in for the banks' SBP QR payment servers (their APIs can't be had here). One small HTTP
// server answers the calls that the app's three SBP protocols make (SberbankSbpProtocol,
// IbankSbpProtocol, RaiffeisenProtocol) from what it was sent and what it stored: it issues
// tokens, registers QR orders, reports their state, and refunds paid orders up to the amount paid.
// The buyer's side is POST /buyer/{qrId}/pay (or pay(qrId)), which pays a registered QR.
// Run alone: java -cp CLASSES:DEPS standin.SbpBankServer [port]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each request by path prefix to one of three synchronized handlers or to the buyer's pay
 * call, and all of them share the qrs and refunds maps. A QR is created by one protocol's register
 * call and changes only when the buyer pays it. After that, the status calls report it as paid and
 * the refund calls add to its refunded total, which they keep at or below the paid amount. A
 * RuntimeException thrown while handling becomes a 400 reply carrying its message, and a handler
 * returning null becomes a 404 reply.
 */
public class SbpBankServer {

    private static final String IBANK = "/rest/uws/dbo/corporate-client/sbp-c2b-devices/v1/";

    /** A registered QR: what it is for, and what was paid and refunded by it. */
    static class Qr {
        String id = UUID.randomUUID().toString().replace("-", "");
        String order;
        BigDecimal amount;
        int positionsSum;
        boolean paid;
        /** The buyer's first attempt was declined before the one that paid; both stay on the order. */
        boolean declinedFirst;
        String operationId;
        String authCode;
        BigDecimal refunded = BigDecimal.ZERO;
    }

    /** A refund of a paid QR; committed once the bank has carried it out. */
    static class Refund {
        String id;
        Qr qr;
        BigDecimal amount;
        boolean committed;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Qr> qrs = new ConcurrentHashMap<>();
    private final Map<String, Refund> refunds = new ConcurrentHashMap<>();
    private final Set<String> tokens = java.util.Collections.synchronizedSet(new HashSet<>());

    public SbpBankServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        SbpBankServer bank = new SbpBankServer(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        bank.start();
        System.out.println("SBP bank stand-in at " + bank.url());
    }

    public SbpBankServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The buyer pays the QR in full; false when there is no such unpaid QR. */
    public synchronized boolean pay(String qrId) {
        Qr qr = qrs.get(qrId);
        if (qr == null || qr.paid) return false;
        qr.paid = true;
        qr.operationId = UUID.randomUUID().toString().replace("-", "");
        qr.authCode = String.format("%06d", Math.abs(qr.id.hashCode()) % 1000000);
        return true;
    }

    /** As pay, after a first attempt that the buyer's bank declined. */
    public synchronized boolean payAfterDecline(String qrId) {
        Qr qr = qrs.get(qrId);
        if (qr != null && !qr.paid) qr.declinedFirst = true;
        return pay(qrId);
    }

    /** The sum of the position_sum values sent with a Sberbank QR order (minor units, as its order_sum). */
    public synchronized int positionsSum(String qrId) {
        return qrs.get(qrId).positionsSum;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Object answer;
        try {
            if (path.startsWith("/buyer/") && path.endsWith("/pay")) {
                JsonObject o = new JsonObject();
                o.addProperty("paid", pay(path.substring(7, path.length() - 4)));
                answer = o;
            } else if (path.equals("/tokens/v2/oauth")) {
                answer = sberToken(exchange, body);
            } else if (path.startsWith("/order/v1/")) {
                if (!tokens.contains(bearer(exchange))) {
                    reply(exchange, 401, "{\"error\":\"unauthorized\"}");
                    return;
                }
                answer = sberOrder(path.substring(10), gson.fromJson(body, JsonObject.class));
            } else if (path.startsWith(IBANK)) {
                answer = ibank(path.substring(IBANK.length()), gson.fromJson(body, JsonObject.class));
            } else if (path.startsWith("/api/sbp/v1/")) {
                // Any Bearer value passes this check, because the merchant's secret key is never
                // compared. A real API would reject a request made with a wrong key.
                if (!path.equals("/api/sbp/v1/qrs") && bearer(exchange) == null) {
                    reply(exchange, 401, "{\"code\":\"ERROR.UNAUTHORIZED\"}");
                    return;
                }
                answer = raiffeisen(exchange.getRequestMethod(), path.substring(12), body);
            } else {
                answer = null;
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
            return;
        }
        if (answer == null) {
            reply(exchange, 404, "{\"error\":\"not found\"}");
        } else {
            reply(exchange, 200, gson.toJson(answer));
        }
    }

    // ---- the order API with tokens per scope (SberbankSbpProtocol)

    private Object sberToken(HttpExchange exchange, String body) {
        String auth = exchange.getRequestHeaders().getFirst("authorization");
        // Only the "Basic " prefix is checked, and the client credentials are never verified. A
        // real OAuth token endpoint rejects clients it does not know.
        if (auth == null || !auth.startsWith("Basic ")) throw new RuntimeException("no client credentials");
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String token = UUID.randomUUID().toString();
        // Issued tokens are never removed from the set, so every order call accepts them
        // indefinitely. A real server stops honouring a token once its expires_in has passed.
        tokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 60000);
        o.addProperty("scope", form.get("scope"));
        o.addProperty("token_type", "Bearer");
        return o;
    }

    private synchronized Object sberOrder(String call, JsonObject request) {
        JsonObject status = new JsonObject();
        status.addProperty("rq_uid", str(request, "rq_uid"));
        String orderId = str(request, "order_id");
        Qr qr = orderId == null ? null : qrs.get(orderId);
        switch (call) {
            case "creation": {
                Integer sum = request.has("order_sum") ? request.get("order_sum").getAsInt() : null;
                if (sum == null || sum <= 0 || str(request, "member_id") == null) {
                    return error(status, "000002", "Неверные параметры заказа");
                }
                qr = new Qr();
                qr.order = str(request, "order_number");
                qr.amount = BigDecimal.valueOf(sum);
                if (request.has("order_params_type")) {
                    for (com.google.gson.JsonElement position : request.getAsJsonArray("order_params_type")) {
                        qr.positionsSum += position.getAsJsonObject().get("position_sum").getAsInt();
                    }
                }
                qrs.put(qr.id, qr);
                status.addProperty("order_id", qr.id);
                status.addProperty("order_number", qr.order);
                status.addProperty("order_state", "CREATED");
                status.addProperty("order_form_url", url() + "qr/" + qr.id);
                status.addProperty("error_code", "000000");
                break;
            }
            case "status": {
                if (qr == null) return error(status, "000001", "Заказ не найден");
                status.addProperty("order_id", qr.id);
                status.addProperty("order_state", !qr.paid ? "CREATED"
                        : qr.refunded.signum() > 0 ? "REFUNDED" : "PAID");
                status.addProperty("error_code", "000000");
                if (qr.paid) {
                    JsonObject op = new JsonObject();
                    op.addProperty("operation_id", qr.operationId);
                    op.addProperty("operation_type", "PAY");
                    op.addProperty("operation_sum", qr.amount.toPlainString());
                    op.addProperty("response_code", "00");
                    op.addProperty("auth_code", qr.authCode);
                    com.google.gson.JsonArray ops = new com.google.gson.JsonArray();
                    if (qr.declinedFirst) {
                        JsonObject declined = new JsonObject();
                        declined.addProperty("operation_id", qr.operationId + "d");
                        declined.addProperty("operation_type", "PAY");
                        declined.addProperty("operation_sum", qr.amount.toPlainString());
                        declined.addProperty("response_code", "05");
                        declined.addProperty("response_desc", "Отказ банка покупателя");
                        ops.add(declined);
                    }
                    ops.add(op);
                    status.add("order_operation_params", ops);
                }
                break;
            }
            case "cancel": {
                if (qr == null || !qr.paid) return error(status, "000001", "Оплаченный заказ не найден");
                if (!qr.operationId.equals(str(request, "operation_id")) || !qr.authCode.equals(str(request, "auth_code"))) {
                    return error(status, "000003", "Операция не найдена");
                }
                BigDecimal sum = request.get("cancel_operation_sum").getAsBigDecimal();
                if (sum.signum() <= 0 || qr.refunded.add(sum).compareTo(qr.amount) > 0) {
                    return error(status, "000004", "Сумма возврата больше суммы оплаты");
                }
                qr.refunded = qr.refunded.add(sum);
                status.addProperty("order_id", qr.id);
                status.addProperty("operation_id", UUID.randomUUID().toString().replace("-", ""));
                status.addProperty("operation_type", "REFUND");
                status.addProperty("operation_sum", sum.toPlainString());
                status.addProperty("order_status", "REFUNDED");
                status.addProperty("error_code", "000000");
                break;
            }
            case "revocation": {
                if (qr == null || qr.paid) return error(status, "000001", "Неоплаченный заказ не найден");
                qrs.remove(qr.id);
                status.addProperty("order_id", qr.id);
                status.addProperty("order_state", "REVOKED");
                status.addProperty("error_code", "000000");
                break;
            }
            default:
                return null;
        }
        JsonObject o = new JsonObject();
        o.add("status", status);
        return o;
    }

    private static Object error(JsonObject status, String code, String description) {
        status.addProperty("error_code", code);
        status.addProperty("error_description", description);
        JsonObject o = new JsonObject();
        o.add("status", status);
        return o;
    }

    // ---- the device API (IbankSbpProtocol): response code 0 is success

    private synchronized Object ibank(String call, JsonObject request) {
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        long code = 0;
        switch (call) {
            case "qr-code-register": {
                BigDecimal amount = request.has("amount") ? request.get("amount").getAsBigDecimal() : null;
                if (str(request, "account") == null || amount == null || amount.signum() <= 0) {
                    code = 1;
                    answer.addProperty("description", "Неверные параметры");
                    break;
                }
                Qr qr = new Qr();
                qr.amount = amount;
                qrs.put(qr.id, qr);
                data.addProperty("qrcId", qr.id);
                data.addProperty("payload", url() + "qr/" + qr.id);
                break;
            }
            case "qr-operation-status": {
                Qr qr = qrs.get(String.valueOf(str(request, "qrcId")));
                if (qr == null) {
                    code = 1;
                    answer.addProperty("description", "QR не найден");
                    break;
                }
                data.addProperty("qrcId", qr.id);
                data.addProperty("status", qr.paid ? "ACCEPTED" : "RECEIVED");
                if (qr.paid) data.addProperty("operId", qr.operationId);
                break;
            }
            case "refund-prepare": {
                Qr qr = null;
                for (Qr q : qrs.values()) {
                    if (q.paid && q.operationId.equals(str(request, "refId"))) qr = q;
                }
                BigDecimal amount = request.has("amount") ? request.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
                if (qr == null) {
                    code = 2;
                    answer.addProperty("description", "Операция не найдена");
                } else if (amount.signum() <= 0 || qr.refunded.add(amount).compareTo(qr.amount) > 0) {
                    code = 4;
                    answer.addProperty("description", "Сумма больше суммы оплаты");
                } else {
                    Refund refund = new Refund();
                    refund.id = UUID.randomUUID().toString();
                    refund.qr = qr;
                    refund.amount = amount;
                    refunds.put(refund.id, refund);
                    data.addProperty("operId", refund.id);
                    // The payer's name and bank are fixed text here, whereas a real bank reports
                    // the actual payer's details.
                    data.addProperty("pam", "Покупатель П.");
                    data.addProperty("bankName", "Банк покупателя");
                }
                break;
            }
            case "refund-commit":
            case "refund-status": {
                Refund refund = refunds.get(String.valueOf(str(request, "operId")));
                if (refund == null) {
                    code = 1;
                    answer.addProperty("description", "Возврат не найден");
                } else if (call.equals("refund-commit") && !refund.committed) {
                    refund.committed = true;
                    refund.qr.refunded = refund.qr.refunded.add(refund.amount);
                } else if (!refund.committed) {
                    code = 2;
                }
                break;
            }
            default:
                return null;
        }
        answer.addProperty("responseCode", code);
        if (code == 0 && data.size() > 0) answer.add("data", data);
        return answer;
    }

    // ---- the QR API with the merchant's secret key (RaiffeisenProtocol): code SUCCESS

    private synchronized Object raiffeisen(String method, String call, String body) {
        JsonObject answer = new JsonObject();
        if (method.equals("POST") && call.equals("qrs")) {
            JsonObject request = gson.fromJson(body, JsonObject.class);
            BigDecimal amount = request.has("amount") ? request.get("amount").getAsBigDecimal() : null;
            if (str(request, "sbpMerchantId") == null || amount == null || amount.signum() <= 0) {
                answer.addProperty("code", "ERROR.INVALID_REQUEST");
                return answer;
            }
            Qr qr = new Qr();
            qr.order = str(request, "order");
            qr.amount = amount;
            qrs.put(qr.id, qr);
            answer.addProperty("code", "SUCCESS");
            answer.addProperty("qrId", qr.id);
            answer.addProperty("payload", url() + "qr/" + qr.id);
            answer.addProperty("qrUrl", url() + "qr/" + qr.id);
        } else if (method.equals("GET") && call.startsWith("qrs/") && call.endsWith("/payment-info")) {
            Qr qr = qrs.get(call.substring(4, call.length() - 13));
            if (qr == null) return null;
            answer.addProperty("code", "SUCCESS");
            answer.addProperty("qrId", qr.id);
            answer.addProperty("order", qr.order);
            answer.addProperty("amount", qr.amount);
            answer.addProperty("paymentStatus", qr.paid ? "SUCCESS" : "NO_INFO");
        } else if (method.equals("POST") && call.equals("refunds")) {
            JsonObject request = gson.fromJson(body, JsonObject.class);
            Qr qr = null;
            for (Qr q : qrs.values()) {
                if (q.paid && q.order != null && q.order.equals(str(request, "order"))) qr = q;
            }
            BigDecimal amount = request.has("amount") ? request.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
            if (qr == null || amount.signum() <= 0 || qr.refunded.add(amount).compareTo(qr.amount) > 0) {
                answer.addProperty("code", "ERROR.REFUND_NOT_ALLOWED");
                return answer;
            }
            Refund refund = new Refund();
            refund.id = str(request, "refundId");
            refund.qr = qr;
            refund.amount = amount;
            refunds.put(refund.id, refund);
            qr.refunded = qr.refunded.add(amount);
            answer.addProperty("code", "SUCCESS");
            answer.addProperty("refundStatus", "IN_PROGRESS");
        } else if (method.equals("GET") && call.startsWith("refunds/")) {
            Refund refund = refunds.get(call.substring(8));
            if (refund == null) return null;
            // Merely asking for a refund's status marks it committed and reports COMPLETED at
            // once.
            refund.committed = true;
            answer.addProperty("code", "SUCCESS");
            answer.addProperty("refundStatus", "COMPLETED");
        } else {
            return null;
        }
        return answer;
    }

    private static String bearer(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
