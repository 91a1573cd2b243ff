/*
 * Stand-in for the three servers the app talks to, which can't be had here: the OAuth token
 * endpoint (auth.service.example), the GraphQL media service (media.service.example) and the push
 * message endpoint (push.service.example). It answers them for real from a JSON data file
 * (stubs/data.json, or the file named by the system property stub.data), over TLS on port 443 of
 * this machine (stub.port), with the certificate in stubs/server.p12. The JVM finds it through
 * stubs/hosts (jdk.net.hosts.file) and trusts it through stubs/truststore.p12.
 *
 * Surefire starts it once per test run through StubServer$Listener; main() runs it on its own.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final String AUTH_HOST = "auth.service.example";
    private static final String MEDIA_HOST = "media.service.example";
    private static final String PUSH_HOST = "push.service.example";
    private static final String PASSWORD = "changeit";

    private static HttpsServer running;

    private final JsonObject data;
    private final Set<String> tokens = new HashSet<>();

    StubServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the server once for this JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (running != null) return;
        Path dir = Path.of(System.getProperty("stub.dir", "stubs"));
        String dataFile = System.getProperty("stub.data", dir.resolve("data.json").toString());
        JsonObject data = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
        StubServer stub = new StubServer(data);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now, before Robolectric puts Conscrypt first among the
        // security providers, which the JDK's own TLS server can't use for them.
        ssl.createSSLEngine();

        int port = Integer.getInteger("stub.port", 443);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", stub::handle);
        server.start();
        running = server;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server listening on port " + Integer.getInteger("stub.port", 443));
    }

    /** Surefire's listener: the server runs before the first test. */
    public static class Listener extends RunListener {
        @Override
        public void testRunStarted(Description description) throws Exception {
            start();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            if (host.equals(AUTH_HOST) && path.equals("/realms/ExampleRealm/protocol/openid-connect/token")) {
                token(exchange);
            } else if (host.equals(MEDIA_HOST) && path.equals("/graphql")) {
                if (authorized(exchange)) graphql(exchange);
            } else if (host.equals(PUSH_HOST) && path.equals("/api/v1/messages")) {
                if (authorized(exchange)) messages(exchange);
            } else if (host.equals(MEDIA_HOST) && path.startsWith("/images/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Path.of(System.getProperty("stub.dir", "stubs"), "thumbnail.png")));
            } else {
                sendJson(exchange, 404, error("not found: " + host + path));
            }
        } catch (Exception e) {
            sendJson(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    // --- token endpoint ---------------------------------------------------------------------

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject client = data.getAsJsonObject("client");
        // Every refusal, a wrong method or grant type included, gets 401 with invalid_client. An
        // OAuth 2 token endpoint answers an unsupported grant type with 400 and
        // unsupported_grant_type instead.
        if (!"POST".equals(exchange.getRequestMethod())
                || !"client_credentials".equals(form.get("grant_type"))
                || !client.get("id").getAsString().equals(form.get("client_id"))
                || !client.get("secret").getAsString().equals(form.get("client_secret"))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("error", "invalid_client");
            sendJson(exchange, 401, refused);
            return;
        }
        // Issued tokens are never removed from tokens. A token therefore stays accepted after the
        // 300 seconds announced below, while an OAuth 2 server rejects a token once expires_in has
        // passed.
        String token = UUID.randomUUID().toString();
        synchronized (tokens) {
            tokens.add(token);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", 300);
        sendJson(exchange, 200, answer);
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        boolean known;
        synchronized (tokens) {
            known = header != null && header.startsWith("Bearer ") && tokens.contains(header.substring(7));
        }
        if (!known) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer");
            sendJson(exchange, 401, error("missing or unknown bearer token"));
        }
        return known;
    }

    // --- GraphQL endpoint ---------------------------------------------------------------------

    private void graphql(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Requests are dispatched on operationName alone and the query text is never read. Each
        // answer has a fixed shape whatever fields were asked for, unlike a GraphQL server, which
        // returns only the selected fields.
        String operation = request.has("operationName") ? request.get("operationName").getAsString() : "";
        JsonObject variables = request.has("variables") ? request.getAsJsonObject("variables") : new JsonObject();
        JsonObject result = new JsonObject();
        switch (operation) {
            case "KidsAppPlaylistCollection":
                result.add("playlistCollection", playlistCollection(instant(variables, "now"), variables.get("age").getAsInt()));
                break;
            case "KA_Serie_Videos":
                result.add("serie", serie(variables.get("id").getAsInt(), instant(variables, "now"), variables.get("age").getAsInt()));
                break;
            case "KA_Favoriten_Videos":
                JsonArray videos = new JsonArray();
                for (JsonElement condition : variables.getAsJsonArray("ids")) {
                    JsonObject video = byId("videos", condition.getAsJsonObject().getAsJsonObject("id").get("equals").getAsInt());
                    if (video != null) videos.add(videoSummary(video));
                }
                result.add("videos", videos);
                break;
            case "KA_Video":
                result.add("video", videoDetails(variables.get("id").getAsInt()));
                break;
            default:
                sendJson(exchange, 200, error("unknown operation: " + operation));
                return;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", result);
        sendJson(exchange, 200, answer);
    }

    private JsonObject playlistCollection(Instant now, int age) {
        JsonArray playlists = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("playlists")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject playlist = new JsonObject();
            playlist.add("id", source.get("id"));
            playlist.add("kidsApp", source.get("kidsApp"));
            playlist.addProperty("custom", source.get("custom").toString());
            JsonArray videos = new JsonArray();
            for (JsonElement id : optArray(source, "videos")) {
                JsonObject video = byId("videos", id.getAsInt());
                if (video != null && shown(video, now, age)) videos.add(videoSummary(video));
            }
            JsonArray series = new JsonArray();
            for (JsonElement id : optArray(source, "series")) {
                JsonObject serie = byId("series", id.getAsInt());
                int count = serie == null ? 0 : seriesVideos(serie.get("id").getAsInt(), now, age).size();
                if (count > 0) {
                    JsonObject entry = serie.deepCopy();
                    entry.addProperty("currentScheduledVideoCount", count);
                    series.add(entry);
                }
            }
            playlist.add("videos", videos);
            playlist.add("series", series);
            playlists.add(playlist);
        }
        JsonObject collection = new JsonObject();
        collection.add("playlists", playlists);
        return collection;
    }

    private JsonObject serie(int id, Instant now, int age) {
        JsonObject serie = byId("series", id);
        if (serie == null) throw new IllegalArgumentException("unknown series " + id);
        JsonObject answer = new JsonObject();
        answer.add("id", serie.get("id"));
        answer.add("title", serie.get("title"));
        answer.add("videos", seriesVideos(id, now, age));
        return answer;
    }

    private JsonArray seriesVideos(int seriesId, Instant now, int age) {
        JsonArray videos = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (video.has("serie") && video.get("serie").getAsInt() == seriesId && shown(video, now, age)) {
                videos.add(videoSummary(video));
            }
        }
        return videos;
    }

    private JsonObject videoSummary(JsonObject source) {
        JsonObject video = source.deepCopy();
        video.remove("streams");
        if (source.has("serie")) {
            JsonObject serie = byId("series", source.get("serie").getAsInt());
            JsonObject reference = new JsonObject();
            reference.add("id", serie.get("id"));
            reference.add("title", serie.get("title"));
            video.add("serie", reference);
        }
        return video;
    }

    private JsonObject videoDetails(int id) {
        JsonObject source = byId("videos", id);
        if (source == null) throw new IllegalArgumentException("unknown video " + id);
        JsonObject video = new JsonObject();
        for (String key : new String[]{"id", "title", "crn", "duration"}) video.add(key, source.get(key));
        JsonObject edition = new JsonObject();
        edition.add("videoUrls", optArray(source, "streams"));
        JsonArray editions = new JsonArray();
        editions.add(edition);
        video.add("editions", editions);
        return video;
    }

    private static boolean shown(JsonObject video, Instant now, int age) {
        return video.get("ageRecommendation").getAsInt() <= age
                && !now.isBefore(OffsetDateTime.parse(video.get("schedulingStart").getAsString()).toInstant())
                && !now.isAfter(OffsetDateTime.parse(video.get("schedulingEnd").getAsString()).toInstant());
    }

    // --- message endpoint ---------------------------------------------------------------------

    private void messages(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Instant start = parseAppDate(query.get("start"));
        Instant end = parseAppDate(query.get("end"));
        String platform = query.get("target_platform");
        String version = query.getOrDefault("target_app_version", "");
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            boolean active = !OffsetDateTime.parse(message.get("start").getAsString()).toInstant().isAfter(end)
                    && !OffsetDateTime.parse(message.get("end").getAsString()).toInstant().isBefore(start);
            boolean forPlatform = platform != null && optArray(message, "platforms").contains(new JsonPrimitive(platform));
            boolean forVersion = !message.has("minAppVersion") || compareVersions(version, message.get("minAppVersion").getAsString()) >= 0;
            if (active && forPlatform && forVersion) {
                JsonObject copy = message.deepCopy();
                for (String key : new String[]{"start", "end", "platforms", "minAppVersion"}) copy.remove(key);
                answer.add(copy);
            }
        }
        sendJson(exchange, 200, answer);
    }

    /** The app sends its local time with a literal 'Z', as TimeHelper.convertDateToIso8601 does. */
    private static Instant parseAppDate(String value) {
        return java.time.LocalDateTime.parse(value.replace("Z", ""), DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                .atZone(java.time.ZoneId.systemDefault()).toInstant();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int left = i < x.length ? Integer.parseInt(x[i]) : 0, right = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (left != right) return Integer.compare(left, right);
        }
        return 0;
    }

    // --- helpers ------------------------------------------------------------------------------

    private JsonObject byId(String collection, int id) {
        for (JsonElement element : data.getAsJsonArray(collection)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray optArray(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static Instant instant(JsonObject variables, String key) {
        return OffsetDateTime.parse(variables.get(key).getAsString()).toInstant();
    }

    private static Map<String, String> parseQuery(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int split = pair.indexOf('=');
            String key = split < 0 ? pair : pair.substring(0, split);
            String value = split < 0 ? "" : pair.substring(split + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return answer;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
