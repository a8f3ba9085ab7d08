// Stand-in for the servers the app asks, which can't be had here: the news index and its section
// feeds (newsfeed.example), newsapi.org v1, api.forecast.io and the weather channel query
// (query.yahooapis.com). ApplicationController's news.server setting sends each request
// scheme://host/path?q here as /host/path?q, and this answers it from files in DATA_DIR:
//   /newsapi.org/v1/sources?language=L            DATA_DIR/newsapi.org/sources/L.json
//   /newsapi.org/v1/articles?source=S&...         DATA_DIR/newsapi.org/articles/S.json
//   /api.forecast.io/forecast/KEY/LAT,LON         DATA_DIR/api.forecast.io/LAT,LON.json
//   /query.yahooapis.com/v1/public/yql?q=...      the channel in DATA_DIR/query.yahooapis.com/PLACE.json
//                                                 for the query's text="PLACE", as a query result
//   any other /HOST/PATH                          DATA_DIR/HOST/PATH
// and 404 where there is no such file.
// Run: java stubs/server/NewsServer.java PORT DATA_DIR   (PORT 0 takes a free port)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer {

    private static final Pattern PLACE = Pattern.compile("text=\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        System.out.println("NewsServer listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Path file;
        if (path.equals("/newsapi.org/v1/sources")) {
            file = data.resolve("newsapi.org/sources/" + query.get("language") + ".json");
        } else if (path.equals("/newsapi.org/v1/articles")) {
            file = data.resolve("newsapi.org/articles/" + query.get("source") + ".json");
        } else if (path.startsWith("/api.forecast.io/forecast/")) {
            file = data.resolve("api.forecast.io/" + path.substring(path.lastIndexOf('/') + 1) + ".json");
        } else if (path.equals("/query.yahooapis.com/v1/public/yql")) {
            Matcher place = PLACE.matcher(String.valueOf(query.get("q")));
            file = place.find() ? data.resolve("query.yahooapis.com/" + place.group(1) + ".json") : null;
            String result = file != null && Files.isRegularFile(file)
                    ? "{\"query\":{\"count\":1,\"results\":{\"channel\":" + Files.readString(file) + "}}}"
                    : "{\"query\":{\"count\":0,\"results\":null}}";
            System.out.println("GET " + exchange.getRequestURI() + " -> 200");
            send(exchange, 200, result.getBytes(StandardCharsets.UTF_8));
            return;
        } else {
            file = data.resolve(path.substring(1));
        }
        boolean found = Files.isRegularFile(file);
        System.out.println("GET " + exchange.getRequestURI() + " -> " + (found ? 200 : 404));
        if (found) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, "{\"status\":\"error\",\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
