/*
 * Stand-in for the app's own servers, which can't be had (the offers and levels at ads.example,
 * the update check at versions.example, the endpoint at api.example): a plain file server on this
 * machine. It answers a GET with the file of its folder found under the request's path (the query
 * is ignored), and 404 when there is none; it knows nothing of the app. HTTP is served on port 80
 * and HTTPS on port 443 (the game's URLs are https), as the URLs in the code name no port.
 *
 * The host names reach it through the JVM's hosts file (-Djdk.net.hosts.file=target/test-classes/hosts,
 * mapping them to 127.0.0.1). For HTTPS it makes a self-signed certificate for the three names with
 * the JDK's keytool at start, and, when started in the JVM that runs the app, makes that JVM's
 * default TLS context trust it (a JVM of its own can trust it instead through
 * -Djavax.net.ssl.trustStore=FILE -Djavax.net.ssl.trustStorePassword=standin, when the server was
 * started with -Dstandin.keystore=FILE, which keeps the key store there). Ports below 1024 need
 * root; other ports can be given for a look with curl, but the app's URLs reach only 80 and 443.
 *
 * Use: StandInServer.start(folder) in the JVM of the app, stop() after; or
 * java host.StandInServer FOLDER [HTTP_PORT HTTPS_PORT] to serve until killed.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
    private static final String HOSTS = "api.example,ads.example,versions.example";
    private static final char[] PASSWORD = "standin".toCharArray();

    private final File root;
    private final HttpServer http;
    private final HttpsServer https;
    private final SSLContext sslContext;

    public StandInServer(File root, int httpPort, int httpsPort) throws Exception {
        this.root = root.getCanonicalFile();
        sslContext = makeSslContext();
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", handler);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        https.createContext("/", handler);
    }

    /**
     * Serves the folder on ports 80 and 443, and makes this JVM's TLS clients trust the server.
     */
    public static StandInServer start(File root) throws Exception {
        StandInServer server = new StandInServer(root, 80, 443);
        server.trustInThisJvm();
        server.startServing();
        return server;
    }

    public void startServing() {
        http.start();
        https.start();
        System.out.println("StandInServer: serving " + root + " on http:" + http.getAddress().getPort()
                + " and https:" + https.getAddress().getPort());
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /**
     * The default context is the one HttpsURLConnection (and so the endpoint client) uses.
     */
    public void trustInThisJvm() {
        SSLContext.setDefault(sslContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(root.getPath() + File.separator);
        System.out.println("StandInServer: " + exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI() + " -> "
                + (found ? 200 : 404));
        if (!found) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "application/json; charset=UTF-8";
    }

    /**
     * One key pair with a self-signed certificate for the three host names, serving both as the
     * server's key and as the only certificate trusted.
     */
    private static SSLContext makeSslContext() throws Exception {
        String kept = System.getProperty("standin.keystore");
        File dir = Files.createTempDirectory("standin").toFile();
        File store = kept != null ? new File(kept) : new File(dir, "standin.p12");
        store.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.example",
                "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:"), "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(store);
        keyStore.load(in, PASSWORD);
        in.close();
        if (kept == null) {
            store.delete();
        }
        dir.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        File root = new File(args[0]);
        if (args.length >= 3) {
            new StandInServer(root, Integer.parseInt(args[1]), Integer.parseInt(args[2])).startServing();
        } else {
            start(root);
        }
    }
}
