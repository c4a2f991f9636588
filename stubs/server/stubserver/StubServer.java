/*
 * Stand-in server. It replaces the shopping-guide, ad, sign-in and statistics services that the
 * app talks to, which can't be had here. It answers every endpoint the app's API client calls,
 * over the data in stubs/data: goods filtered by category, tag, keyword and price (nine = 9.9 yuan
 * or less), login tokens, the daily sign-in with its points and days, read marks of messages and
 * the count of statistics events, all kept in memory.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {
    public static final File DATA_DIR = new File("stubs/data");
    /** The data served; tests may change it before they ask. */
    public final JsonObject data;
    /** Statistics events received, by event type. */
    public final Map<String, Integer> events = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final HttpServer server;

    private static class User {
        int points;
        int days;
        LocalDate lastSign;
        final Set<String> read = new HashSet<>();
    }

    public StubServer(int port) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(new File(DATA_DIR, "data.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8900;
        new StubServer(port).start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange), StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        try {
            if (path.startsWith("img/")) {
                File file = new File(DATA_DIR, path);
                send(exchange, file.isFile() ? 200 : 404, "image/png", file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
                return;
            }
            send(exchange, 200, "application/json", new Gson().toJson(answer(path, params, base)).getBytes(StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "application/json", ("{\"error\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, Map<String, String> params, String base) {
        JsonObject result = new JsonObject();
        if (path.equals("category")) {
            return data.get("categories");
        } else if (path.equals("goods")) {
            return goods(params, base);
        } else if (path.equals("search/hint")) {
            result.addProperty("hint", data.get("hint").getAsString());
        } else if (path.equals("ad/float")) {
            JsonObject ad = data.getAsJsonObject("ad");
            if (ad != null) {
                result.addProperty("image", base + ad.get("image").getAsString());
                result.addProperty("url", ad.get("url").getAsString());
            }
        } else if (path.startsWith("nine")) {
            result.add("navigation", data.get("nine_navigation"));
            JsonArray categories = new JsonArray();
            for (JsonElement category : data.getAsJsonArray("categories")) {
                Map<String, String> filter = new HashMap<>();
                filter.put("cid", category.getAsJsonObject().get("id").getAsString());
                filter.put("nine", "1");
                if (goods(filter, base).size() > 0) {
                    categories.add(category);
                }
            }
            result.add("categories", categories);
        } else if (path.equals("login")) {
            String phone = required(params, "phone");
            String token = UUID.randomUUID().toString();
            User user = usersByPhone.get(phone);
            if (user == null) {
                user = new User();
                usersByPhone.put(phone, user);
            }
            usersByToken.put(token, user);
            result.addProperty("token", token);
        } else if (path.equals("user/status")) {
            User user = user(params);
            result.addProperty("signed", LocalDate.now().equals(user.lastSign));
            result.addProperty("unread", data.getAsJsonArray("messages").size() - user.read.size());
        } else if (path.equals("sign")) {
            User user = user(params);
            LocalDate today = LocalDate.now();
            if (!today.equals(user.lastSign)) {
                user.days = today.minusDays(1).equals(user.lastSign) ? user.days + 1 : 1;
                user.points += data.get("sign_points").getAsInt();
                user.lastSign = today;
            }
            result.addProperty("points", user.points);
            result.addProperty("days", user.days);
        } else if (path.equals("messages")) {
            User user = user(params);
            JsonArray messages = data.getAsJsonArray("messages");
            for (JsonElement message : messages) {
                user.read.add(message.getAsJsonObject().get("title").getAsString());
            }
            return messages;
        } else if (path.equals("stat")) {
            String type = required(params, "type");
            events.put(type, events.containsKey(type) ? events.get(type) + 1 : 1);
        } else {
            throw new IllegalArgumentException("no such endpoint: " + path);
        }
        return result;
    }

    private JsonArray goods(Map<String, String> params, String base) {
        JsonArray found = new JsonArray();
        String cid = params.get("cid");
        String tag = params.get("tag");
        String keyword = params.get("keyword");
        boolean nine = "1".equals(params.get("nine"));
        for (JsonElement element : data.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if ((cid == null || cid.isEmpty() || cid.equals(goods.get("cid").getAsString()))
                    && (tag == null || tag.equals(goods.get("tag").getAsString()))
                    && (keyword == null || goods.get("title").getAsString().contains(keyword))
                    && (!nine || goods.get("price").getAsDouble() <= 9.9)) {
                JsonObject copy = goods.deepCopy();
                JsonArray pics = new JsonArray();
                for (JsonElement pic : goods.getAsJsonArray("pics")) {
                    pics.add(base + pic.getAsString());
                }
                copy.add("pics", pics);
                copy.addProperty("pic", base + goods.getAsJsonArray("pics").get(0).getAsString());
                found.add(copy);
            }
        }
        return found;
    }

    private User user(Map<String, String> params) {
        User user = usersByToken.get(required(params, "token"));
        if (user == null) {
            throw new IllegalArgumentException("not logged in");
        }
        return user;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " is missing");
        }
        return value;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                try {
                    params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
