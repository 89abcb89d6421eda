package cn.ralvotor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A web server on this machine's ports 80 and 443, for the host names that src/test/resources/hosts
 * maps to 127.0.0.1. HTTPS uses tls.p12, which the tests' JVM also trusts (see pom.xml).
 */
public final class LocalServer implements AutoCloseable {

    private final HttpServer server;
    private final HttpsServer secureServer;

    public LocalServer(HttpHandler handler) throws Exception {
        server = start(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), handler);
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(LocalServer.class.getResourceAsStream("/tls.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and random source make the JDK use its defaults; the server only
        // needs its own key to present.
        tls.init(keyManagers.getKeyManagers(), null, null);
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        start(secureServer, handler);
    }

    private static <T extends HttpServer> T start(T server, HttpHandler handler) {
        server.createContext("/", handler);
        // Separate cached pools mean a handler that blocks, as MoreGamesTest's slow download does,
        // holds up no other request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The exact body length is declared up front, e.g. 5 bytes gives Content-Length: 5; an
        // empty body gives 0, which this API treats as chunked, still sending no bytes.
        exchange.sendResponseHeaders(status, body.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        // stop(0) closes at once without waiting for exchanges still in progress.
        server.stop(0);
        secureServer.stop(0);
    }
}
