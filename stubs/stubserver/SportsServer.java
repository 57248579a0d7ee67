// Stands in for the app's backend and the outside addresses it calls: the sports API
// (http://sports-api.example/api-v1.0/api/<method>, network.Common.api_interface), the live-match
// WebSocket ("ws://" + the SocketLink preference), the connectivity probe
// http://clients3.google.com/generate_204 and the time-zone look-ups https://ipinfo.io/ip and
// https://ipapi.co/<ip>/timezone/. One local port serves it all and is also an HTTP proxy (absolute
// request targets, and CONNECT answered with TLS under a certificate made here), so the app's fixed
// addresses reach it through the JVM's proxy settings (useAsProxy) without code changes.
// POST /admin/match changes a match and tells its WebSocket subscribers; GET /img/<name>.png answers
// a plain coloured disc for logos and pictures. An API base ending in /status/<code>/ answers every
// call with that HTTP status and a body without items.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Use: {@code int port = SportsServer.start(0, data, zone); SportsServer.useAsProxy();} then the app's
 * fixed http/https addresses reach this server; set the app's SocketLink preference to
 * {@link #socketLink()}. {@link #stop()} closes it and restores the JVM settings.
 */
public final class SportsServer {

    /** The API base the app stores on a first run (AppMain). */
    public static final String API_URL = "http://sports-api.example/api-v1.0/api/";

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final String[] HOSTS = {"ipinfo.io", "ipapi.co", "sports-api.example", "clients3.google.com", "localhost"};
    private static final String[] PROXY_PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static final int[] COLOURS = {0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00, 0xFF00ACC1, 0xFF6D4C41};

    private static SportsServer running;

    private final SportsData data;
    private final String zone;
    private final ServerSocket listener;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sports-server");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Set<WsClient>> subscribers = new ConcurrentHashMap<>();
    private final Map<String, String> savedProps = new HashMap<>();
    private SSLSocketFactory savedHttpsFactory;
    private SSLContext savedDefaultContext;
    private SSLContext serverTls, clientTls;

    private SportsServer(SportsData data, String zone, int port) throws IOException {
        this.data = data;
        this.zone = zone;
        listener = new ServerSocket();
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(this::acceptLoop, "sports-server-accept");
        accept.setDaemon(true);
        accept.start();
    }

    // ---- API for tests and the start command ----

    /**
     * Starts the server on 127.0.0.1:port (0 = a free port) and returns the port. data: null for the
     * shipped sample (stubserver/sample.json on the class path), JSON text, a file path, or a class
     * path resource. Days in the data are calendar days of the JVM's zone, counted from today.
     * zone: the time-zone id that ipapi.co answers (null = the JVM's zone). A running server is
     * stopped first.
     */
    public static synchronized int start(int port, String data, String zone) throws IOException {
        stop();
        JsonObject json;
        try (Reader r = open(data)) {
            json = new JsonParser().parse(r).getAsJsonObject();
        }
        ZoneId here = ZoneId.systemDefault();
        running = new SportsServer(new SportsData(json, here, ZonedDateTime.now(here)),
                zone == null ? here.getId() : zone, port);
        return running.listener.getLocalPort();
    }

    /** Stops the server, closes its connections and restores what useAsProxy changed. */
    public static synchronized void stop() {
        SportsServer s = running;
        running = null;
        if (s == null) return;
        s.restoreProxy();
        try {
            s.listener.close();
        } catch (IOException ignored) {
        }
        for (Socket c : s.open) close(c);
        s.pool.shutdownNow();
    }

    public static synchronized int port() {
        return server().listener.getLocalPort();
    }

    /** The server's own address, e.g. http://127.0.0.1:41234/ (API methods answer under any path). */
    public static String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The value for the app's SocketLink preference: "127.0.0.1:<port>/". */
    public static String socketLink() {
        return "127.0.0.1:" + port() + "/";
    }

    /**
     * Points the JVM's http and https proxies at this server and makes HttpsURLConnection (and the
     * default SSLContext) trust only its certificate, so the app's fixed addresses reach it. Local
     * addresses (127.*, localhost) stay direct under Java's default http.nonProxyHosts.
     */
    public static synchronized void useAsProxy() {
        SportsServer s = server();
        if (!s.savedProps.isEmpty()) return;
        for (String p : PROXY_PROPS) s.savedProps.put(p, System.getProperty(p));
        s.savedHttpsFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            s.savedDefaultContext = SSLContext.getDefault();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        String port = String.valueOf(s.listener.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        SSLContext client = s.tls()[1];
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        SSLContext.setDefault(client);
    }

    /**
     * The admin change, also served as POST /admin/match with the same form fields: live_id, and
     * action=goal|card (team=1|2, optional minute, text) or action=status (status=0|1|2). Tells the
     * match's WebSocket subscribers and answers {"items":[the changed match]}.
     */
    public static JsonObject changeMatch(Map<String, String> form) {
        return server().change(form);
    }

    /** Runs the server alone: [port (default 8080)] [data] [zone]. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null);
        System.out.println("Sports stand-in server: " + url() + " (also the http/https proxy 127.0.0.1:" + port
                + "), SocketLink " + socketLink());
        new CountDownLatch(1).await();
    }

    private static synchronized SportsServer server() {
        if (running == null) throw new IllegalStateException("SportsServer is not running");
        return running;
    }

    private static Reader open(String data) throws IOException {
        if (data == null) return resource("stubserver/sample.json");
        if (data.trim().startsWith("{")) return new StringReader(data);
        if (new File(data).isFile()) return new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8);
        return resource(data);
    }

    private static Reader resource(String name) throws IOException {
        InputStream in = SportsServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new FileNotFoundException(name);
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private void restoreProxy() {
        if (savedProps.isEmpty()) return;
        for (Map.Entry<String, String> e : savedProps.entrySet()) {
            if (e.getValue() == null) System.clearProperty(e.getKey());
            else System.setProperty(e.getKey(), e.getValue());
        }
        savedProps.clear();
        HttpsURLConnection.setDefaultSSLSocketFactory(savedHttpsFactory);
        SSLContext.setDefault(savedDefaultContext);
    }

    private JsonObject change(Map<String, String> form) {
        JsonObject answer = data.change(form);
        JsonObject m = answer.getAsJsonArray("items").get(0).getAsJsonObject();
        JsonObject note = new JsonObject();
        note.addProperty("command", "update");
        note.addProperty("live_id", m.get("live_id").getAsInt());
        note.addProperty("action", form.get("action"));
        note.addProperty("live_stu", m.get("live_stu").getAsString());
        note.addProperty("live_re1", m.get("live_re1").getAsString());
        note.addProperty("live_re2", m.get("live_re2").getAsString());
        Set<WsClient> clients = subscribers.get(m.get("live_id").getAsInt());
        if (clients != null) {
            byte[] text = note.toString().getBytes(StandardCharsets.UTF_8);
            for (WsClient c : clients) {
                try {
                    c.send(0x81, text);
                } catch (IOException e) {
                    clients.remove(c);
                }
            }
        }
        return answer;
    }

    // ---- connections ----

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket c = listener.accept();
                open.add(c);
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                // closed by stop()
            } catch (RuntimeException e) {
                // pool shut down by stop()
            }
        }
    }

    private void serve(Socket c) {
        Socket top = c;
        try {
            c.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = new BufferedOutputStream(c.getOutputStream());
            Request r = Request.read(in, null);
            if (r == null) return;
            // Unlike a real proxy, a CONNECT tunnel opens no connection to the named host: this
            // server ends the tunnel itself and answers the inner request under its own
            // certificate, whose DNS names are only those in HOSTS, so HttpsURLConnection's
            // host-name check fails for any other host.
            if (r.method.equals("CONNECT")) {
                // a proxy tunnel for https: answer, then speak TLS as the named host
                out.write(ascii("HTTP/1.1 200 Connection established\r\n\r\n"));
                out.flush();
                String host = r.target.contains(":") ? r.target.substring(0, r.target.lastIndexOf(':')) : r.target;
                SSLSocket t = (SSLSocket) tls()[0].getSocketFactory().createSocket(c, host, c.getPort(), true);
                t.setUseClientMode(false);
                top = t;
                in = new BufferedInputStream(t.getInputStream());
                out = new BufferedOutputStream(t.getOutputStream());
                r = Request.read(in, host);
                if (r == null) return;
            }
            // Each connection serves exactly one request and then closes (every answer says
            // Connection: close), where an HTTP/1.1 server may keep the connection open for
            // further requests.
            answer(c, r, in, out);
        } catch (IOException ignored) {
            // the client went away or stop() closed the socket
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            close(top);
            close(c);
            open.remove(c);
        }
    }

    private void answer(Socket c, Request r, InputStream in, OutputStream out) throws IOException {
        if ("websocket".equalsIgnoreCase(r.headers.get("upgrade"))) {
            webSocket(c, r, in, out);
            return;
        }
        String p = r.path;
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (p.endsWith("/generate_204")) {
                code = 204;
                type = null;
                body = new byte[0];
            } else if (p.equals("/ip")) {
                type = "text/plain; charset=utf-8";
                body = ascii(c.getInetAddress().getHostAddress());
            } else if (p.matches("/[^/]+/timezone/?")) {
                type = "text/plain; charset=utf-8";
                body = ascii(zone);
            } else if (p.startsWith("/img/")) {
                type = "image/png";
                body = png(p);
            } else if (p.equals("/admin/match")) {
                body = utf8(change(r.form).toString());
            } else if (p.matches("/status/\\d{3}/.*")) {
                // an API call under /status/CODE/ answers that code with a body without items
                code = Integer.parseInt(p.substring(8, 11));
                body = utf8(SportsData.status(code == 200, "status " + code).toString());
            } else {
                // Only the last path segment names the API method, so whatever comes before it
                // (the API base the app stores) makes no difference.
                JsonObject j = data.api(p.substring(p.lastIndexOf('/') + 1), r.form);
                if (j == null) {
                    code = 404;
                    j = SportsData.status(false, "not found: " + p);
                }
                body = utf8(j.toString());
            }
        } catch (IllegalArgumentException e) {
            code = 400;
            body = utf8(SportsData.status(false, String.valueOf(e.getMessage())).toString());
        }
        String reason = code == 200 ? "OK" : code == 204 ? "No Content" : code == 400 ? "Bad Request" : code == 500 ? "Internal Server Error" : "Not Found";
        out.write(ascii("HTTP/1.1 " + code + " " + reason + "\r\n"
                + (type == null ? "" : "Content-Type: " + type + "\r\n")
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n"));
        out.write(body);
        out.flush();
    }

    // ---- WebSocket (RFC 6455, unfragmented frames) ----

    private static final class WsClient {
        private final OutputStream out;

        WsClient(OutputStream out) {
            this.out = out;
        }

        synchronized void send(int first, byte[] payload) throws IOException {
            out.write(first);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xFF);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write(i > 3 ? 0 : (payload.length >>> (8 * i)) & 0xFF);
            }
            out.write(payload);
            out.flush();
        }
    }

    private void webSocket(Socket c, Request r, InputStream in, OutputStream out) throws IOException {
        String key = r.headers.get("sec-websocket-key");
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(ascii(key + WS_GUID)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        out.write(ascii("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n"));
        out.flush();
        c.setSoTimeout(0);
        WsClient client = new WsClient(out);
        try {
            while (true) {
                // Unlike RFC 6455, unmasked client frames are accepted and the FIN bit is never
                // read, so a fragmented message is not joined: its continuation frames (opcode 0)
                // are dropped, as are binary and pong frames.
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                int opcode = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) {
                    len = (read(in) << 8) | read(in);
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | read(in);
                }
                byte[] mask = (b1 & 0x80) != 0 ? readFully(in, 4) : null;
                byte[] payload = readFully(in, (int) len);
                if (mask != null) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                if (opcode == 8) {
                    byte[] code = new byte[Math.min(2, payload.length)];
                    System.arraycopy(payload, 0, code, 0, code.length);
                    client.send(0x88, code);
                    return;
                } else if (opcode == 9) {
                    client.send(0x8A, payload);
                } else if (opcode == 1) {
                    // Text frames that are not a subscribe command are silently ignored; nothing
                    // is ever answered to them.
                    subscribe(client, new String(payload, StandardCharsets.UTF_8));
                }
            }
        } finally {
            for (Set<WsClient> s : subscribers.values()) s.remove(client);
        }
    }

    /** {"command":"subscribe","live_id":N} adds the client to match N's subscribers. */
    private void subscribe(WsClient client, String text) {
        try {
            JsonObject o = new JsonParser().parse(text).getAsJsonObject();
            if ("subscribe".equals(o.get("command").getAsString())) {
                subscribers.computeIfAbsent(o.get("live_id").getAsInt(), k -> new CopyOnWriteArraySet<>()).add(client);
            }
        } catch (RuntimeException ignored) {
            // not a subscribe message
        }
    }

    // ---- HTTP requests ----

    private static final class Request {
        String method, target, path;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();

        /** Reads one request; an absolute target (as sent to a proxy) gives its path. Null at end of stream. */
        static Request read(InputStream in, String host) throws IOException {
            String line = line(in);
            if (line == null || line.isEmpty()) return null;
            String[] parts = line.split(" ");
            if (parts.length < 2) return null;
            Request r = new Request();
            r.method = parts[0];
            r.target = parts[1];
            for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                int i = h.indexOf(':');
                if (i > 0) r.headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            // The body is read only by Content-Length; a chunked Transfer-Encoding is not decoded,
            // though HTTP/1.1 servers must accept it, so a chunked body is left unread here and
            // its fields never reach the form.
            int length = Integer.parseInt(r.headers.getOrDefault("content-length", "0").trim());
            String body = new String(readFully(in, length), StandardCharsets.UTF_8);
            String t = r.target;
            int scheme = t.indexOf("://");
            if (scheme > 0 && !t.startsWith("/")) {
                int slash = t.indexOf('/', scheme + 3);
                t = slash < 0 ? "/" : t.substring(slash);
            }
            int q = t.indexOf('?');
            r.path = q < 0 ? t : t.substring(0, q);
            if (q >= 0) parseForm(t.substring(q + 1), r.form);
            parseForm(body, r.form);
            return r;
        }

        private static void parseForm(String s, Map<String, String> form) throws UnsupportedEncodingException {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) >= 0 && ch != '\n') if (ch != '\r') b.write(ch);
            if (ch < 0 && b.size() == 0) return null;
            return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException();
        return b;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0; off < n; ) {
            int k = in.read(b, off, n - off);
            if (k < 0) throw new EOFException();
            off += k;
        }
        return b;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ---- pictures: a solid disc, its colour picked by the path ----

    static byte[] png(String path) throws IOException {
        int size = 48, colour = COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double c = (size - 1) / 2.0, radius = size / 2.0 - 1;
        for (int y = 0; y < size; y++) {
            raw.write(0); // no filter
            for (int x = 0; x < size; x++) {
                boolean in = (x - c) * (x - c) + (y - c) * (y - c) <= radius * radius;
                raw.write(colour >> 16 & 0xFF);
                raw.write(colour >> 8 & 0xFF);
                raw.write(colour & 0xFF);
                raw.write(in ? 0xFF : 0);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0}; // 8-bit RGBA
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        png.write(int4(data.length));
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(data);
        png.write(ascii(type));
        png.write(data);
        png.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    // ---- TLS: a self-signed certificate for the https hosts, made at first use ----

    /**
     * [0] the server's context (its key and certificate), [1] a client context trusting only that
     * certificate. Default providers: under Robolectric that is Conscrypt, which it installs first.
     */
    private synchronized SSLContext[] tls() {
        if (serverTls == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                KeyPair kp = g.generateKeyPair();
                Certificate cert = CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(certificate(kp)));
                char[] pw = "stub".toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(null, null);
                keys.setKeyEntry("server", kp.getPrivate(), pw, new Certificate[]{cert});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, pw);
                serverTls = SSLContext.getInstance("TLS");
                serverTls.init(kmf.getKeyManagers(), null, null);
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry("server", cert);
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trust);
                clientTls = SSLContext.getInstance("TLS");
                clientTls.init(null, tmf.getTrustManagers(), null);
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new SSLContext[]{serverTls, clientTls};
    }

    /** A DER X.509 v3 certificate, self-signed with SHA256withRSA, naming HOSTS as its DNS names. */
    private static byte[] certificate(KeyPair kp) throws GeneralSecurityException {
        byte[] algorithm = der(0x30, new byte[]{0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B},
                new byte[]{0x05, 0x00});
        byte[] name = der(0x30, der(0x31, der(0x30, new byte[]{0x06, 0x03, 0x55, 0x04, 0x03},
                der(0x0C, utf8("sports stand-in server")))));
        DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'", Locale.US);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        byte[] validity = der(0x30, der(0x17, ascii(utc.format(now.minusDays(1)))), der(0x17, ascii(utc.format(now.plusYears(5)))));
        byte[][] names = new byte[HOSTS.length][];
        for (int i = 0; i < HOSTS.length; i++) names[i] = der(0x82, ascii(HOSTS[i]));
        byte[] san = der(0x30, new byte[]{0x06, 0x03, 0x55, 0x1D, 0x11}, der(0x04, der(0x30, names)));
        byte[] tbs = der(0x30,
                der(0xA0, der(0x02, new byte[]{2})),
                der(0x02, new BigInteger(64, new SecureRandom()).add(BigInteger.ONE).toByteArray()),
                algorithm, name, validity, name, kp.getPublic().getEncoded(),
                der(0xA3, der(0x30, san)));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(kp.getPrivate());
        s.update(tbs);
        byte[] sig = s.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        return der(0x30, tbs, algorithm, der(0x03, bits));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] p : parts) content.write(p, 0, p.length);
        int n = content.size();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(tag);
        if (n < 128) {
            b.write(n);
        } else if (n < 256) {
            b.write(0x81);
            b.write(n);
        } else {
            b.write(0x82);
            b.write(n >> 8);
            b.write(n & 0xFF);
        }
        b.write(content.toByteArray(), 0, n);
        return b.toByteArray();
    }
}
