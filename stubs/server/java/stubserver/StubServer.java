/*
 * Stand-in for the app's backend (stubs/server). A small HTTPS server on a loopback port with
 * in-memory data seeded from stubs/server/data.json. Each endpoint the app calls does its work from
 * the request: logins check the phone and password hash and hand out a token, adds store, lists read
 * what is stored, an unknown token answers success "10". Uploaded files (PUT) are kept and served
 * back by URL. The network setting (stubs/server/hosts, pom.xml's stub.network) brings every host
 * the app names here.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** The port the app's https URLs reach: 443, unless stub.server.port says otherwise. */
    public static final int PORT = Integer.getInteger("stub.server.port", 443);

    private static final Gson GSON = new Gson();

    public final Store store;
    private final HttpsServer server;
    private final Map<String, Api.Handler> routes;

    private StubServer(Store store) throws Exception {
        this.store = store;
        this.routes = new Api(store).routes();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
    }

    /** Starts a server with the data of stubs/server/data.json (or of -Dstub.server.data). */
    public static StubServer start() throws Exception {
        StubServer stubServer = new StubServer(Store.load(dataFile()));
        stubServer.server.start();
        return stubServer;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on https://127.0.0.1:" + PORT + " with " + dataFile());
    }

    private static File dataFile() {
        return new File(System.getProperty("stub.server.data", "stubs/server/data.json"));
    }

    /** The key store that the build makes (pom.xml), holding a certificate for every app host. */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stubserver").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore",
                "target/stub-server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String fileKey = host + path;
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("PUT".equals(exchange.getRequestMethod())) {
                store.putFile(fileKey, body);
                send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file = store.file(fileKey);
            if (file != null) {
                send(exchange, 200, "application/octet-stream", file);
                return;
            }
            Api.Handler handler = routes.get(path.toLowerCase(Locale.ROOT));
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body, exchange.getRequestHeaders()::getFirst);
            // Files sent in a multipart body are kept like PUT uploads; the handler reads each one's URL.
            for (Map.Entry<String, Request.Upload> part : request.files.entrySet()) {
                String name = part.getValue().fileName();
                String key = host + "/uploads/" + UUID.randomUUID().toString().replace("-", "")
                        + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", ""));
                store.putFile(key, part.getValue().bytes());
                request.fields.put(part.getKey(), "https://" + key);
            }
            Object answer = handler.handle(request);
            String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
            send(exchange, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject error = Api.fail("服务器错误：" + e);
            send(exchange, 500, "application/json;charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
