/*
 * Stand-in for the app's own backend (the /dian/ API) and for the partner API, neither of which can
 * be had here. A small working replacement on the JDK's HttpServer: it keeps users, tokens and
 * stores in memory and answers every request from that state. Errors go out in their own
 * envelope, {"error": "message"}, which ApiResponseException turns into an exception.
 *
 * Start it on 127.0.0.1:  mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendStub [-Dport=PORT]
 */
package backend;

import com.example.kingnew.model.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStub {

    /** One endpoint: answers a request with an object sent as JSON, or with image bytes. */
    public interface Api {
        Object answer(Request request) throws Exception;
    }

    /** A request's parameters (query, form or JSON body) and the user its token belongs to. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public User user;

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public User user() throws Refused {
            if (user == null) {
                throw new Refused("请先登录");
            }
            return user;
        }
    }

    /** A refusal: answered as {"error": message}. */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    public static class User {
        public String userId;
        public String phone;
        public String password;
        public String name = "";
        public String companyId;
        public String groupId;
        public boolean vipOpen;
        public final List<Store> stores = new ArrayList<>();
        public final Map<String, BankApi.Account> bankAccounts = new ConcurrentHashMap<>();
        public final Map<String, SupplierApi.Supplier> suppliers = new ConcurrentHashMap<>();
    }

    public static class Store {
        public String storeId;
        public String name;
        public String contactInfo = "";
        /** The store's address as the app posts it (addressId, region names and codes, street1); null until one is saved. */
        public JsonObject address;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private int nextId = 1000;

    public BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        addUser(Constants.ExperienceZH, Constants.ExperienceMM, "体验店");
        on("/dian/organization/update-store-name", this::updateStoreName);
        RecycleApi.register(this);
        BankApi.register(this);
        BookkeepingApi.register(this);
        StoreApi.register(this);
        SupplierApi.register(this);
        AccountApi.register(this);
        ReportApi.register(this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(Integer.getInteger("port", 8080));
        System.out.println("backend stand-in on " + stub.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String path, Api api) {
        apis.put(path, api);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Registers an account with one store, as sign-up does. */
    public synchronized User addUser(String phone, String password, String storeName) {
        User user = new User();
        user.userId = newId();
        user.phone = phone;
        user.password = password;
        user.companyId = newId();
        user.groupId = newId();
        Store store = new Store();
        store.storeId = newId();
        store.name = storeName;
        user.stores.add(store);
        users.put(phone, user);
        return user;
    }

    /** Issues a new token for the user; requests carrying it act as that user. */
    public String issueToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private Object updateStoreName(Request request) throws Refused {
        User user = request.user();
        String name = request.get("name");
        if (name.isEmpty()) {
            throw new Refused("店铺名不能为空");
        }
        Store target = null;
        for (Store store : user.stores) {
            if (store.storeId.equals(request.get("storeId"))) {
                target = store;
            } else if (store.name.equals(name)) {
                throw new Refused("店铺已存在");
            }
        }
        if (target == null) {
            throw new Refused("店铺不存在");
        }
        target.name = name;
        return Map.of("code", 200, "storeId", target.storeId, "name", name);
    }

    /** The partner API's GET: answers with the domain, interface and query it was asked. */
    private Object partner(Request request) {
        String[] parts = request.path.split("/");
        return Map.of("code", 200, "domain", parts[2], "api", parts[3], "data", request.params);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(path);
        readParams(exchange.getRequestURI().getRawQuery(), request.params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                request.params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else {
            readParams(body, request.params);
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        request.user = token == null ? null : tokens.get(token);
        Api api = path.startsWith("/partner/") && path.split("/").length == 4 ? this::partner : apis.get(path);
        int status = 200;
        Object answer;
        try {
            answer = api == null ? Map.of("error", "no such interface: " + path) : api.answer(request);
            if (api == null) {
                status = 404;
            }
        } catch (Refused e) {
            answer = Map.of("error", e.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = Map.of("error", String.valueOf(e));
        }
        byte[] bytes;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            bytes = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readParams(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
