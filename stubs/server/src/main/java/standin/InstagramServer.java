/*
 * Stand-in for Instagram's web and private API, which can't be had here: one local HTTP server
 * for both origins. It answers api/v1 (story tray, stories and highlights, users, search, media
 * info), post JSON (p/, reel/, tv/), graphql/query (posts, IGTV, home feed), the login page,
 * the remote-config tree (.json) and the media files, all computed from data.json.
 */
package standin;

import static standin.Shapes.arr;
import static standin.Shapes.obj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Http.Request;
import standin.Http.Response;
import standin.Store.Highlight;
import standin.Store.Post;
import standin.Store.Story;
import standin.Store.User;

public final class InstagramServer {

    static final String POSTS_HASH = "e769aa130647d2354c40ea6a439bfc08";
    static final String IGTV_HASH = "bc78b344a68ed16dd5d7f264681c4c76";
    static final String FEED_HASH = "be74df6f00b60e676929508979bee98c";

    private static final Pattern POST = Pattern.compile("/(p|reel|tv)/([^/]+)/?");
    private static final Pattern USER_INFO = Pattern.compile("users/([^/]+)/info/?");
    private static final Pattern MEDIA_INFO = Pattern.compile("media/([^/]+)/info/?");
    private static final Pattern HIGHLIGHTS = Pattern.compile("highlights/([^/]+)/highlights_tray/?");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    /** sessionid -> user pk, for the logins made through accounts/login/. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Http http;

    private InstagramServer(int port, Path dataFile) throws IOException {
        store = new Store(dataFile);
        http = new Http(port, this::handle);
    }

    /** Starts on a port (0 = a free one) with stubs/server/data.json of the working directory. */
    public static InstagramServer start(int port) {
        return start(port, Path.of("stubs", "server", "data.json"));
    }

    public static InstagramServer start(int port, Path dataFile) {
        try {
            return new InstagramServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.port();
    }

    public String origin() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).origin());
        Thread.currentThread().join();
    }

    private Response handle(Request r) throws IOException {
        String origin = r.header("Host") == null ? origin() : "http://" + r.header("Host") + "/";
        Shapes shapes = new Shapes(store, origin);
        String viewer = viewer(r);
        String path = r.path();
        Matcher post = POST.matcher(path);
        // As in Firebase, a database with no data reads as null.
        if (path.equals("/.json")) return json(200, store.data.remoteConfig.size() == 0 ? JsonNull.INSTANCE : store.data.remoteConfig);
        if (path.startsWith("/media/")) return media(path.substring("/media/".length()));
        if (path.equals("/accounts/login/") || path.equals("/accounts/login")) return login(r, origin);
        if (path.equals("/")) return page(viewer == null ? "<a href=\"" + origin + "accounts/login/\">Log in</a>"
                : "Logged in as " + store.user(viewer).username);
        if (path.startsWith("/api/v1/")) {
            return viewer == null ? fail(403, "login_required") : api(path.substring("/api/v1/".length()), r, viewer, shapes);
        }
        if (path.equals("/graphql/query") || path.equals("/graphql/query/")) return graphql(r, viewer, shapes);
        if (post.matches()) return post(post.group(2), viewer, origin, shapes);
        return fail(404, "Page not found");
    }

    /** The user pk that the request's sessionid cookie logs in as, or null. */
    private String viewer(Request r) {
        for (String part : r.header("Cookie") == null ? new String[0] : r.header("Cookie").split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("sessionid")) {
                return sessions.containsKey(kv[1]) ? sessions.get(kv[1]) : store.pkOfFixedSession(kv[1]);
            }
        }
        return null;
    }

    private Response api(String path, Request r, String viewer, Shapes shapes) {
        JsonObject out;
        Matcher m;
        if (path.equals("feed/reels_tray/")) {
            List<User> users = store.following(viewer).stream().filter(u -> !store.stories(u.pk).isEmpty())
                    .sorted((a, b) -> Long.compare(latest(b), latest(a))).toList();
            out = obj("tray", arr(users.stream().map(u -> obj("id", u.pk, "ranked_position", users.indexOf(u) + 1,
                    "latest_reel_media", latest(u), "media_count", store.stories(u.pk).size(), "user", shapes.user(u))).toList()));
        } else if (path.equals("feed/reels_media/")) {
            JsonObject reels = new JsonObject();
            for (String value : Http.params(r.query()).getOrDefault("reel_ids", List.of())) {
                for (String reelId : value.split(",")) {
                    Highlight h = store.highlight(reelId.replaceFirst("^highlight:", ""));
                    List<Story> items = !reelId.startsWith("highlight:") ? store.stories(reelId) : h == null ? List.of() : h.items;
                    if (items.isEmpty()) continue;
                    reels.add(reelId, obj("id", reelId, "items", arr(items.stream().map(shapes::storyItem).toList()),
                            "user", shapes.user(store.user(items.get(0).owner))));
                }
            }
            out = obj("reels", reels);
        } else if (path.equals("users/search") || path.equals("users/search/")) {
            String q = r.param("q") == null ? "" : r.param("q").toLowerCase(Locale.ROOT);
            List<JsonObject> users = store.data.users.stream().filter(u -> u.username.toLowerCase(Locale.ROOT).contains(q)
                    || u.fullName.toLowerCase(Locale.ROOT).contains(q)).map(shapes::user).toList();
            out = obj("num_results", users.size(), "users", arr(users));
        } else if ((m = USER_INFO.matcher(path)).matches()) {
            User u = store.user(m.group(1));
            if (u == null) return fail(404, "User not found");
            out = obj("user", shapes.userInfo(u));
        } else if ((m = MEDIA_INFO.matcher(path)).matches()) {
            String id = m.group(1).split("_")[0];
            Post p = store.post(x -> x.id.equals(id));
            if (p == null) return fail(404, "Media not found");
            out = obj("items", arr(List.of(shapes.item(p))), "num_results", 1);
        } else if ((m = HIGHLIGHTS.matcher(path)).matches()) {
            if (store.user(m.group(1)) == null) return fail(404, "User not found");
            out = obj("tray", arr(store.highlights(m.group(1)).stream().map(h -> obj("id", "highlight:" + h.id,
                    "title", h.title, "media_count", h.items.size(),
                    "cover_media", obj("cropped_image_version", obj("url", shapes.url(h.cover))))).toList()));
        } else {
            return fail(404, "Page not found");
        }
        out.addProperty("status", "ok");
        return json(200, out);
    }

    /** taken_at of a user's newest story. */
    private long latest(User u) {
        List<Story> stories = store.stories(u.pk);
        return stories.get(stories.size() - 1).takenAt;
    }

    /** p/<code>/?__a=1: the "items" shape for a login, else the graphql shape; a private post sends a guest to the login page. */
    private Response post(String code, String viewer, String origin, Shapes shapes) {
        Post p = store.post(x -> x.code.equals(code));
        if (p == null) return fail(404, "Page not found");
        if (p.hidden && viewer == null) {
            return new Response(302, "text/html", new byte[0]).header("Location", origin + "accounts/login/?next=/p/" + code + "/");
        }
        return json(200, viewer != null ? obj("items", arr(List.of(shapes.item(p))), "num_results", 1, "more_available", false)
                : obj("graphql", obj("shortcode_media", shapes.node(p, null))));
    }

    /** graphql/query: a user's posts or IGTV videos, or the viewer's home feed, paged by first/after. */
    private Response graphql(Request r, String viewer, Shapes shapes) {
        String hash = r.param("query_hash");
        JsonObject vars;
        try {
            vars = JsonParser.parseString(r.param("variables") == null ? "{}" : r.param("variables")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(400, "invalid variables");
        }
        boolean feed = FEED_HASH.equals(hash), posts = POSTS_HASH.equals(hash);
        if (!feed && !posts && !IGTV_HASH.equals(hash)) return fail(400, "invalid query_hash");
        if (feed && viewer == null) return fail(403, "login_required");
        User u = store.user(feed ? viewer : string(vars, "id"));
        if (u == null) return json(200, obj("data", obj("user", null), "status", "ok"));
        List<Post> list = feed ? store.feed(viewer) : store.posts(u.pk).stream()
                .filter(p -> (viewer != null || !p.hidden) && (posts || p.igtv)).toList();
        int first = vars.has(feed ? "fetch_media_item_count" : "first") ? vars.get(feed ? "fetch_media_item_count" : "first").getAsInt() : 12;
        String after = string(vars, feed ? "fetch_media_item_cursor" : "after");
        int from;
        try {
            from = after == null || after.isEmpty() ? 0 : Integer.parseInt(after);
        } catch (NumberFormatException e) {
            return fail(400, "invalid cursor");
        }
        int to = Math.min(list.size(), from + first);
        // end_cursor here is the plain index of the next post as a string, such as "12" after a
        // first page of 12, whereas Instagram's end_cursor is an opaque token.
        JsonObject timeline = obj("count", list.size(),
                "page_info", obj("has_next_page", to < list.size(), "end_cursor", String.valueOf(to)),
                "edges", arr(list.subList(Math.min(from, to), to).stream().map(p -> obj("node", shapes.node(p, viewer))).toList()));
        String key = feed ? "edge_web_feed_timeline" : posts ? "edge_owner_to_timeline_media" : "edge_felix_video_timeline";
        return json(200, obj("data", obj("user", obj("id", u.pk, "username", u.username,
                "profile_pic_url", shapes.url(u.pic), key, timeline)), "status", "ok"));
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** accounts/login/: GET the form; POST checks the account and logs in with a new sessionid. */
    private Response login(Request r, String origin) {
        String form = "<form method=\"post\" action=\"" + origin + "accounts/login/\">"
                + "<input name=\"username\" placeholder=\"Username\" autocapitalize=\"off\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<button type=\"submit\">Log in</button></form>";
        if (r.method().equals("GET")) return page(form);
        if (!r.method().equals("POST")) return fail(405, "method not allowed");
        Map<String, List<String>> fields = Http.params(new String(r.body(), StandardCharsets.UTF_8));
        Store.Account account = store.account(fields.getOrDefault("username", List.of("")).get(0));
        if (account == null) return page(form + "<p id=\"error\">The username you entered doesn't belong to an account.</p>");
        if (!account.password.equals(fields.getOrDefault("password", List.of("")).get(0))) {
            return page(form + "<p id=\"error\">The password you entered is incorrect. Please try again.</p>");
        }
        String sessionid = token(20);
        sessions.put(sessionid, account.pk);
        return new Response(302, "text/html", new byte[0]).header("Location", origin)
                .header("Set-Cookie", "sessionid=" + sessionid + "; Path=/")
                .header("Set-Cookie", "ds_user_id=" + account.pk + "; Path=/")
                .header("Set-Cookie", "csrftoken=" + token(16) + "; Path=/");
    }

    private static Response page(String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Instagram stand-in</title></head><body>" + body + "</body></html>";
        return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private Response media(String name) throws IOException {
        Path file = store.mediaDir.resolve(name).normalize();
        if (!file.startsWith(store.mediaDir) || !Files.isRegularFile(file)) return fail(404, "Page not found");
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        return new Response(200, type, Files.readAllBytes(file));
    }

    private static Response json(int status, JsonElement body) {
        return new Response(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Response fail(int status, String message) {
        return json(status, obj("message", message, "status", "fail"));
    }
}
