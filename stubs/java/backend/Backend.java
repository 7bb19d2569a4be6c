// Stand-in for the app's backend hosts (clipfeed.example, video-backend.example, img.youtube.com):
// a loopback HTTP server that the JVM's http proxy setting points plain-http requests at. It serves
// the video lists of backend/videos.json, generated video bytes and solid-colour images.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {

    private static final String DATA = "/backend/videos.json";
    private static final File BUNDLED_LIST = new File("src/main/res/raw/all.json");
    private static final Pattern VIDEO = Pattern.compile("^/videos/(.+)-(\\d{1,4})\\.mp4$");
    private static final Pattern BANNER = Pattern.compile("^/app/banner/(\\d+)b\\.(jpg|png)$");
    private static final Pattern ID_FIELD = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"");

    private final Map<Integer, String> listsByCategory = new HashMap<Integer, String>();
    private final Set<String> heldIds = new HashSet<String>();
    private HttpServer server;
    private ExecutorService executor;

    private Backend() {
    }

    /** Loads the data file and starts the server on a free loopback port. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.load();
        backend.listen();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's plain-http proxy at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** Stops the server and clears the proxy setting. */
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        executor.shutdownNow();
    }

    private void load() throws IOException {
        InputStream in = Backend.class.getResourceAsStream(DATA);
        if (in == null) {
            throw new IOException("missing class-path resource " + DATA);
        }
        String text;
        try {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
        try {
            JSONArray categories = new JSONObject(text).getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                JSONArray videos = category.getJSONArray("videos");
                for (int j = 0; j < videos.length(); j++) {
                    heldIds.add(videos.getJSONObject(j).getString("id"));
                }
                JSONObject answer = new JSONObject();
                answer.put("videos", videos);
                listsByCategory.put(category.getInt("cat_id"), answer.toString());
            }
        } catch (Exception e) {
            throw new IOException("bad data file " + DATA, e);
        }
        // The video host also holds every video of the app's bundled list.
        if (BUNDLED_LIST.isFile()) {
            Matcher m = ID_FIELD.matcher(new String(Files.readAllBytes(BUNDLED_LIST.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                heldIds.add(m.group(1));
            }
        }
    }

    private void listen() throws IOException {
        System.setProperty("java.awt.headless", "true");
        executor = Executors.newFixedThreadPool(8, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        // A proxied request carries an absolute URI; only its path and query count.
        URI uri = exchange.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        Matcher m;
        if (path.equals("/backend/api/get_videos.php")) {
            String list = listsByCategory.get(categoryOf(uri.getRawQuery()));
            String body = list != null ? list : "{\"videos\":[]}";
            send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } else if ((m = VIDEO.matcher(path)).matches()) {
            String id = m.group(1);
            if (heldIds.contains(id)) {
                send(exchange, 200, "video/mp4", videoBytes(id, Integer.parseInt(m.group(2))));
            } else {
                notFound(exchange);
            }
        } else if ((m = BANNER.matcher(path)).matches()) {
            int n = Integer.parseInt(m.group(1));
            sendImage(exchange, 0x3F51B5 + n * 0x2F1D37, m.group(2), 320, 160);
        } else if (path.startsWith("/vi/") && path.length() > 4) {
            String format = path.endsWith(".png") ? "png" : "jpg";
            sendImage(exchange, path.hashCode(), format, 120, 90);
        } else {
            notFound(exchange);
        }
    }

    private static Integer categoryOf(String query) {
        if (query == null) {
            return null;
        }
        for (String part : query.split("&")) {
            if (part.startsWith("cat_id=")) {
                try {
                    return Integer.valueOf(part.substring("cat_id=".length()).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** A deterministic few tens of KB: an ISO "ftyp" box, then an "mdat" box of repeated id bytes. */
    static byte[] videoBytes(String id, int height) {
        int total = 16384 + Math.min(height, 2160) * 40;
        byte[] out = new byte[total];
        byte[] ftyp = {0, 0, 0, 28, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'i', 's', 'o', '2', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, out, 0, ftyp.length);
        int mdat = total - ftyp.length;
        int at = ftyp.length;
        out[at] = (byte) (mdat >>> 24);
        out[at + 1] = (byte) (mdat >>> 16);
        out[at + 2] = (byte) (mdat >>> 8);
        out[at + 3] = (byte) mdat;
        out[at + 4] = 'm';
        out[at + 5] = 'd';
        out[at + 6] = 'a';
        out[at + 7] = 't';
        byte[] fill = (id + "-" + height + ";").getBytes(StandardCharsets.UTF_8);
        for (int i = at + 8; i < total; i++) {
            out[i] = fill[(i - at - 8) % fill.length];
        }
        return out;
    }

    private static void sendImage(HttpExchange exchange, int rgb, String format, int w, int h)
            throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int color = rgb & 0xFFFFFF;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String type = "png".equals(format) ? "png" : "jpeg";
        ImageIO.write(image, type, bytes);
        send(exchange, 200, "image/" + type, bytes.toByteArray());
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
