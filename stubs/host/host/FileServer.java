/*
 * Serves the data folder over HTTP on the loopback address. The constructor binds port 0 so the
 * system picks the port, builds base from it and starts serving at once; close stops it without
 * delay. handle sends /tracks to the catalog filter and any other path without ".." to a file, and
 * answers 404 with no body otherwise.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in, on 127.0.0.1 at a free port, for the app's own file server (inactive.xml,
 * privateads.xml, banner images) and for SoundCloud's track search: /tracks?q=&limit= answers a
 * JSON array of {title, duration, stream_url, artwork_url} for the tracks of data/tracks.txt whose
 * title holds q (any case), in catalog order, at most limit. Every other path is a file of the data
 * folder; "${BASE}" in an XML file becomes this server's address.
 */
public class FileServer implements Closeable {

    private final HttpServer server;
    private final File data;
    public final String base;

    public FileServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals("/tracks")) {
            body = tracks(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(data, path.substring(1));
            if (!path.contains("..") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                if (path.endsWith(".xml")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${BASE}", base).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String tracks(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String q = params.getOrDefault("q", "").toLowerCase();
        int limit = Integer.parseInt(params.getOrDefault("limit", "50"));
        StringBuilder json = new StringBuilder("[");
        int count = 0;
        for (String line : Files.readAllLines(new File(data, "tracks.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] track = line.split("\\|");
            if (track.length == 4 && track[0].toLowerCase().contains(q) && count < limit) {
                json.append(count++ == 0 ? "" : ",")
                        .append("{\"title\":\"").append(track[0].replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\",\"duration\":").append(Integer.parseInt(track[1]))
                        .append(",\"stream_url\":\"").append(base).append(track[2])
                        .append("\",\"artwork_url\":\"").append(base).append(track[3]).append("\"}");
            }
        }
        return json.append("]").toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
