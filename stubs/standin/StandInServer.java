// Stand-in for the app's servers, which can't be had here: the config server, the country server, the
// couplet API and the files of the stand-in ad platform, as one small HTTP server on this machine that
// answers from a data folder. Run: StandInServer <data folder> [port] [config file name].
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
 * Answers HTTP requests on the loopback address from files in one data folder. Paths under /files/
 * return the named file's bytes, or 404 when its canonical path lies outside the folder or is not
 * a regular file. Four fixed routes (config, country and two couplet lists) return JSON with code,
 * msg and data, or code 0 and a message when input is rejected. Parameters come from the query and
 * then the form body, so a body value replaces a query value with the same name. Any other path
 * gives 404, and any exception gives 500 with the exception's text.
 */
public final class StandInServer {
    private final File dataDir;
    private final String configName;

    private StandInServer(File dataDir, String configName) {
        this.dataDir = dataDir;
        this.configName = configName;
    }

    /**
     * Starts serving on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(File dataDir, int port, String configName) throws IOException {
        StandInServer handler = new StandInServer(dataDir, configName);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", handler::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0,
                args.length > 2 ? args[2] : "config.json");
        System.out.println("serving http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            if (path.startsWith("/files/")) {
                File file = new File(dataDir, path.substring("/files/".length())).getCanonicalFile();
                if (!file.getPath().startsWith(dataDir.getCanonicalPath()) || !file.isFile()) {
                    send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                }
                return;
            }
            JsonObject answer;
            switch (path) {
                case "/config":
                    answer = config(params.get("basic"));
                    break;
                case "/country":
                    JsonObject country = new JsonObject();
                    country.addProperty("country", read("country.txt").getAsString().trim());
                    answer = result(country);
                    break;
                case "/api/v1/reading_news_elder/couplet/list":
                    answer = couplets("couplets", params, true);
                    break;
                case "/api/v1/reading_news_elder/couplet/knowledge":
                    answer = couplets("knowledge", params, false);
                    break;
                default:
                    send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The config document, for a request that carries the device params as a JSON object.
     */
    private JsonObject config(String basic) throws IOException {
        try {
            JsonParser.parseString(basic).getAsJsonObject();
        } catch (RuntimeException e) {
            return failure("basic must be a JSON object");
        }
        return result(read(configName));
    }

    /**
     * The entries of the data file's list whose item matches; pages of page_size from page 1.
     */
    private JsonObject couplets(String listName, Map<String, String> params, boolean paged) throws IOException {
        String item = params.get("item");
        if (item == null || item.isEmpty()) {
            return failure("item is required");
        }
        JsonArray matching = new JsonArray();
        for (JsonElement entry : read("couplets.json").getAsJsonObject().getAsJsonArray(listName)) {
            if (item.equals(entry.getAsJsonObject().get("item").getAsString())) {
                matching.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", matching.size());
        if (paged) {
            int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
            int size = Math.max(1, Integer.parseInt(params.getOrDefault("page_size", "20")));
            JsonArray pageList = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
                pageList.add(matching.get(i));
            }
            data.addProperty("page", page);
            matching = pageList;
        }
        data.add("list", matching);
        return result(data);
    }

    private JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return name.endsWith(".json") ? JsonParser.parseString(text) : new Gson().toJsonTree(text);
    }

    private static JsonObject result(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", message);
        return answer;
    }

    /**
     * The query's and the form body's parameters.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
