/*
 * Stand-in for Instagram's web and private API, which can't be had here: the HTTP/1.1 layer.
 * A plain socket server, one request per connection. The JDK's com.sun.net.httpserver refuses
 * request lines whose query holds raw braces or quotes (it parses them with java.net.URI), and
 * the app sends its graphql "variables" JSON unencoded, so the request line is taken as sent.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Http {

    /** One request: method, raw path, raw query, headers (lower-case names) and body. */
    record Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** First value of a query parameter, or null. */
        String param(String name) {
            List<String> values = params(query).get(name);
            return values == null ? null : values.get(0);
        }
    }

    /** A response; extra headers are name/value pairs. */
    record Response(int status, String type, byte[] body, List<String[]> headers) {
        Response(int status, String type, byte[] body) {
            this(status, type, body, new ArrayList<>());
        }

        Response header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }
    }

    interface Handler {
        Response handle(Request request) throws IOException;
    }

    /** Parses "a=1&b=2" (query or form body); a value that is not valid percent-encoding is kept as sent. */
    static Map<String, List<String>> params(String text) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (String pair : text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            map.computeIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), k -> new ArrayList<>())
                    .add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static final Map<Integer, String> REASONS = Map.of(200, "OK", 302, "Found", 400, "Bad Request",
            403, "Forbidden", 404, "Not Found", 405, "Method Not Allowed", 500, "Internal Server Error");

    private final ServerSocket socket = new ServerSocket();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-http");
        t.setDaemon(true);
        return t;
    });
    private final Handler handler;

    Http(int port, Handler handler) throws IOException {
        this.handler = handler;
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            // "GET <target> HTTP/1.1"; the target is taken as sent, even with raw spaces or non-ASCII text
            String line = readLine(in);
            int first = line.indexOf(' '), last = line.lastIndexOf(" HTTP/");
            if (first < 0) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String target = line.substring(first + 1, last > first ? last : line.length()).split("#")[0];
            int q = target.indexOf('?');
            Request request = new Request(line.substring(0, first), q < 0 ? target : target.substring(0, q),
                    q < 0 ? "" : target.substring(q + 1), headers, body);
            Response response;
            try {
                response = handler.handle(request);
            } catch (RuntimeException | IOException e) {
                response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            write(s.getOutputStream(), response, !"HEAD".equals(request.method()));
        } catch (IOException | RuntimeException ignored) {
            // a broken connection ends only itself
        }
    }

    private static void write(OutputStream out, Response r, boolean withBody) throws IOException {
        // Every response carries Connection: close and its socket closes after one exchange,
        // unlike Instagram's servers, which keep HTTP/1.1 connections open for reuse.
        StringBuilder head = new StringBuilder("HTTP/1.1 " + r.status() + " " + REASONS.getOrDefault(r.status(), "Status")
                + "\r\nContent-Type: " + r.type() + "\r\nContent-Length: " + r.body().length + "\r\nConnection: close\r\n");
        for (String[] h : r.headers()) head.append(h[0]).append(": ").append(h[1]).append("\r\n");
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (withBody) out.write(r.body());
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') buf.write(b);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }
}
