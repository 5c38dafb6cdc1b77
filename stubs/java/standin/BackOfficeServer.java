// Stand-in for the cloud back office (it can't be had here). One small HTTP server answers the calls
// that the app makes to the cash desk API (HttpServiceApi, under /cashdesk-api/v1/ and the
// /plugins-api/ paths), to the fiscal processing (FiscalProcessingApi, under /processing-api/) and
// to the communal payments server (CommunalApi, under /jkh/), from what it was sent and what it
// stored: accounts and OAuth tokens (password and refresh grants; access tokens expire), profiles,
// organizations, trade objects, registers, units, nomenclature, contractors, receipts, online
// orders, notifications, pictures, plugin settings, communal clients and payments, and documents
// of the processing, which its own cloud register fiscalizes.
// Run alone: java -cp CLASSES:DEPS standin.BackOfficeServer [port]  (a demo account 79990000000 / 1234)
// In-process: BackOfficeServer.startLocal() (one per JVM, free port; sets the cashdesk.server setting).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Routes each request by its path prefix to one of four dispatchers and handles it under the
 * server's own lock, so calls run one at a time. All accounts, tokens and data live in this
 * object's maps and are gone once it stops or another instance starts, whereas the cloud keeps
 * them between runs.
 */
public class BackOfficeServer {

    /** The setting that points the app's clients at a server (com.melrinia.cashdesk.client.ServerAddress). */
    public static final String SETTING = "cashdesk.server";

    static final String API = "/cashdesk-api/v1/";
    static final String PLUGINS = "/plugins-api/";
    static final String PROCESSING = "/processing-api/";
    static final String COMMUNAL = "/jkh/";

    private static BackOfficeServer local;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final AtomicLong ids = new AtomicLong(1000);
    private long tokenLifetime = 3600_000L;

    // accounts and tokens
    private final Map<String, JsonObject> users = new LinkedHashMap<>();      // by login
    private final Map<String, String> passwords = new LinkedHashMap<>();      // login -> sha-256 hex
    private final Map<String, Token> accessTokens = new LinkedHashMap<>();
    private final Map<String, Token> refreshTokens = new LinkedHashMap<>();
    private final Map<String, String> smsSessions = new LinkedHashMap<>();    // session id -> login
    private final Map<String, String> resetSignatures = new LinkedHashMap<>(); // confirmed reset -> login
    // data
    private final Map<String, JsonObject> organizations = new LinkedHashMap<>();
    private final Map<String, List<String>> members = new LinkedHashMap<>();  // organization -> logins
    private final Map<String, JsonObject> tradeObjects = new LinkedHashMap<>();
    private final Map<String, JsonObject> kkms = new LinkedHashMap<>();
    private final List<JsonObject> units = new ArrayList<>();
    private final Map<Long, JsonObject> nomenclatures = new LinkedHashMap<>();
    private final List<JsonObject> contractors = new ArrayList<>();
    private final Map<Long, JsonObject> receipts = new LinkedHashMap<>();     // id -> AddReceiptRequest
    private final Map<Long, JsonObject> orders = new LinkedHashMap<>();       // id -> OnlineOrderContainerDto
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<Long, byte[]> pictures = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> pluginParams = new LinkedHashMap<>();
    private final List<JsonObject> sbpProviders = new ArrayList<>();
    private final List<JsonObject> cardProviders = new ArrayList<>();         // as registered
    private final Map<Long, JsonObject> communalClients = new LinkedHashMap<>(); // id -> ClientDetails
    private final Map<Long, String> communalClientOrganization = new LinkedHashMap<>();
    private final List<JsonObject> communalPayments = new ArrayList<>();
    private final List<JsonObject> communalOrganizations = new ArrayList<>();
    // fiscal processing
    private final Map<String, JsonObject> connectors = new LinkedHashMap<>(); // by token
    private final Map<Long, JsonObject> documents = new LinkedHashMap<>();
    private final Map<String, Long> idempotency = new LinkedHashMap<>();
    private long fiscalDocumentNumber;

    /** An issued token: whose it is and until when it is good. */
    static class Token {
        final String login;
        final long expires;

        Token(String login, long expires) {
            this.login = login;
            this.expires = expires;
        }
    }

    /** What a handler needs of one call. */
    class Call {
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final byte[] body;
        final HttpExchange exchange;
        String login;

        Call(HttpExchange exchange, String path) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            this.query = form(exchange.getRequestURI().getRawQuery());
            this.body = read(exchange.getRequestBody());
        }

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> qs(String name) {
            List<String> values = query.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8);
            return text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && this.path.equals(path);
        }

        /** The segments of a path of the given pattern ("a/{}/b"), or null when it does not match. */
        String[] match(String method, String pattern) {
            if (!this.method.equals(method)) return null;
            String[] p = pattern.split("/");
            String[] s = path.split("/");
            if (p.length != s.length) return null;
            List<String> vars = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("{}")) vars.add(decode(s[i]));
                else if (!p[i].equals(s[i])) return null;
            }
            return vars.toArray(new String[0]);
        }
    }

    /** An answer other than 200 with the handler's result. */
    static class Reply extends RuntimeException {
        final int code;
        final JsonObject body;

        Reply(int code, String error, String message) {
            super(message);
            this.code = code;
            this.body = new JsonObject();
            body.addProperty("error", error);
            body.addProperty("error_description", message);
            body.addProperty("message", message);
        }
    }

    /**
     * Listens on the loopback address only, so the app can reach it only from the same machine and
     * not over the network, as it does the cloud.
     */
    public BackOfficeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // the national unit classifier the back office hands out
        units.add(unit(796L, "Штука", "шт"));
        units.add(unit(166L, "Килограмм", "кг"));
        units.add(unit(112L, "Литр", "л"));
    }

    public static void main(String[] args) throws IOException {
        BackOfficeServer office = new BackOfficeServer(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        office.addUser("79990000000", "1234");
        String organization = office.addOrganization("79990000000", "ООО \"Ромашка\"", "7701234567");
        office.addNomenclature(organization, "Хлеб пшеничный", new BigDecimal("45.00"), "4600000000011");
        office.addNomenclature(organization, "Молоко 1 л", new BigDecimal("89.90"), "4600000000028");
        office.addNomenclature(organization, "Сахар 1 кг", new BigDecimal("79.00"), "4600000000035");
        String shop = office.select(office.tradeObjects.values(), "organizationId", organization).get(0).getAsJsonObject().get("id").getAsString();
        office.addOnlineOrder(shop, "Петров Пётр", "+79997654321", "г. Москва, ул. Арбат, д. 5",
                "Молоко 1 л", new BigDecimal("89.90"), new BigDecimal("2"));
        office.addCommunalClient(organization, "Сидоров Сидор Сидорович", "100200300", "г. Москва, ул. Ленина, д. 3, кв. 7",
                "Электроэнергия", new BigDecimal("1250.40"));
        office.addNotification("Добро пожаловать", "Демонстрационная учётная запись облака");
        office.start();
        System.out.println("Back office stand-in at " + office.url() + " (set -D" + SETTING + "=" + office.url() + ")");
    }

    /**
     * Starts the one in-process server of this JVM on a free port, once, and points the app's
     * clients at it by the cashdesk.server setting.
     */
    public static synchronized BackOfficeServer startLocal() {
        if (local == null) {
            try {
                local = new BackOfficeServer(0).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // the setting is one per JVM, while each Robolectric sandbox has its own stand-in
        System.setProperty(SETTING, local.url());
        return local;
    }

    public BackOfficeServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // ----- seeding and inspection, for the start and tests -----

    /** An account that signs in with this login and password; returns its user id. */
    public synchronized long addUser(String login, String password) {
        String key = login(login);
        JsonObject user = users.get(key);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", ids.incrementAndGet());
            user.addProperty("login", key);
            user.addProperty("firstName", "Кассир");
            user.addProperty("lastName", key.replaceAll("\\D", ""));
            users.put(key, user);
        }
        passwords.put(key, sha256(password));
        return user.get("id").getAsLong();
    }

    /** An organization the user owns, with one trade object; returns its id. */
    public synchronized String addOrganization(String login, String name, String inn) {
        String id = String.valueOf(ids.incrementAndGet());
        addOrganization(id, String.valueOf(ids.incrementAndGet()), login, name, inn);
        return id;
    }

    /** The same under the ids that the app keeps for the organization and its trade object, anew: without goods. */
    public synchronized void addOrganization(String id, String tradeObjectId, String login, String name, String inn) {
        JsonObject organization = new JsonObject();
        organization.addProperty("id", id);
        organization.addProperty("name", name);
        organization.addProperty("inn", inn);
        organization.addProperty("address", "г. Москва, ул. Тверская, д. 1");
        organizations.put(id, organization);
        members.put(id, new ArrayList<>(List.of(login(login))));
        nomenclatures.values().removeIf(n -> id.equals(str(n, "organizationId")));
        addTradeObject(id, tradeObjectId, "Магазин", "г. Москва, ул. Тверская, д. 1");
    }

    public synchronized String addTradeObject(String organizationId, String name, String address) {
        String id = String.valueOf(ids.incrementAndGet());
        addTradeObject(organizationId, id, name, address);
        return id;
    }

    private void addTradeObject(String organizationId, String id, String name, String address) {
        JsonObject tradeObject = new JsonObject();
        tradeObject.addProperty("id", id);
        tradeObject.addProperty("organizationId", organizationId);
        tradeObject.addProperty("name", name);
        tradeObject.addProperty("address", address);
        JsonArray taxSystems = new JsonArray();
        taxSystems.add("SIMPLIFIED");
        tradeObject.add("taxSystemList", taxSystems);
        tradeObjects.put(id, tradeObject);
    }

    /** A goods item of the organization's nomenclature; returns its id. */
    public synchronized long addNomenclature(String organizationId, String name, BigDecimal price, String barcode) {
        return addNomenclature(organizationId, null, name, price, barcode, false);
    }

    /** The same under the given id (null: a new one; a good of that id is replaced), sold by weight or by the piece. */
    public synchronized long addNomenclature(String organizationId, Long id, String name, BigDecimal price, String barcode, boolean weighted) {
        JsonObject item = new JsonObject();
        if (id != null) item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("sellingPrice", price);
        item.addProperty("unitCode", weighted ? 166 : 796);
        item.addProperty("weighted", weighted);
        item.addProperty("vatValue", 20);
        item.addProperty("barcode", barcode);
        JsonArray barcodes = new JsonArray();
        barcodes.add(barcode);
        item.add("barcodes", barcodes);
        return saveNomenclature(organizationId, null, item);
    }

    /** A parameter of a plugin's settings, as loadConfiguration hands it out. */
    public synchronized void setPluginParam(String artifactId, String key, String value) {
        pluginParams.computeIfAbsent(artifactId, k -> new LinkedHashMap<>()).put(key, value);
    }

    /** A payer of communal services of the organization, with one service and one meter; returns its id. */
    public synchronized long addCommunalClient(String organizationId, String name, String personalAccount,
                                               String address, String service, BigDecimal balance) {
        long id = ids.incrementAndGet();
        JsonObject client = new JsonObject();
        client.addProperty("id", id);
        client.addProperty("name", name);
        client.addProperty("personalAccount", personalAccount);
        client.addProperty("address", address);
        JsonObject clientService = new JsonObject();
        clientService.addProperty("id", ids.incrementAndGet());
        clientService.addProperty("name", service);
        clientService.addProperty("balance", balance);
        clientService.addProperty("beginningBalance", balance);
        clientService.addProperty("payment", BigDecimal.ZERO);
        JsonObject meter = new JsonObject();
        meter.addProperty("id", ids.incrementAndGet());
        meter.addProperty("serviceId", clientService.get("id").getAsLong());
        meter.addProperty("number", "M-" + id);
        meter.add("indications", new JsonArray());
        JsonArray meters = new JsonArray();
        meters.add(meter);
        clientService.add("meters", meters);
        JsonArray services = new JsonArray();
        services.add(clientService);
        client.add("services", services);
        communalClients.put(id, client);
        communalClientOrganization.put(id, organizationId);
        return id;
    }

    /** A new order of the web shop for the trade object: one item, a client; returns its id. */
    public synchronized long addOnlineOrder(String tradeObjectId, String client, String phone, String address,
                                            String item, BigDecimal price, BigDecimal quantity) {
        long id = ids.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("organizationId", str(tradeObjects.get(tradeObjectId), "organizationId"));
        order.addProperty("tradeObjectId", tradeObjectId);
        order.addProperty("externalId", "web-" + id);
        order.addProperty("orderTime", now());
        order.addProperty("address", address);
        order.addProperty("paid", false);
        order.addProperty("totalAmount", price.multiply(quantity));
        order.addProperty("currentStatusType", "NEW");
        order.addProperty("currentStatusTime", now());
        order.addProperty("created", now());
        JsonObject buyer = new JsonObject();
        buyer.addProperty("id", ids.incrementAndGet());
        buyer.addProperty("fio", client);
        buyer.addProperty("phone", phone);
        buyer.addProperty("address", address);
        order.addProperty("clientId", buyer.get("id").getAsLong());
        JsonObject line = new JsonObject();
        line.addProperty("id", ids.incrementAndGet());
        line.addProperty("onlineOrderId", id);
        line.addProperty("description", item);
        line.addProperty("price", price);
        line.addProperty("quantity", quantity);
        line.addProperty("unitCode", 796);
        JsonArray items = new JsonArray();
        items.add(line);
        JsonObject container = new JsonObject();
        container.add("onlineOrder", order);
        container.add("client", buyer);
        container.add("onlineOrderItems", items);
        container.add("onlineOrderStatuses", new JsonArray());
        // the payments and their receipts come from the receipts the cash desks upload for it
        for (String list : new String[]{"onlineOrderPayments", "onlineOrderReceipts", "onlineOrderReceiptsItems",
                "onlineOrderReceiptsHistories"}) container.add(list, new JsonArray());
        // the ways the shop lets the order be paid
        JsonObject properties = new JsonObject();
        properties.addProperty("prepayment", true);
        properties.addProperty("credit", true);
        properties.addProperty("fullSettlement", true);
        container.add("properties", properties);
        orders.put(id, container);
        return id;
    }

    /** A notification of the back office, shown from now on. */
    /** A bank of the SBP providers list (its API address, e.g. the SBP stand-in's url()). */
    public synchronized void addSbpProvider(String name, String url) {
        JsonObject provider = new JsonObject();
        provider.addProperty("id", ids.incrementAndGet());
        provider.addProperty("name", name);
        provider.addProperty("url", url);
        provider.addProperty("created", now());
        sbpProviders.add(provider);
    }

    public synchronized void addNotification(String header, String body) {
        JsonObject notification = new JsonObject();
        notification.addProperty("id", ids.incrementAndGet());
        notification.addProperty("header", header);
        notification.addProperty("body", body);
        notification.addProperty("lifeStart", now());
        notification.addProperty("created", now());
        notifications.add(notification);
    }

    /** Every access token issued so far stops being good, as after its lifetime. */
    public synchronized void expireAccessTokens() {
        for (Map.Entry<String, Token> e : accessTokens.entrySet()) {
            e.setValue(new Token(e.getValue().login, 0));
        }
    }

    /** The sessions end: access tokens expire and refresh tokens are no longer honoured. */
    public synchronized void endSessions() {
        expireAccessTokens();
        refreshTokens.clear();
    }

    public synchronized void setTokenLifetime(long millis) {
        tokenLifetime = millis;
    }

    /** The card providers that the app registered (CardProviderInfoDto), in the order sent. */
    public synchronized List<JsonObject> cardProviders() {
        return new ArrayList<>(cardProviders);
    }

    // ----- dispatch -----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object result;
        int code = 200;
        try {
            synchronized (this) {
                if (path.startsWith(API)) {
                    Call call = new Call(exchange, path.substring(API.length()));
                    if (call.path.startsWith("protected/")) authorize(call);
                    result = api(call);
                } else if (path.startsWith(PLUGINS)) {
                    Call call = new Call(exchange, path.substring(PLUGINS.length()));
                    if (call.path.startsWith("protected/")) authorize(call);
                    result = plugins(call);
                } else if (path.startsWith(PROCESSING)) {
                    Call call = new Call(exchange, path.substring(PROCESSING.length()));
                    if (call.path.startsWith("protected/")) authorize(call);
                    result = processing(call);
                } else if (path.startsWith(COMMUNAL)) {
                    Call call = new Call(exchange, path.substring(COMMUNAL.length()));
                    if (call.path.startsWith("communal/")) authorize(call);
                    result = communal(call);
                } else {
                    throw new Reply(404, "not_found", "Нет такого адреса: " + path);
                }
            }
        } catch (Reply r) {
            code = r.code;
            result = r.body;
        } catch (RuntimeException e) {
            code = 400;
            result = new Reply(400, "bad_request", String.valueOf(e.getMessage())).body;
        }
        byte[] out;
        if (result instanceof byte[]) {
            out = (byte[]) result;
        } else if (result == null) {
            out = new byte[0];
        } else {
            out = gson.toJson(result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private void authorize(Call call) {
        String header = call.exchange.getRequestHeaders().getFirst("Authorization");
        Token token = header != null && header.startsWith("Bearer ") ? accessTokens.get(header.substring(7)) : null;
        if (token == null) {
            throw new Reply(401, "unauthorized", "Требуется авторизация");
        }
        if (token.expires < System.currentTimeMillis()) {
            throw new Reply(401, "invalid_token", "Срок действия токена истёк");
        }
        call.login = token.login;
    }

    // ----- cash desk API -----

    private Object api(Call c) {
        String[] v;
        if (c.is("POST", "oauth/token")) return token(c, multipart(c));
        if (c.is("GET", "version")) return "1.0";
        if ((v = c.match("GET", "version/desktop/{}")) != null) return 1;
        // sign-up and password reset by an SMS code (the code is always the last 4 digits of the phone)
        if ((v = c.match("GET", "registration/send_sms/{}")) != null) return smsSession(v[0]);
        if ((v = c.match("GET", "reset_password/send_sms/{}")) != null) return smsSession(v[0]);
        if (c.is("POST", "registration/confirm")) return register(c.json().getAsJsonObject());
        if (c.is("POST", "reset_password/confirm")) return confirmReset(c.json().getAsJsonObject());
        if (c.is("POST", "reset_password/change_pass")) return changePassword(c.json().getAsJsonObject());
        if (c.is("GET", "indicator")) return null;

        JsonObject user = users.get(c.login);
        if (c.is("GET", "protected/profiles")) return user;
        if (c.is("PUT", "protected/profiles")) {
            JsonObject edit = c.json().getAsJsonObject();
            for (String field : new String[]{"firstName", "lastName", "patronymic", "inn", "email", "pictureId"}) {
                if (edit.has(field)) user.add(field, edit.get(field));
            }
            return null;
        }
        if (c.is("POST", "protected/device_registration")) {
            JsonObject device = c.json().isJsonObject() ? c.json().getAsJsonObject() : new JsonObject();
            String token = UUID.randomUUID().toString();
            device.addProperty("deviceToken", token);
            devices.put(token, device);
            return device;
        }
        if (c.is("POST", "protected/organizations/list/read") || c.is("POST", "protected/organizations/list/read_all")) {
            JsonArray list = new JsonArray();
            for (JsonObject o : organizations.values()) if (isMember(c.login, str(o, "id"))) list.add(o);
            return list;
        }
        if (c.is("POST", "protected/organizations")) {
            JsonObject body = c.json().getAsJsonObject();
            JsonObject organization = body.getAsJsonObject("organization");
            String id = addOrganization(c.login, str(organization, "name"), str(organization, "inn"));
            for (Map.Entry<String, JsonElement> e : organization.entrySet()) {
                if (!e.getKey().equals("id")) organizations.get(id).add(e.getKey(), e.getValue());
            }
            return id;
        }
        if ((v = c.match("PUT", "protected/organizations/{}")) != null) {
            JsonObject organization = organization(c, v[0]);
            for (Map.Entry<String, JsonElement> e : c.json().getAsJsonObject().entrySet()) {
                if (!e.getKey().equals("id")) organization.add(e.getKey(), e.getValue());
            }
            return null;
        }
        if ((v = c.match("GET", "protected/organizations/{}/online_orders")) != null) {
            organization(c, v[0]);
            for (JsonObject o : orders.values()) if (v[0].equals(str(o.getAsJsonObject("onlineOrder"), "organizationId"))) return true;
            return false;
        }
        if ((v = c.match("POST", "protected/organizations/{}/leave")) != null) {
            organization(c, v[0]);
            members.get(v[0]).remove(c.login);
            return null;
        }
        if (c.is("GET", "protected/permissions/details")) {
            JsonObject organization = organization(c, c.q("organization_id"));
            JsonObject member = new JsonObject();
            member.addProperty("id", str(organization, "id") + ":" + user.get("id").getAsLong());
            member.addProperty("organizationId", str(organization, "id"));
            member.addProperty("userId", user.get("id").getAsLong());
            member.addProperty("invitationStatus", "ACCEPTED");
            boolean owner = members.get(str(organization, "id")).get(0).equals(c.login);
            member.addProperty("userRole", owner ? "OWNER" : "CASHIER");
            java.math.BigInteger permissions = new java.math.BigInteger("ffffffff", 16);
            // the owner holds every permission the app defines
            if (owner) for (com.melrinia.cashdesk.client.bean.Permission p : com.melrinia.cashdesk.client.bean.Permission.values()) permissions = permissions.setBit(p.getCode());
            member.addProperty("permissions", permissions);
            for (String field : new String[]{"firstName", "lastName", "patronymic", "inn"}) {
                if (user.has(field)) member.add(field, user.get(field));
            }
            return member;
        }
        // trade objects
        if (c.is("POST", "protected/trade_objects/list/read") || c.is("POST", "protected/trade_objects/list/read_all")) {
            organization(c, c.q("organization_id"));
            return select(tradeObjects.values(), "organizationId", c.q("organization_id"));
        }
        if (c.is("POST", "protected/trade_objects")) {
            JsonObject body = c.json().getAsJsonObject();
            organization(c, str(body, "organizationId"));
            String id = String.valueOf(ids.incrementAndGet());
            body.addProperty("id", id);
            tradeObjects.put(id, body);
            return id;
        }
        if ((v = c.match("PUT", "protected/trade_objects/{}")) != null) {
            JsonObject tradeObject = tradeObject(c, v[0]);
            for (Map.Entry<String, JsonElement> e : c.json().getAsJsonObject().entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("organizationId")) tradeObject.add(e.getKey(), e.getValue());
            }
            return null;
        }
        if ((v = c.match("DELETE", "protected/trade_objects/{}")) != null) {
            tradeObjects.remove(str(tradeObject(c, v[0]), "id"));
            return null;
        }
        // registers
        if (c.is("POST", "protected/kkms/list/read")) {
            organization(c, c.q("organization_id"));
            return select(kkms.values(), "organizationId", c.q("organization_id"));
        }
        if (c.is("POST", "protected/kkms")) {
            JsonObject kkm = c.json().getAsJsonObject();
            organization(c, str(kkm, "organizationId"));
            long id = ids.incrementAndGet();
            kkm.addProperty("id", String.valueOf(id));
            kkms.put(String.valueOf(id), kkm);
            return id;
        }
        if ((v = c.match("GET", "protected/kkms/{}")) != null) return kkm(c, v[0]);
        if ((v = c.match("PUT", "protected/kkms/{}")) != null) {
            JsonObject kkm = kkm(c, v[0]);
            for (Map.Entry<String, JsonElement> e : c.json().getAsJsonObject().entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("organizationId")) kkm.add(e.getKey(), e.getValue());
            }
            return null;
        }
        if ((v = c.match("DELETE", "protected/kkms/{}")) != null) {
            kkms.remove(str(kkm(c, v[0]), "id"));
            return null;
        }
        if ((v = c.match("POST", "protected/kkms/client_version/{}")) != null) {
            kkm(c, v[0]).addProperty("clientVersion", c.q("client_version"));
            return null;
        }
        if (c.is("POST", "protected/kkms/inn")) return null;
        // references
        if (c.is("GET", "protected/refs/sync")) {
            long since = c.q("unit_date") == null ? 0 : Long.parseLong(c.q("unit_date"));
            JsonObject refs = new JsonObject();
            JsonArray list = new JsonArray();
            long last = since;
            for (JsonObject u : units) {
                long changed = u.get("changed").getAsLong();
                if (changed > since) {
                    list.add(u);
                    last = Math.max(last, changed);
                }
            }
            refs.add("units", list);
            refs.addProperty("unitDate", last);
            return refs;
        }
        if (c.is("GET", "protected/refs/nomenclature/count")) {
            organization(c, c.q("organization_id"));
            List<JsonObject> changed = changedNomenclature(c, Long.MAX_VALUE);
            JsonObject count = new JsonObject();
            count.addProperty("refSize", changed.size());
            count.addProperty("beginDateRange", c.q("begin_date") == null ? 0 : Long.parseLong(c.q("begin_date")));
            long end = 0;
            for (JsonObject n : nomenclatures.values()) {
                if (c.q("organization_id").equals(str(n, "organizationId"))) end = Math.max(end, n.get("changed").getAsLong());
            }
            count.addProperty("endDateRange", end);
            return count;
        }
        if (c.is("GET", "protected/refs/nomenclature/sync")) {
            organization(c, c.q("organization_id"));
            List<JsonObject> changed = changedNomenclature(c,
                    c.q("end_date") == null ? Long.MAX_VALUE : Long.parseLong(c.q("end_date")));
            int offset = c.q("offset") == null ? 0 : Integer.parseInt(c.q("offset"));
            int limit = c.q("limit") == null ? changed.size() : Integer.parseInt(c.q("limit"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < changed.size() && i < offset + limit; i++) page.add(changed.get(i));
            return page;
        }
        if (c.is("POST", "protected/refs/contractor/sync") || c.is("POST", "protected/contractors/list")) {
            organization(c, c.q("organization_id"));
            return select(contractors, "organizationId", c.q("organization_id"));
        }
        if (c.is("POST", "protected/contractors")) {
            JsonObject contractor = c.json().getAsJsonObject().getAsJsonObject("item");
            organization(c, str(c.json().getAsJsonObject(), "organizationId"));
            contractor.addProperty("id", String.valueOf(ids.incrementAndGet()));
            contractor.addProperty("organizationId", str(c.json().getAsJsonObject(), "organizationId"));
            contractors.add(contractor);
            return null;
        }
        // nomenclature
        if (c.is("POST", "protected/nomenclatures")) {
            JsonObject request = c.json().getAsJsonObject();
            organization(c, str(request, "organizationId"));
            return saveNomenclature(str(request, "organizationId"), null, request.getAsJsonObject("item"));
        }
        if ((v = c.match("PUT", "protected/nomenclatures/{}")) != null) {
            JsonObject item = nomenclature(c, v[0]);
            if (!c.json().isJsonObject()) return null;
            return saveNomenclature(str(item, "organizationId"), item, c.json().getAsJsonObject());
        }
        if ((v = c.match("DELETE", "protected/nomenclatures/{}")) != null) {
            JsonObject item = nomenclature(c, v[0]);
            item.addProperty("status", "DELETED");
            item.addProperty("visible", false);
            item.addProperty("changed", now());
            return null;
        }
        if (c.is("POST", "protected/nomenclatures/list/read")) {
            organization(c, c.q("organization_id"));
            JsonArray found = new JsonArray();
            for (JsonElement id : c.json().getAsJsonArray()) {
                JsonObject item = nomenclatures.get(id.getAsLong());
                if (item != null && c.q("organization_id").equals(str(item, "organizationId"))) found.add(item);
            }
            return found;
        }
        if (c.is("POST", "protected/nomenclatures/list/delete")) {
            organization(c, c.q("organization_id"));
            nomenclatures.values().removeIf(n -> c.q("organization_id").equals(str(n, "organizationId")));
            return null;
        }
        // receipts
        if (c.is("POST", "protected/receipts")) {
            JsonObject request = c.json().getAsJsonObject();
            JsonObject receipt = request.getAsJsonObject("receipt");
            organization(c, str(receipt, "organizationId"));
            long id = ids.incrementAndGet();
            if (str(receipt, "onlineOrderId") != null) addOrderPayment(c, id, request);
            request.addProperty("owner", c.login);
            receipts.put(id, request);
            return id;
        }
        if (c.is("POST", "protected/receipts/list/read")) {
            organization(c, c.q("organization_id"));
            List<String> types = new ArrayList<>();
            if (c.json().isJsonArray()) for (JsonElement t : c.json().getAsJsonArray()) types.add(t.getAsString());
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, JsonObject> e : receipts.entrySet()) {
                JsonObject receipt = e.getValue().getAsJsonObject("receipt");
                long created = receipt.has("created") && !receipt.get("created").isJsonNull() ? receipt.get("created").getAsLong() : 0;
                if (!c.q("organization_id").equals(str(receipt, "organizationId"))) continue;
                if (c.q("begin_date") != null && created < Long.parseLong(c.q("begin_date"))) continue;
                if (c.q("end_date") != null && created > Long.parseLong(c.q("end_date"))) continue;
                // the body narrows the list to receipts of these trade objects (or of these types)
                if (!types.isEmpty() && str(receipt, "tradeObjectId") != null
                        && !types.contains(str(receipt, "tradeObjectId")) && !types.contains(str(receipt, "receiptType"))) continue;
                list.add(cloudReceipt(e.getKey(), receipt));
            }
            return list;
        }
        if ((v = c.match("GET", "protected/receipts/{}")) != null) {
            JsonObject request = receipts.get(Long.parseLong(v[0]));
            if (request == null) throw new Reply(404, "not_found", "Чек не найден");
            organization(c, str(request.getAsJsonObject("receipt"), "organizationId"));
            JsonObject container = new JsonObject();
            container.add("receipt", cloudReceipt(Long.parseLong(v[0]), request.getAsJsonObject("receipt")));
            container.add("receiptItemList", request.get("receiptItemList"));
            container.add("historyList", request.get("historyList"));
            container.add("mainPaymentId", request.get("mainPaymentId"));
            return container;
        }
        if (c.is("POST", "protected/receipts/resend")) {
            JsonObject resend = c.json().getAsJsonObject();
            JsonObject request = receipts.get(resend.get("receiptId").getAsLong());
            if (request == null) throw new Reply(404, "not_found", "Чек не найден");
            JsonObject receipt = request.getAsJsonObject("receipt");
            if (resend.has("email")) receipt.add("emailNotificationAddress", resend.get("email"));
            if (resend.has("phone")) receipt.add("phoneNotificationAddress", resend.get("phone"));
            receipt.addProperty("notified", true);
            return null;
        }
        if (c.is("POST", "protected/receipts/fiscal")) return null;
        // online orders
        if (c.is("POST", "protected/online_orders/list/read")) {
            JsonArray list = new JsonArray();
            for (JsonObject o : ordersOf(c)) list.add(o.get("onlineOrder"));
            return list;
        }
        if (c.is("POST", "protected/online_orders/list/read/details")) {
            JsonArray list = new JsonArray();
            if (c.q("page_number") != null) {
                // the issued and finished orders from the first order date on, a page (from 1) at a time
                long from = c.q("first_order_date") == null ? Long.MIN_VALUE : Long.parseLong(c.q("first_order_date"));
                int size = c.q("page_size") == null ? 20 : Integer.parseInt(c.q("page_size"));
                int skip = (Integer.parseInt(c.q("page_number")) - 1) * size;
                for (JsonObject o : ordersOf(c)) {
                    JsonObject order = o.getAsJsonObject("onlineOrder");
                    String status = str(order, "currentStatusType");
                    long time = order.has("orderTime") ? order.get("orderTime").getAsLong() : 0;
                    if (("ISSUED".equals(status) || "FINISHED".equals(status)) && time >= from && skip-- <= 0 && list.size() < size) list.add(o);
                }
                return list;
            }
            for (JsonObject o : ordersOf(c)) {
                if (c.q("external_id") == null || c.q("external_id").equals(str(o.getAsJsonObject("onlineOrder"), "externalId"))) list.add(o);
            }
            return list;
        }
        if (c.is("GET", "protected/online_orders/available") || c.is("GET", "protected/online_orders/my_orders")
                || c.is("GET", "protected/online_orders/finished")) {
            JsonArray list = new JsonArray();
            for (JsonObject o : ordersOf(c)) {
                JsonObject order = o.getAsJsonObject("onlineOrder");
                String person = str(order, "responsiblePersonLogin");
                boolean finished = "FINISHED".equals(str(order, "currentStatusType"));
                if (c.path.endsWith("available") ? person == null && !finished
                        : c.path.endsWith("my_orders") ? c.login.equals(person) && !finished
                        : c.login.equals(person) && finished) list.add(o);
            }
            return list;
        }
        if (c.is("GET", "protected/online_orders/lock_time")) return 15 * 60 * 1000L;
        if ((v = c.match("GET", "protected/online_orders/details/{}")) != null) return order(c, v[0]);
        if ((v = c.match("GET", "protected/online_orders/{}")) != null) return order(c, v[0]).get("onlineOrder");
        if ((v = c.match("PUT", "protected/online_orders/{}/full")) != null) {
            order(c, v[0]);
            orders.put(Long.parseLong(v[0]), c.json().getAsJsonObject());
            return null;
        }
        if (c.is("PUT", "protected/online_orders/list/full")) {
            for (JsonElement e : c.json().getAsJsonArray()) {
                JsonObject container = e.getAsJsonObject();
                String id = str(container.getAsJsonObject("onlineOrder"), "id");
                order(c, id);
                orders.put(Long.parseLong(id), container);
            }
            return null;
        }
        if ((v = c.match("PUT", "protected/online_orders/{}/status")) != null) {
            JsonObject container = order(c, v[0]);
            JsonObject status = c.json().getAsJsonObject();
            status.addProperty("id", ids.incrementAndGet());
            status.addProperty("onlineOrderId", Long.parseLong(v[0]));
            status.addProperty("userLogin", c.login);
            if (!status.has("statusDate")) status.addProperty("statusDate", now());
            if (!container.has("onlineOrderStatuses") || container.get("onlineOrderStatuses").isJsonNull()) {
                container.add("onlineOrderStatuses", new JsonArray());
            }
            container.getAsJsonArray("onlineOrderStatuses").add(status);
            JsonObject order = container.getAsJsonObject("onlineOrder");
            order.add("currentStatusType", status.get("statusType"));
            order.add("currentStatusTime", status.get("statusDate"));
            if ("DISTRIBUTED".equals(str(status, "statusType"))) order.addProperty("responsiblePersonLogin", c.login);
            return null;
        }
        // notifications, pictures and the rest
        if (c.is("POST", "protected/notifications/list/read")) {
            organization(c, c.q("organization_id"));
            JsonArray list = new JsonArray();
            long now = now();
            for (JsonObject n : notifications) {
                boolean live = (!n.has("lifeStart") || n.get("lifeStart").getAsLong() <= now)
                        && (!n.has("lifeEnd") || n.get("lifeEnd").getAsLong() >= now);
                if (live) list.add(n);
            }
            return list;
        }
        if (c.is("POST", "protected/pictures")) {
            long id = ids.incrementAndGet();
            pictures.put(id, multipartFile(c));
            return id;
        }
        if ((v = c.match("GET", "protected/pictures/{}")) != null) {
            byte[] picture = pictures.get(Long.parseLong(v[0]));
            if (picture == null) throw new Reply(404, "not_found", "Изображение не найдено");
            return picture;
        }
        if (c.is("POST", "protected/session/communal") || c.is("POST", "protected/session/communal_ces")) {
            organization(c, c.q("organization_id"));
            long time = c.q("time") == null ? now() : Long.parseLong(c.q("time"));
            return String.valueOf(time + 12 * 3600_000L);
        }
        if (c.is("POST", "protected/shared_kkms/sender/session")) {
            // the answer is the session's expiry time (epoch ms), as the caller reads it
            organization(c, c.q("organization_id"));
            long time = c.q("time") == null ? now() : Long.parseLong(c.q("time"));
            return String.valueOf(time + 12 * 3600_000L);
        }
        if (c.is("POST", "protected/card_providers")) {
            cardProviders.add(c.json().getAsJsonObject());
            return ids.incrementAndGet();
        }
        if (c.is("POST", "protected/exchange/upload/logs")) return null;
        if (c.is("GET", "protected/balance")) return BigDecimal.ZERO;
        throw new Reply(404, "not_found", "Нет такого метода: " + c.method + " " + c.path);
    }

    // ----- plugins API: marketplace, plugin settings and the communal plugins -----

    private Object plugins(Call c) {
        String[] v;
        if (c.is("GET", "marketplace/provider/list/read")) {
            JsonArray list = new JsonArray();
            for (JsonObject p : sbpProviders) list.add(p);
            return list;
        }
        if ((v = c.match("GET", "protected/{}/config")) != null) {
            JsonArray list = new JsonArray();
            Map<String, String> params = pluginParams.get(v[0]);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    JsonObject param = new JsonObject();
                    param.addProperty("key", e.getKey());
                    param.addProperty("value", e.getValue());
                    list.add(param);
                }
            }
            return list;
        }
        if ((v = c.match("POST", "protected/{}/execute/communal/client/list/read")) != null) {
            organization(c, c.q("organization_id"));
            return findCommunalClients(c.q("organization_id"), c.json().getAsJsonObject());
        }
        if ((v = c.match("POST", "protected/{}/execute/communal/client/details")) != null) {
            organization(c, c.q("organization_id"));
            String account = str(c.json().getAsJsonObject(), "personalAccount");
            for (Map.Entry<Long, JsonObject> e : communalClients.entrySet()) {
                if (account != null && account.equals(str(e.getValue(), "personalAccount"))) return e.getValue();
            }
            throw new Reply(404, "not_found", "Лицевой счёт не найден");
        }
        if ((v = c.match("POST", "protected/{}/execute/communal/indications")) != null) {
            organization(c, c.q("organization_id"));
            return addIndication(Long.parseLong(c.q("meter_id")), new BigDecimal(c.q("difference")));
        }
        if ((v = c.match("POST", "protected/{}/execute/communal/payment")) != null
                || (v = c.match("POST", "protected/{}/execute/communal/payment/auto")) != null) {
            organization(c, c.q("organization_id"));
            addCommunalPayment(c.json().getAsJsonObject());
            return null;
        }
        if ((v = c.match("POST", "protected/{}/execute/communal/refund/{}")) != null) {
            organization(c, c.q("organization_id"));
            refundCommunalPayment(v[1]);
            return null;
        }
        throw new Reply(404, "not_found", "Нет такого метода: " + c.method + " " + c.path);
    }

    // ----- fiscal processing -----

    private Object processing(Call c) {
        String[] v;
        if (c.is("POST", "oauth/token")) {
            Map<String, List<String>> form = form(new String(c.body, StandardCharsets.UTF_8));
            String token = first(form, "token");
            if (!"token".equals(first(form, "grant_type")) || token == null || token.isEmpty()) {
                throw new Reply(400, "invalid_grant", "Неверный токен подключения");
            }
            JsonObject connector = connectors.get(token);
            if (connector == null) {
                connector = new JsonObject();
                connector.addProperty("id", ids.incrementAndGet());
                connector.addProperty("token", token);
                connector.addProperty("status", "ACTIVE");
                connector.addProperty("created", now());
                connectors.put(token, connector);
            }
            // Any non-empty token is accepted here and becomes an ACTIVE connector the first time
            // it is seen, whereas the processing grants access only for connectors it already
            // knows. The caller then acts as "connector:" followed by that token.
            return issue("connector:" + token);
        }
        JsonObject connector = connectors.get(c.login.substring("connector:".length()));
        if (c.is("GET", "protected/connectors")) return connector;
        if (c.is("POST", "protected/kkms")) {
            JsonObject kkm = c.json().getAsJsonObject();
            long id = ids.incrementAndGet();
            kkm.addProperty("id", id);
            kkm.addProperty("connector", str(connector, "id"));
            kkms.put("fp:" + id, kkm);
            JsonObject queue = new JsonObject();
            queue.addProperty("kkmId", id);
            queue.addProperty("commandQueue", "kkm." + id + ".commands");
            JsonArray receiptQueues = new JsonArray();
            receiptQueues.add("kkm." + id + ".receipts");
            queue.add("receiptQueues", receiptQueues);
            return queue;
        }
        if (c.is("POST", "protected/documents/registration/receipts")) {
            String key = c.exchange.getRequestHeaders().getFirst("Idempotency-Key");
            if (key != null && idempotency.containsKey(key)) return idempotency.get(key);
            long id = ids.incrementAndGet();
            JsonObject document = new JsonObject();
            document.addProperty("id", id);
            document.addProperty("idempotencyKey", key);
            document.addProperty("type", "RECEIPT");
            document.add("request", c.json());
            document.addProperty("connector", str(connector, "id"));
            documents.put(id, document);
            if (key != null) idempotency.put(key, id);
            // with a register of the connector's own it waits in its queue, else the cloud register takes it
            boolean ownRegister = false;
            for (JsonObject kkm : kkms.values()) ownRegister |= str(connector, "id").equals(str(kkm, "connector"));
            if (ownRegister) document.addProperty("status", "QUEUE");
            else fiscalize(document, null);
            return id;
        }
        if ((v = c.match("GET", "protected/documents/{}")) != null) return document(connector, v[0]);
        if ((v = c.match("GET", "protected/documents/registration/{}")) != null) {
            JsonObject document = document(connector, v[0]);
            if ("QUEUE".equals(str(document, "status"))) {
                document.addProperty("status", "REGISTRATION");
                document.addProperty("kkmId", Long.parseLong(c.q("kkmId")));
            }
            return document;
        }
        if ((v = c.match("PUT", "protected/documents/registration/{}/success")) != null) {
            fiscalize(document(connector, v[0]), c.json().getAsJsonObject());
            return null;
        }
        if ((v = c.match("PUT", "protected/documents/registration/{}/fail")) != null) {
            JsonObject document = document(connector, v[0]);
            document.addProperty("status", "FAIL");
            document.add("response", c.json().getAsJsonObject().get("response"));
            return null;
        }
        throw new Reply(404, "not_found", "Нет такого метода: " + c.method + " " + c.path);
    }

    private void fiscalize(JsonObject document, JsonObject result) {
        BigDecimal total = BigDecimal.ZERO;
        JsonObject receipt = document.getAsJsonObject("request");
        if (receipt != null && receipt.has("total")) {
            total = receipt.get("total").getAsBigDecimal();
        } else if (receipt != null && receipt.has("items")) {
            for (JsonElement e : receipt.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("total")) total = total.add(item.get("total").getAsBigDecimal());
                else if (item.has("price") && item.has("quantity")) {
                    total = total.add(item.get("price").getAsBigDecimal().multiply(item.get("quantity").getAsBigDecimal()));
                }
            }
        }
        if (result == null) {
            // Without a register's result, the fiscal data are made up here. Document numbers come
            // from one counter for the whole server, every document gets the same drive number,
            // and the sign depends on the document id alone. A fiscal drive numbers its own
            // documents and computes the sign over each document's data.
            result = new JsonObject();
            result.addProperty("fiscalDocument", ++fiscalDocumentNumber);
            result.addProperty("fiscalDrive", 9999078900001234L);
            result.addProperty("fiscalSign", Math.abs((document.get("id").getAsLong() * 2654435761L) % 4294967296L));
            result.addProperty("fiscalTime", now());
            result.addProperty("fiscalAmount", total);
        }
        for (String field : new String[]{"fiscalAmount", "fiscalDocument", "fiscalTime"}) {
            if (result.has(field)) document.add(field, result.get(field));
        }
        if (result.has("fiscalDrive")) document.addProperty("fiscalDrive", result.get("fiscalDrive").getAsString());
        if (result.has("fiscalSign")) document.addProperty("fiscalSign", result.get("fiscalSign").getAsString());
        if (result.has("response") && result.get("response").isJsonObject()) document.add("response", result.get("response"));
        document.addProperty("status", "SUCCESS");
    }

    private JsonObject document(JsonObject connector, String id) {
        JsonObject document = documents.get(Long.parseLong(id));
        if (document == null || !str(connector, "id").equals(str(document, "connector"))) {
            throw new Reply(404, "not_found", "Документ не найден");
        }
        return document;
    }

    // ----- communal payments server -----

    private Object communal(Call c) {
        String[] v;
        if (c.is("POST", "oauth/token")) return token(c, form(new String(c.body, StandardCharsets.UTF_8)));
        if (c.is("POST", "communal/organizations/list/read")) {
            JsonArray list = new JsonArray();
            for (JsonObject o : organizations.values()) {
                if (!isMember(c.login, str(o, "id"))) continue;
                JsonObject organization = new JsonObject();
                organization.addProperty("id", Long.parseLong(str(o, "id")));
                for (String field : new String[]{"name", "address", "inn", "kpp"}) {
                    if (o.has(field)) organization.add(field, o.get(field));
                }
                list.add(organization);
            }
            return list;
        }
        if ((v = c.match("GET", "communal/clients/{}")) != null) {
            JsonObject client = communalClients.get(Long.parseLong(v[0]));
            if (client == null || !isMember(c.login, communalClientOrganization.get(Long.parseLong(v[0])))) {
                throw new Reply(404, "not_found", "Абонент не найден");
            }
            return client;
        }
        if (c.is("POST", "communal/indications")) {
            return addIndication(Long.parseLong(c.q("meter_id")), new BigDecimal(c.q("difference")));
        }
        if (c.is("POST", "communal/payment")) return addCommunalPayment(c.json().getAsJsonObject());
        if (c.is("POST", "communal/refund")) {
            refundCommunalPayment(str(c.json().getAsJsonObject(), "paymentId"));
            return null;
        }
        throw new Reply(404, "not_found", "Нет такого метода: " + c.method + " " + c.path);
    }

    private JsonArray findCommunalClients(String organizationId, JsonObject filter) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, JsonObject> e : communalClients.entrySet()) {
            if (!organizationId.equals(communalClientOrganization.get(e.getKey()))) continue;
            JsonObject client = e.getValue();
            String name = str(client, "name").toLowerCase();
            String address = String.valueOf(str(client, "address")).toLowerCase();
            boolean fits = filter.has("personalAccount") ? str(filter, "personalAccount").equals(str(client, "personalAccount")) : true;
            for (String field : new String[]{"surname", "name", "patronymic"}) {
                if (filter.has(field) && !str(filter, field).isEmpty()) fits &= name.contains(str(filter, field).toLowerCase());
            }
            for (String field : new String[]{"region", "city", "street", "house"}) {
                if (filter.has(field) && !str(filter, field).isEmpty()) fits &= address.contains(str(filter, field).toLowerCase());
            }
            if (fits) {
                JsonObject found = new JsonObject();
                for (String field : new String[]{"id", "name", "address", "personalAccount"}) found.add(field, client.get(field));
                list.add(found);
            }
        }
        return list;
    }

    private Object addIndication(long meterId, BigDecimal difference) {
        for (JsonObject client : communalClients.values()) {
            for (JsonElement s : client.getAsJsonArray("services")) {
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("meters")) {
                    JsonObject meter = m.getAsJsonObject();
                    if (meter.get("id").getAsLong() != meterId) continue;
                    JsonArray indications = meter.getAsJsonArray("indications");
                    BigDecimal last = indications.size() == 0 ? BigDecimal.ZERO
                            : indications.get(indications.size() - 1).getAsJsonObject().get("value").getAsBigDecimal();
                    JsonObject indication = new JsonObject();
                    indication.addProperty("id", ids.incrementAndGet());
                    indication.addProperty("meterId", meterId);
                    indication.addProperty("date", now());
                    indication.addProperty("value", last.add(difference));
                    indications.add(indication);
                    return null;
                }
            }
        }
        throw new Reply(404, "not_found", "Прибор учёта не найден");
    }

    /** Records a payment (amounts in kopecks) against the client's service; returns its id. */
    private long addCommunalPayment(JsonObject payment) {
        long id = ids.incrementAndGet();
        payment.addProperty("payId", id);
        communalPayments.add(payment);
        applyPayment(payment, BigDecimal.ONE);
        return id;
    }

    private void refundCommunalPayment(String paymentOrExternalId) {
        for (JsonObject payment : communalPayments) {
            if (paymentOrExternalId != null && (paymentOrExternalId.equals(str(payment, "payId"))
                    || paymentOrExternalId.equals(str(payment, "externalId")))) {
                if (payment.has("refunded")) throw new Reply(400, "bad_request", "Платёж уже возвращён");
                payment.addProperty("refunded", true);
                applyPayment(payment, BigDecimal.ONE.negate());
                return;
            }
        }
        throw new Reply(404, "not_found", "Платёж не найден");
    }

    private void applyPayment(JsonObject payment, BigDecimal sign) {
        JsonObject client = null;
        if (payment.has("clientId") && !payment.get("clientId").isJsonNull()) client = communalClients.get(payment.get("clientId").getAsLong());
        if (client == null) {
            for (JsonObject c : communalClients.values()) {
                if (str(c, "personalAccount").equals(str(payment, "personalAccount"))) client = c;
            }
        }
        if (client == null || !payment.has("amount")) return;
        BigDecimal rubles = payment.get("amount").getAsBigDecimal().movePointLeft(2).multiply(sign);
        for (JsonElement s : client.getAsJsonArray("services")) {
            JsonObject service = s.getAsJsonObject();
            boolean fits = !payment.has("serviceId") || payment.get("serviceId").isJsonNull()
                    || payment.get("serviceId").getAsLong() == service.get("id").getAsLong();
            if (fits) {
                service.addProperty("payment", service.get("payment").getAsBigDecimal().add(rubles));
                service.addProperty("balance", service.get("balance").getAsBigDecimal().subtract(rubles));
                return;
            }
        }
    }

    // ----- accounts -----

    private Object token(Call c, Map<String, List<String>> form) {
        String grant = first(form, "grant_type");
        if ("password".equals(grant)) {
            String login = login(first(form, "username"));
            String password = first(form, "password");
            // the app sends the SHA-256 hex of the password, or the password itself when set to plain text
            String stored = passwords.get(login);
            if (stored == null || password == null || !(password.equalsIgnoreCase(stored) || sha256(password).equals(stored))) {
                throw new Reply(400, "invalid_grant", "Неверный логин или пароль");
            }
            return issue(login);
        }
        if ("refresh_token".equals(grant)) {
            Token refresh = refreshTokens.remove(String.valueOf(first(form, "refresh_token")));
            if (refresh == null) throw new Reply(401, "invalid_token", "Неверный токен обновления");
            return issue(refresh.login);
        }
        throw new Reply(400, "unsupported_grant_type", "Неизвестный способ авторизации: " + grant);
    }

    private JsonObject issue(String login) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(login, System.currentTimeMillis() + tokenLifetime));
        refreshTokens.put(refresh, new Token(login, Long.MAX_VALUE));
        JsonObject response = new JsonObject();
        response.addProperty("access_token", access);
        response.addProperty("refresh_token", refresh);
        response.addProperty("token_type", "bearer");
        response.addProperty("expires_in", tokenLifetime / 1000);
        return response;
    }

    private String smsSession(String phone) {
        String session = UUID.randomUUID().toString();
        smsSessions.put(session, login(phone));
        return session;
    }

    private String smsLogin(JsonObject request, String loginField) {
        String session = str(request, "sessionId");
        String login = smsSessions.get(session);
        String digits = login == null ? "" : login.replaceAll("\\D", "");
        if (login == null || (loginField != null && request.has(loginField) && !login.equals(login(str(request, loginField))))
                || !digits.endsWith(String.valueOf(str(request, "confirmationCode")))
                || String.valueOf(str(request, "confirmationCode")).length() != 4) {
            throw new Reply(400, "bad_request", "Неверный код подтверждения");
        }
        return login;
    }

    private Object register(JsonObject request) {
        String login = smsLogin(request, null);
        smsSessions.remove(str(request, "sessionId"));
        JsonObject info = request.getAsJsonObject("userInfo");
        if (users.containsKey(login)) throw new Reply(400, "bad_request", "Пользователь уже зарегистрирован");
        JsonObject user = new JsonObject();
        user.addProperty("id", ids.incrementAndGet());
        user.addProperty("login", login);
        if (info != null) {
            for (String field : new String[]{"firstName", "lastName", "patronymic", "inn", "email"}) {
                if (info.has(field)) user.add(field, info.get(field));
            }
            if (info.has("password")) passwords.put(login, str(info, "password"));
        }
        users.put(login, user);
        return null;
    }

    // the confirmed SMS code gives a signature, which the password change brings as its confirmation code
    private String confirmReset(JsonObject request) {
        String login = smsLogin(request, "login");
        smsSessions.remove(str(request, "sessionId"));
        String signature = UUID.randomUUID().toString();
        resetSignatures.put(signature, login);
        return signature;
    }

    private Object changePassword(JsonObject request) {
        String login = resetSignatures.get(String.valueOf(str(request, "confirmationCode")));
        if (login == null || !login.equals(login(str(request, "login")))) {
            throw new Reply(400, "bad_request", "Неверный код подтверждения");
        }
        if (!users.containsKey(login)) throw new Reply(400, "bad_request", "Пользователь не найден");
        resetSignatures.remove(str(request, "confirmationCode"));
        // the new password comes as the Base64 of its SHA-256; kept as hex, as a sign-in sends it
        StringBuilder hex = new StringBuilder();
        for (byte b : java.util.Base64.getDecoder().decode(str(request, "password"))) hex.append(String.format("%02x", b & 0xFF));
        passwords.put(login, hex.toString());
        return null;
    }

    private boolean isMember(String login, String organizationId) {
        List<String> logins = members.get(organizationId);
        return logins != null && logins.contains(login);
    }

    // ----- lookups that check the caller's rights -----

    private JsonObject organization(Call c, String id) {
        JsonObject organization = id == null ? null : organizations.get(id);
        if (organization == null) throw new Reply(400, "bad_request", "Организация не найдена: " + id);
        if (!isMember(c.login, id)) throw new Reply(403, "forbidden", "Нет доступа к организации");
        return organization;
    }

    private JsonObject tradeObject(Call c, String id) {
        JsonObject tradeObject = tradeObjects.get(id);
        if (tradeObject == null) throw new Reply(404, "not_found", "Торговый объект не найден");
        organization(c, str(tradeObject, "organizationId"));
        return tradeObject;
    }

    private JsonObject kkm(Call c, String id) {
        JsonObject kkm = kkms.get(id);
        if (kkm == null) throw new Reply(404, "not_found", "Касса не найдена");
        organization(c, str(kkm, "organizationId"));
        return kkm;
    }

    private JsonObject nomenclature(Call c, String id) {
        JsonObject item = nomenclatures.get(Long.parseLong(id));
        if (item == null) throw new Reply(404, "not_found", "Товар не найден");
        organization(c, str(item, "organizationId"));
        return item;
    }

    private JsonObject order(Call c, String id) {
        JsonObject container = orders.get(Long.parseLong(id));
        if (container == null) throw new Reply(404, "not_found", "Заказ не найден");
        organization(c, str(container.getAsJsonObject("onlineOrder"), "organizationId"));
        return container;
    }

    /**
     * The payment that a receipt uploaded for an order makes: its lines' calculation method (full
     * settlement where they give none), their sum (negative for a return, which names the payment it
     * returns); the receipt, its lines and history join the order, which is paid once its payments
     * cover its total.
     */
    private void addOrderPayment(Call c, long receiptId, JsonObject request) {
        JsonObject receipt = request.getAsJsonObject("receipt");
        JsonObject container = order(c, str(receipt, "onlineOrderId"));
        JsonObject order = container.getAsJsonObject("onlineOrder");
        BigDecimal total = BigDecimal.ZERO;
        String method = null;
        for (JsonElement e : request.getAsJsonArray("receiptItemList")) {
            JsonObject line = e.getAsJsonObject();
            total = total.add(line.has("total") ? line.get("total").getAsBigDecimal()
                    : line.get("price").getAsBigDecimal().multiply(line.get("quantity").getAsBigDecimal()));
            if (method == null) method = str(line, "calculationMethod");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", ids.incrementAndGet());
        payment.add("mainPaymentId", request.get("mainPaymentId"));
        payment.add("onlineOrderId", order.get("id"));
        payment.addProperty("calculationMethod", method == null ? "FULL_PAY" : method);
        payment.addProperty("receiptId", receiptId);
        payment.addProperty("total", "SALE_RETURN".equals(str(receipt, "receiptType")) ? total.negate() : total);
        payment.addProperty("created", now());
        payment.addProperty("changed", now());
        container.getAsJsonArray("onlineOrderPayments").add(payment);
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonElement e : container.getAsJsonArray("onlineOrderPayments")) {
            paid = paid.add(e.getAsJsonObject().get("total").getAsBigDecimal());
        }
        order.addProperty("paid", paid.compareTo(order.get("totalAmount").getAsBigDecimal()) >= 0);
        container.getAsJsonArray("onlineOrderReceipts").add(cloudReceipt(receiptId, receipt));
        for (String[] list : new String[][]{{"receiptItemList", "onlineOrderReceiptsItems"}, {"historyList", "onlineOrderReceiptsHistories"}}) {
            if (!request.has(list[0]) || !request.get(list[0]).isJsonArray()) continue;
            for (JsonElement e : request.getAsJsonArray(list[0])) {
                JsonObject copy = e.getAsJsonObject().deepCopy();
                copy.addProperty("receiptId", receiptId);
                container.getAsJsonArray(list[1]).add(copy);
            }
        }
    }

    private List<JsonObject> ordersOf(Call c) {
        organization(c, c.q("organization_id"));
        List<String> tradeObjectIds = c.qs("trade_object_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject container : orders.values()) {
            JsonObject order = container.getAsJsonObject("onlineOrder");
            if (c.q("organization_id").equals(str(order, "organizationId"))
                    && (tradeObjectIds.isEmpty() || tradeObjectIds.contains(str(order, "tradeObjectId")))) {
                list.add(container);
            }
        }
        return list;
    }

    private long saveNomenclature(String organizationId, JsonObject old, JsonObject item) {
        long id = old != null ? old.get("id").getAsLong() : item.has("id") ? item.get("id").getAsLong() : ids.incrementAndGet();
        if (old != null) {
            for (Map.Entry<String, JsonElement> e : item.entrySet()) old.add(e.getKey(), e.getValue());
            item = old;
        }
        item.addProperty("id", id);
        item.addProperty("organizationId", organizationId);
        if (!item.has("created")) item.addProperty("created", now());
        // a new good is not marked unless it was given a mark type, and sells in each trade object
        // of the organization at its selling price
        if (!item.has("markType")) item.addProperty("markType", "UNKNOWN");
        if (!item.has("tradeObjectRelations")) {
            JsonArray relations = new JsonArray();
            for (JsonElement shop : select(tradeObjects.values(), "organizationId", organizationId)) {
                JsonObject relation = new JsonObject();
                relation.addProperty("organizationId", organizationId);
                relation.addProperty("tradeObjectId", str(shop.getAsJsonObject(), "id"));
                relation.addProperty("nomenclatureId", id);
                relation.add("sellingPrice", item.get("sellingPrice"));
                relations.add(relation);
            }
            item.add("tradeObjectRelations", relations);
        }
        // a strictly growing change time, so a sync from the last version finds each change once
        long changed = now();
        for (JsonObject n : nomenclatures.values()) changed = Math.max(changed, n.get("changed").getAsLong() + 1);
        item.addProperty("changed", changed);
        nomenclatures.put(id, item);
        return id;
    }

    private List<JsonObject> changedNomenclature(Call c, long end) {
        long begin = c.q("begin_date") == null ? Long.MIN_VALUE : Long.parseLong(c.q("begin_date"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : nomenclatures.values()) {
            long changed = n.get("changed").getAsLong();
            if (c.q("organization_id").equals(str(n, "organizationId")) && changed > begin && changed <= end) list.add(n);
        }
        list.sort((a, b) -> Long.compare(a.get("changed").getAsLong(), b.get("changed").getAsLong()));
        return list;
    }

    /** The receipt as the cloud lists it: under the cloud's id, with the app's own id as external id. */
    private JsonObject cloudReceipt(long id, JsonObject receipt) {
        JsonObject copy = receipt.deepCopy();
        if (receipt.has("id")) copy.add("externalId", receipt.get("id"));
        copy.addProperty("id", id);
        return copy;
    }

    // ----- helpers -----

    private static JsonObject unit(long code, String name, String symbol) {
        JsonObject unit = new JsonObject();
        unit.addProperty("code", code);
        unit.addProperty("name", name);
        unit.addProperty("symbolNationalUnit", symbol);
        unit.addProperty("codeNationalUnit", String.valueOf(code));
        unit.addProperty("changed", 1L);
        return unit;
    }

    private static JsonArray select(Iterable<JsonObject> items, String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) if (value != null && value.equals(str(item, field))) list.add(item);
        return list;
    }

    private static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) return null;
        JsonElement e = o.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** A phone login in the one form "+7XXXXXXXXXX"; any other login in lower case. */
    static String login(String login) {
        if (login == null) return null;
        String trimmed = login.trim();
        if (trimmed.matches("^[+0-9()\\-\\s]+$")) {
            String digits = trimmed.replaceAll("\\D", "");
            if (digits.length() == 11 && (digits.startsWith("7") || digits.startsWith("8"))) return "+7" + digits.substring(1);
            if (digits.length() == 10) return "+7" + digits;
            return digits;
        }
        return trimmed.toLowerCase();
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, List<String>> form(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    private static String first(Map<String, List<String>> map, String key) {
        List<String> values = map.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, List<String>> multipart(Call c) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (Object[] part : parts(c)) {
            map.computeIfAbsent((String) part[0], k -> new ArrayList<>())
                    .add(new String((byte[]) part[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The first file part of a multipart/form-data body. */
    private static byte[] multipartFile(Call c) {
        for (Object[] part : parts(c)) if (part[2] != null) return (byte[]) part[1];
        throw new Reply(400, "bad_request", "Нет файла");
    }

    /** Each part as {name, content, filename}. */
    private static List<Object[]> parts(Call c) {
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        List<Object[]> parts = new ArrayList<>();
        if (type == null || !type.contains("boundary=")) return parts;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.add(new Object[]{name.group(1), content.getBytes(StandardCharsets.ISO_8859_1),
                        file.find() ? file.group(1) : null});
            }
        }
        return parts;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
