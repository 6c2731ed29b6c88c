// Stand-in for the image search API that CreateStatusActivity calls (not the real service), on the
// JDK's own HTTP server. GET /api/?q=WORDS answers {"totalHits": n, "hits": [{"largeImageURL": URL}]}
// for the pictures in its folder whose file names hold every word of the query (split on '+' and
// spaces, any case; no words match every picture), and GET /pictures/NAME serves that picture.
// The key is not checked. Run on its own: java stubs/host/standin/ImageSearchServer.java PORT FOLDER
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ImageSearchServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Image search stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    /**
     * Serves the folder's pictures on 127.0.0.1 at the port (0 takes a free one).
     */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> {
            StringBuilder hits = new StringBuilder();
            List<String> names = search(folder, parameter(exchange.getRequestURI().getRawQuery(), "q"));
            for (String name : names) {
                hits.append(hits.length() == 0 ? "" : ", ").append("{\"largeImageURL\": \"")
                        .append(pictureUrl(server, name)).append("\"}");
            }
            send(exchange, 200, "application/json",
                    ("{\"totalHits\": " + names.size() + ", \"hits\": [" + hits + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/pictures/", exchange -> {
            File picture = new File(folder, exchange.getRequestURI().getPath().substring("/pictures/".length()));
            if (picture.isFile() && folder.equals(picture.getParentFile())) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(picture.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
        return server;
    }

    /**
     * The names, in order, of the folder's files that hold every word of the query.
     */
    static List<String> search(File folder, String query) {
        List<String> names = new ArrayList<>();
        String[] files = folder.list();
        if (files == null) {
            return names;
        }
        Arrays.sort(files);
        String[] words = query.toLowerCase(Locale.ROOT).split("[+ ]+");
        for (String name : files) {
            boolean matches = true;
            for (String word : words) {
                matches &= name.toLowerCase(Locale.ROOT).contains(word);
            }
            if (matches) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * A parameter of a raw query string, decoded; empty when it is missing.
     */
    static String parameter(String rawQuery, String name) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String pictureUrl(HttpServer server, String name) {
        try {
            return new URI("http", null, "127.0.0.1", server.getAddress().getPort(), "/pictures/" + name, null, null)
                    .toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
