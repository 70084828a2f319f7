/*
 * Stand-in for the POS back end and the services it names (http://app.retail.example/,
 * http://pos.example/, https://pos-api.example/, https://pos.shop.example/, https://mpos.example/,
 * ...): servers that can't be had here. One small working replacement on this machine, plain Java
 * on the JDK's com.sun.net.httpserver, with its state in memory, seeded from the data files under
 * stubs/data. The app's URLs stay as they are: the JVM's hosts file (stubs/hosts) sends every host
 * name to the address this server listens on, port 80 for HTTP and 443 for HTTPS.
 *
 * Every request the app sends carries a field "id" (form or multipart), and the answer is chosen by
 * it, whatever the path; the few calls without one (images, the payment checksum) by their path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {

    /** One server per JVM: each Robolectric sandbox loads its own copy of this class. */
    private static final String STARTED = "stubserver.instance";

    /** Answers one call from its fields and the server's state. */
    public interface Api {
        Object answer(Request request) throws Exception;
    }

    private final Map<String, Api> byId = new HashMap<String, Api>();
    private final Map<String, Api> byPath = new HashMap<String, Api>();
    /** calls the app makes before login, whatever stale token it sends */
    private final Set<String> withoutSession = new HashSet<String>();
    private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
    /** session token -> the user row it was issued to */
    final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    final Path data;

    private StubServer(Path data) {
        this.data = data;
        AccountApi.register(this);
        DistributorApi.register(this);
        GeoApi.register(this);
        OrderStartApi.register(this);
        PushApi.register(this);
        CatalogueApi.register(this);
        OrdersApi.register(this);
        PaymentApi.register(this);
        KycApi.register(this);
        PromotionApi.register(this);
        RegistrationApi.register(this);
        CourierApi.register(this);
    }

    /** Starts the server once for this JVM and returns it. */
    public static StubServer start() throws Exception {
        synchronized (System.getProperties()) {
            Object running = System.getProperties().get(STARTED);
            if (running instanceof StubServer) {
                return (StubServer) running;
            }
            if (running != null) {
                throw new IllegalStateException("the stand-in server runs in another class loader");
            }
            StubServer server = new StubServer(Paths.get(System.getProperty("stub.data", "stubs/data")));
            server.listen();
            System.getProperties().put(STARTED, server);
            return server;
        }
    }

    void onId(String id, Api api) {
        byId.put(id, api);
    }

    void onIdWithoutSession(String id, Api api) {
        byId.put(id, api);
        withoutSession.add(id);
    }

    void onPath(String path, Api api) {
        byPath.put(path, api);
    }

    /** Serves each file of a folder of stubs/data at urlPrefix + its name. */
    void serveFiles(String urlPrefix, String folder) {
        File[] files = data.resolve(folder).toFile().listFiles(File::isFile);
        for (final File file : files == null ? new File[0] : files) {
            onPath(urlPrefix + file.getName(), request -> Files.readAllBytes(file.toPath()));
        }
    }

    /** The rows of stubs/data/<name>.json (none when there is no such file), loaded on first use and then kept in memory. */
    public synchronized JSONArray table(String name) throws IOException {
        JSONArray rows = tables.get(name);
        if (rows == null) {
            Path file = data.resolve(name + ".json");
            try {
                rows = Files.exists(file) ? new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)) : new JSONArray();
            } catch (org.json.JSONException e) {
                throw new IOException(name + ".json: " + e.getMessage());
            }
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row of a table whose field has the given value, or null. */
    public JSONObject find(String table, String field, String value) throws IOException {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && value != null && value.equalsIgnoreCase(row.optString(field))) {
                return row;
            }
        }
        return null;
    }

    String newSession(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** The user a session token belongs to, or null. */
    public synchronized JSONObject user(String token) {
        return sessions.get(token);
    }

    /** Ends every session, as a restarted back end would. */
    public synchronized void forgetSessions() {
        sessions.clear();
    }

    static JSONObject ok(Object result) throws Exception {
        return new JSONObject().put("Status", "1").put("Result", result == null ? new JSONArray() : result).put("Description", "");
    }

    static JSONObject refused(String description) throws Exception {
        return new JSONObject().put("Status", "0").put("Result", new JSONArray()).put("Description", description);
    }

    /** An amount with two decimals, as the app's order and payment screens read it. */
    static String money(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    /** The dates of orders: "dd-MMM-yyyy". */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    /** The date that many days after today (before it when negative): seed rows give dates so. */
    static LocalDate day(int offset) {
        return LocalDate.now().plusDays(offset);
    }

    static String fullName(JSONObject distributor) throws Exception {
        return distributor.getString("DistributorFirstName") + " " + distributor.getString("DistributorLastName");
    }

    private void listen() throws Exception {
        InetAddress address = InetAddress.getByName(hostsAddress());
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    /** The address that the hosts file gives the app's host names. */
    private static String hostsAddress() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            for (String line : Files.readAllLines(Paths.get(hosts))) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    return line.trim().split("\\s+")[0];
                }
            }
        }
        return "127.0.0.1";
    }

    private static SSLContext tls() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json";
        int code = 200;
        try {
            Request request = Request.read(exchange);
            Object answer;
            synchronized (this) {
                answer = dispatch(request);
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else if (answer == null) {
                body = new byte[0];
                code = 404;
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            code = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(Request request) throws Exception {
        String id = request.field("id");
        Api api = id == null ? null : byId.get(id);
        if (api == null) {
            api = byPath.get(request.path);
        }
        if (api == null) {
            return id == null ? null : refused("Unknown request " + id);
        }
        String token = request.field("ut");
        if (token != null && !sessions.containsKey(token) && !withoutSession.contains(id)) {
            return new JSONObject().put("Status", "8").put("Result", new JSONArray().put("Your session has expired. Please login again."))
                    .put("Description", "Session expired");
        }
        return api.answer(request);
    }
}
