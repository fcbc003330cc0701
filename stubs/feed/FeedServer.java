// Stands in for the app's backend (api.cricketapp.test) and the score feeds (cricbuzz hosts): serves data files.
package feed;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {
    private static final File KEYSTORE = new File("stubs/feed.p12");
    private final File dataDir;
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private volatile CountDownLatch held = new CountDownLatch(0);
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "feed");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private HttpsServer https;

    private FeedServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static FeedServer start(File dataDir, int httpPort, int httpsPort) throws Exception {
        FeedServer s = new FeedServer(dataDir);
        InetAddress lo = InetAddress.getLoopbackAddress();
        s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        s.https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {s.http, s.https}) {
            server.createContext("/", s::handle);
            server.setExecutor(s.pool);
        }
        // The dispatcher threads inherit daemon status from the thread that starts them.
        Thread starter = new Thread(() -> {
            s.http.start();
            s.https.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        return s;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    public List<String> tokens() {
        return tokens;
    }

    public Map<String, Integer> hits() {
        return hits;
    }

    public void fail(String path) {
        failing.add(path);
    }

    /** Makes a path answer 200 with this body instead of its data file. */
    public void serve(String path, String json) {
        bodies.put(path, json);
    }

    /** Holds every answer until the returned latch is counted down (reset() also releases it). */
    public CountDownLatch hold() {
        return held = new CountDownLatch(1);
    }

    /** Clears failing and served paths (fail() makes a path answer 500), tokens and hits. */
    public void reset() {
        held.countDown();
        failing.clear();
        bodies.clear();
        tokens.clear();
        hits.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        try {
            held.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        byte[] body = new byte[0];
        int code = 404;
        String type = "application/json";
        if (failing.contains(path)) {
            code = 500;
        } else if (bodies.containsKey(path)) {
            code = 200;
            body = bodies.get(path).getBytes("UTF-8");
        } else if ("POST".equals(ex.getRequestMethod()) && path.endsWith("push_notification_english")) {
            Scanner sc = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String form = sc.hasNext() ? sc.next() : "";
            for (String pair : form.split("&")) {
                if (pair.startsWith("device_id=")) {
                    tokens.add(URLDecoder.decode(pair.substring(10), "UTF-8"));
                }
            }
            code = 200;
            body = "{\"status\":\"ok\"}".getBytes("UTF-8");
        } else {
            File f = new File(dataDir, path);
            if (f.isFile()) {
                code = 200;
                body = Files.readAllBytes(f.toPath());
                String guess = URLConnection.guessContentTypeFromName(path);
                type = path.endsWith(".json") ? type : guess != null ? guess : "application/octet-stream";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        start(new File("stubs/feed/data"), 80, 443);
        Thread.currentThread().join();
    }
}
