/*
 * Stand-in for the course platform's API server: answers every call of UdemyAPI.UdemyAPIClient
 * from in-memory state loaded from a seed file (stubs/seed.json). The seed's Facebook and Google
 * tokens stand in for those sign-in services.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    public static class UserRecord {
        public Long id;
        public String name, email, password, facebookToken, googleToken, timeZone;
    }

    static class Seed {
        String googleClientId;
        Set<Long> fraudUserIds;
        List<UserRecord> users;
        List<JsonObject> courses;
        Map<Long, List<Long>> enrollments;
    }

    private static class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final Seed seed;
    private final HttpServer server;
    private final Map<String, UserRecord> tokens = new ConcurrentHashMap<>();
    /** Backend events: user_id, code, value and extra of each. */
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    /** Lecture completion state per user id, then lecture id. */
    public final Map<Long, Map<Long, Boolean>> completions = new ConcurrentHashMap<>();

    public ApiServer(int port, File seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile.toPath())) {
            seed = gson.fromJson(reader, Seed.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Serves plain HTTP on the loopback address with routes at the root path, unlike the default
     * API URL, which is HTTPS with an api-2.0 path prefix; set the veltaren.api.url system
     * property to this value to point the client here.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized UserRecord findUser(String email) {
        return find(user -> user.email.equalsIgnoreCase(email));
    }

    private UserRecord find(Predicate<UserRecord> predicate) {
        return seed.users.stream().filter(predicate).findFirst().orElse(null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        UserRecord me = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        int status = 200;
        Object answer;
        try {
            String route = exchange.getRequestMethod() + " " + path.replaceAll("/\\d+", "/{id}");
            answer = answer(route, path.replaceAll("^/[^/]+/([^/]+).*", "$1"), params, me);
        } catch (Status error) {
            status = error.code;
            answer = Map.of("detail", error.getMessage());
        }
        byte[] body = gson.toJson(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Answers a route such as "GET /courses/{id}"; id is the path's second segment. */
    private synchronized Object answer(String route, String id, Map<String, String> params, UserRecord me) {
        switch (route) {
            case "POST /auth/token": {
                UserRecord user = findUser(params.get("email"));
                return token(user != null && user.password.equals(params.get("password")) ? user : null);
            }
            case "POST /auth/facebook":
                return token(find(user -> params.get("token").equals(user.facebookToken)));
            case "POST /auth/google": {
                String clientId = new String(Base64.getMimeDecoder().decode(params.get("client_id")), UTF_8);
                return token(clientId.equals(seed.googleClientId) ? find(user -> params.get("token").equals(user.googleToken)) : null);
            }
            case "POST /users": {
                if (findUser(params.get("email")) != null) {
                    throw new Status(400, "email is taken");
                }
                UserRecord user = new UserRecord();
                user.id = seed.users.stream().mapToLong(u -> u.id).max().orElse(0) + 1;
                user.name = params.get("fullname");
                user.email = params.get("email");
                user.password = params.get("password");
                user.timeZone = params.get("time_zone");
                seed.users.add(user);
                return view(user);
            }
        }
        if (me == null) {
            throw new Status(405, "not authenticated");
        }
        List<Long> enrolled = seed.enrollments.getOrDefault(me.id, List.of());
        List<JsonObject> myCourses = seed.courses.stream()
                .filter(course -> enrolled.contains(course.get("id").getAsLong())).collect(Collectors.toList());
        switch (route) {
            case "GET /users/me":
                return view(me);
            case "POST /users/me/uservoice-sso":
                return Base64.getEncoder().encodeToString((me.id + ":" + me.email).getBytes(UTF_8));
            case "GET /fraud-users/{id}":
                if (seed.fraudUserIds.contains(Long.valueOf(id))) {
                    return view(find(user -> user.id.toString().equals(id)));
                }
                throw new Status(404, "not a fraud user");
            case "GET /users/me/courses": {
                int pageSize = Integer.parseInt(params.getOrDefault("page_size", "" + myCourses.size()));
                List<Map<String, Object>> page = myCourses.stream().limit(pageSize)
                        .map(course -> Map.<String, Object>of("id", course.get("id"), "title", course.get("title")))
                        .collect(Collectors.toList());
                return Map.of("courses", page, "pagination", Map.of("total", myCourses.size()));
            }
            case "GET /courses/{id}":
                return myCourses.stream().filter(course -> course.get("id").getAsString().equals(id)).findFirst()
                        .orElseThrow(() -> new Status(404, "course not found"));
            case "POST /lectures/{id}/completion":
                completions.computeIfAbsent(me.id, key -> new ConcurrentHashMap<>())
                        .put(Long.valueOf(id), Boolean.valueOf(params.get("completed")));
                return Map.of();
            case "POST /events":
                Map<String, String> event = new HashMap<>(params);
                event.put("user_id", me.id.toString());
                events.add(event);
                return Map.of();
        }
        throw new Status(404, "no such path");
    }

    /** A fresh token for each login. */
    private Map<String, String> token(UserRecord user) {
        if (user == null) {
            throw new Status(401, "bad credentials");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return Map.of("token", token);
    }

    private static Map<String, Object> view(UserRecord user) {
        return Map.of("id", user.id, "email", user.email, "name", user.name);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
        }
        return params;
    }
}
