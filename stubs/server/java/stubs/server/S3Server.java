// Stand-in for the S3 object store the chat attachments go to: HTTPS, path style PUT / GET / HEAD of objects.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class S3Server {

    private static final String PASSWORD = "s3server";

    private final Path dataDir;
    private final int port;
    private Path keyDir;

    public S3Server(Path dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    /**
     * Makes a certificate for 127.0.0.1, a trust store holding it and the regions file, then serves.
     */
    public void start() throws Exception {
        keyDir = Files.createTempDirectory("s3server");
        Path keyStore = keyDir.resolve("server.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "s3", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        Files.write(regionsFile(), ("<XmlFile><Regions><Region><Name>us-east-1</Name><Domain>amazonaws.com</Domain>"
                + "<Endpoint><ServiceName>s3</ServiceName><Http>false</Http><Https>true</Https>"
                + "<Hostname>127.0.0.1:" + port + "</Hostname></Endpoint></Region></Regions></XmlFile>")
                .getBytes(StandardCharsets.UTF_8));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("s3", keys.getCertificate("s3"));
        try (OutputStream out = new FileOutputStream(trustStore().toFile())) {
            trust.store(out, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * For javax.net.ssl.trustStore; type PKCS12, password from trustStorePassword().
     */
    public Path trustStore() {
        return keyDir.resolve("truststore.p12");
    }

    public String trustStorePassword() {
        return PASSWORD;
    }

    /**
     * For com.amazonaws.regions.RegionUtils.fileOverride: region us-east-1 with its s3 endpoint here.
     */
    public Path regionsFile() {
        return keyDir.resolve("regions.xml");
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The bucket is only a folder under dataDir and the query string is dropped, so unlike S3
        // a missing bucket gives no NoSuchBucket error, and a request such as ?acl gets the object
        // itself.
        Path file = dataDir.resolve(exchange.getRequestURI().getPath().substring(1));
        String method = exchange.getRequestMethod();
        // No request signature is checked here, whereas S3 rejects unsigned or wrongly signed
        // requests with 403.
        if (method.equals("PUT")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentSha256 = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            if (contentSha256 != null && contentSha256.startsWith("STREAMING-")) {
                // Chunk signatures are dropped without being verified, unlike S3.
                body = decodeChunks(body);
            }
            Files.createDirectories(file.getParent());
            Files.write(file, body);
            exchange.getResponseHeaders().set("ETag", etag(body));
            exchange.sendResponseHeaders(200, -1);
        } else if (Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("ETag", etag(body));
            // This is fixed, whereas S3 returns the Content-Type given when the object was stored.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            if (method.equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        } else {
            byte[] error = "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(404, method.equals("HEAD") ? -1 : error.length);
            if (!method.equals("HEAD")) {
                exchange.getResponseBody().write(error);
            }
        }
        exchange.close();
    }

    /**
     * aws-chunked body: "size-in-hex;chunk-signature=...\r\n" + data + "\r\n", ending with a 0-size chunk.
     */
    private static byte[] decodeChunks(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int position = 0;
        while (true) {
            int lineEnd = position;
            while (body[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(body, position, lineEnd - position, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                return out.toByteArray();
            }
            out.write(body, lineEnd + 2, size);
            position = lineEnd + 2 + size + 2;
        }
    }

    private static String etag(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
