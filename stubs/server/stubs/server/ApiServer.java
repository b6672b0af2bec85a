/*
 * Stand-in for the app's REST server: the API that core/api/ApiService, core/advertisement/AdService
 * and the Retrofit interface of core/repository/http/HttpRepositoryImpl call (and the older API of
 * b/ArticleApi, in the shape of the gen-1 models). It listens on
 * 127.0.0.1 and does the work on data it holds in memory, seeded from seed.json: the home feed,
 * categories, banner, daily digest, flash news (buzz), articles by category, tag, column and
 * author, related articles, hot videos, lab features (themes, votes, topics, questions),
 * comments and replies with their votes, claps, favourites, shares, tag collections, column and
 * author subscriptions, notifications, muted push channels, the user's activities, accounts with
 * OAuth2 tokens (password, authorization-code and refresh grants, third-party sign-in), profile
 * edits, phone verification codes, third-party links, push device tokens, image uploads (served
 * back from memory), version and policy notices, and ads; and the search index that the search
 * client's stand-in (stubs/java/com/algolia/search/saas) queries at GET search; and WeChat's token
 * server (GET sns/oauth2/access_token) for the sign-in codes of wxCode.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class ApiServer {

    private static final long TOKEN_TTL = 30L * 24 * 3600;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> REPORT_REASONS = new HashSet<>(Arrays.asList("pornographic_information",
            "advertising_information", "the_subject_of_politics", "illegal_information"));
    private static final String[] EDITABLE = {"avatar_link", "nickname", "signature"};

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    private final JsonObject seed;
    private final JsonObject client;
    private final List<Account> accounts = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<Long, JsonObject> columns = new LinkedHashMap<>();
    private final Map<Long, JsonObject> authors = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, Long> grantCodes = new HashMap<>();
    private final Map<String, String> wxCodes = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<Long, JsonObject> phoneCodes = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();
    private final List<String> imageTypes = new ArrayList<>();
    private long nextId = 10000;

    public ApiServer() {
        seed = loadSeed();
        shiftTimes(seed, now() - seed.get("clock").getAsLong());
        client = seed.getAsJsonObject("client");
        for (JsonElement e : seed.getAsJsonArray("accounts")) accounts.add(new Account(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("columns")) columns.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("authors")) authors.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("posts")) posts.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("notifications")) notifications.add(e.getAsJsonObject());
        posts.sort(newestFirst());
        routes();
        olderRoutes();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer();
        api.server.start(InetAddress.getByName("127.0.0.1"), 0);
        return api;
    }

    /** The base URL the app's Retrofit services take, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The last code sent to a phone number (the real server texts it), or null. */
    public synchronized String verificationCode(String phoneNumber) {
        for (JsonObject c : phoneCodes.values()) {
            if (str(c, "phone_number").equals(phoneNumber)) return str(c, "code");
        }
        return null;
    }

    /** The device registered for push under this installation id (api/v1/device/token/), or null. */
    public synchronized JsonObject device(String installationId) {
        return devices.get(installationId);
    }

    /** A sign-in code as WeChat grants one to the WeChat user of this open id, good once at sns/oauth2/access_token. */
    public synchronized String wxCode(String openId) {
        String code = secret();
        wxCodes.put(code, openId);
        return code;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("API stand-in at " + start().baseUrl());
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
            byte[] bytes = Files.readAllBytes(new File("stubs/server/seed.json").toPath());
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    /** Moves every "..._at" timestamp by delta, so the seed's "clock" becomes now. */
    private static void shiftTimes(JsonElement e, long delta) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) shiftTimes(x, delta);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (x.getKey().endsWith("_at") && x.getValue().isJsonPrimitive()) {
                    x.setValue(new JsonPrimitive(x.getValue().getAsLong() + delta));
                } else {
                    shiftTimes(x.getValue(), delta);
                }
            }
        }
    }

    // ---- routing ----

    private interface Handler {
        MockResponse handle(Call c) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** Ends a request with an HTTP error whose body is {"error_msg": message}. */
    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its URL, matched path groups, body and the account of its token. */
    private final class Call {
        final RecordedRequest request;
        final HttpUrl url;
        final Matcher match;
        private final String body;

        Call(RecordedRequest request, Matcher match) {
            this.request = request;
            this.url = request.getRequestUrl();
            this.match = match;
            this.body = request.getBody().clone().readUtf8();
        }

        long id(int group) {
            return Long.parseLong(match.group(group));
        }

        String q(String name) {
            return url.queryParameter(name);
        }

        int qi(String name, int def) {
            String v = q(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad " + name);
            }
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body.isEmpty() ? "{}" : body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(400, "body is not JSON");
            }
        }

        Map<String, String> form() throws IOException {
            Map<String, String> out = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return out;
        }

        /** The account of the bearer token in Authorization ("Bearer t" or just "t"), or null. */
        Account account() {
            String h = request.getHeader("Authorization");
            if (h == null || h.trim().isEmpty()) return null;
            String[] parts = h.trim().split("\\s+");
            Long owner = tokens.get(parts[parts.length - 1]);
            return owner == null || tokenExpiry.get(parts[parts.length - 1]) < now() ? null : accountById(owner);
        }

        Account user() {
            Account a = account();
            if (a == null) throw new HttpError(401, "authentication required");
            return a;
        }
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private synchronized MockResponse handle(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        boolean known = false;
        try {
            for (Route r : routes) {
                Matcher m = r.path.matcher(path);
                if (!m.matches()) continue;
                known = true;
                if (r.method.equals(request.getMethod())) return r.handler.handle(new Call(request, m));
            }
            throw new HttpError(known ? 405 : 404, known ? "method not allowed" : "not found");
        } catch (HttpError e) {
            return json(e.code, o("error_msg", e.getMessage()));
        } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
            return json(400, o("error_msg", "bad request: " + e.getMessage()));  // a value of the wrong type
        } catch (Exception e) {
            return json(500, o("error_msg", String.valueOf(e)));
        }
    }

    // ---- endpoints ----

    private void routes() {
        String wp = "api/v5/wp/";
        // accounts and tokens
        on("POST", "api/oauth2/access_token/", this::accessToken);
        on("POST", "api/oauth2/idp_access_token/", this::idpToken);
        // WeChat checks the appid, secret and grant_type sent with a code, and lets an unused code
        // expire after five minutes. This route reads only code, so a code from wxCode stays good
        // until its one use. An unknown code gets errcode 40029, as WeChat gives.
        on("GET", "sns/oauth2/access_token", c -> {
            String openId = wxCodes.remove(String.valueOf(c.q("code")));
            if (openId == null) return ok(o("errcode", 40029, "errmsg", "invalid code"));
            return ok(o("access_token", secret(), "expires_in", 7200, "refresh_token", secret(), "openid", openId,
                    "scope", "snsapi_userinfo"));
        });
        on("GET", "api/oauth2/authorize/", c -> {
            String cookie = c.request.getHeader("Cookie");
            Matcher m = Pattern.compile("(?:^|;)\\s*sessionid=([^;]+)").matcher(cookie == null ? "" : cookie);
            Long owner = m.find() ? sessions.get(m.group(1)) : null;
            if (owner == null) throw new HttpError(401, "no session");
            return ok(grantCode(owner));
        });
        on("GET", "api/v1/user_profile/", c -> ok(profile(c.user())));
        on("GET", wp + "user-profile/", c -> {
            Account a = c.user();
            JsonObject p = pick(a.p, EDITABLE);
            p.add("profile_id", a.p.get("profile_id"));
            return ok(page(list(p), c, 20));
        });
        on("PUT", wp + "user-profile/(\\d+)/", c -> {
            Account a = c.user();
            if (num(a.p, "profile_id") != c.id(1)) throw new HttpError(404, "no such profile");
            JsonObject b = c.json();
            for (String k : EDITABLE) {
                if (!b.has(k) || b.get(k).isJsonNull()) continue;
                if (b.get(k).getAsString().trim().isEmpty()) throw new HttpError(400, k + " may not be blank");
                a.p.addProperty(k, b.get(k).getAsString().trim());
            }
            return noContent();
        });
        on("POST", "api/v1/phone-verification-request/", this::requestPhoneCode);
        on("POST", "api/v1/phone-verification/", this::submitPhoneCode);
        on("POST", "api/v1/tpu_association/", this::bindThirdParty);
        on("PUT", "api/v1/tpu_association/", c -> {
            Account a = c.user();
            a.links.remove(idp(str(c.json(), "platform")));
            return noContent();
        });
        on("POST", "api/v1/device/token/", c -> {
            JsonObject b = c.json();
            Account a = c.account();
            b.addProperty("is_active", true);
            if (a != null) b.addProperty("user_id", a.id());
            devices.put(required(str(b, "device_token"), "device_token"), b);
            return json(201, b);
        });
        on("PUT", "api/v1/device/token/([^/]+)/", c -> {
            Account a = c.user();
            JsonObject d = devices.get(c.match.group(1)), b = c.json();
            if (d == null) throw new HttpError(404, "unknown installation");
            for (String k : new String[]{"is_active", "provider"}) if (b.has(k)) d.add(k, b.get(k));
            d.addProperty("user_id", a.id());
            return noContent();
        });
        // the search index (Algolia's search API in the real app): articles whose title or body holds the query
        on("GET", "search", this::search);
        // articles and lists
        on("GET", wp + "feed/", c -> ok(page(feed(c.account()), c, 25)));
        on("GET", wp + "banner/", c -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement id : seed.getAsJsonArray("banner")) {
                JsonObject p = post(id.getAsLong());
                out.add(o("category", type(p).equals("feature") ? "feature" : "post", "post", renderPost(p, c.account())));
            }
            return ok(page(out, c, 20));
        });
        on("GET", wp + "dailydigest/", c -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("dailydigest")) {
                JsonObject d = e.getAsJsonObject(), p = renderPost(post(num(d, "post")), c.account());
                p.add("dailydigest", pick(d, "post_title", "post_cover_image"));
                out.add(o("category", "daily", "post", p));
            }
            return ok(page(out, c, 20));
        });
        on("GET", wp + "buzz/", c -> ok(page(posts(c.account(), p -> type(p).equals("buzz")), c, 10)));
        on("GET", wp + "hot-video/", c -> {
            List<JsonElement> out = posts(c.account(), p -> type(p).equals("video"));
            out.sort(Comparator.comparingLong((JsonElement p) -> -num(p.getAsJsonObject(), "popularity")));
            return ok(page(out, c, 10));
        });
        on("GET", wp + "category/", c -> ok(page(list(o("category", seed.get("categories"))), c, 20)));
        on("GET", wp + "article/", c -> {
            String category = c.q("category"), tag = c.q("tag"), postId = c.q("post_id");
            return ok(page(posts(c.account(), p -> (postId != null ? postId.equals(str(p, "post_id")) : isArticle(p))
                    && (category == null || category.equals(str(p, "post_category")))
                    && (tag == null || hasTag(p, tag))), c, 25));
        });
        on("GET", wp + "article/(\\d+)/", c -> ok(renderPost(post(c.id(1)), c.account())));
        on("GET", wp + "article/(\\d+)/related/", c -> {
            JsonObject me = post(c.id(1));
            return ok(page(posts(c.account(), p -> related(p, me)), c, 5));
        });
        on("GET", "api/v3.0/", this::v3);
        on("GET", "api/wp/article/stats/", c -> {
            Account a = c.account();
            List<JsonElement> out = new ArrayList<>();
            for (long id : ids(c.q("post_id__in"))) {
                JsonObject p = post(id);
                out.add(o("post_id", str(p, "post_id"), "like_count", num(p, "like_count"), "liked", a != null && a.claps(p) > 0));
            }
            return ok(page(out, c, 100));
        });
        on("GET", wp + "article/self-stats/", c -> {
            Account a = c.user();
            List<JsonElement> out = new ArrayList<>();
            for (long id : ids(c.q("post_id__in"))) {
                JsonObject p = post(id);
                out.add(o("article_id", id(p), "post_id", str(p, "post_id"), "liked", a.claps(p) > 0,
                        "favorited", a.favorites.contains(id(p)), "shared", a.shared.contains(id(p))));
            }
            return ok(page(out, c, 100));
        });
        on("GET", wp + "article/(\\d+)/like/", c -> {
            JsonObject p = post(c.id(1));
            Account a = c.account();
            return ok(page(list(o("user_like_count", a == null ? 0 : a.claps(p), "max_like_count", num(p, "max_like_count"),
                    "like_count", num(p, "like_count"))), c, 20));
        });
        on("POST", wp + "article/(\\d+)/like/", c -> {
            JsonObject p = post(c.id(1));
            long times = num(c.json(), "clap_times");
            if (times < 1) throw new HttpError(400, "clap_times must be positive");
            Account a = c.account();
            if (a == null) {
                add(p, "anonymous_like", times);
                add(p, "like_count", times);
                return noContent();
            }
            long before = a.claps(p), max = num(p, "max_like_count") > 0 ? num(p, "max_like_count") : Long.MAX_VALUE;
            a.claps.put(id(p), Math.min(max, before + times));
            add(p, "like_count", a.claps(p) - before);
            if (before == 0) activity(a, "vote_article", "liked", postAttachment(p), null);
            return noContent();
        });
        on("POST", wp + "article/(\\d+)/share/", c -> {
            JsonObject p = post(c.id(1));
            add(p, "share_count", 1);
            if (c.account() != null) c.account().shared.add(id(p));
            return noContent();
        });
        on("GET", wp + "article/(\\d+)/favorite/", c -> {
            JsonObject p = post(c.id(1));
            return ok(page(c.user().favorites.contains(id(p)) ? list(o("post_id", id(p))) : new ArrayList<>(), c, 20));
        });
        on("POST", wp + "article/(\\d+)/favorite/", c -> {
            Account a = c.user();
            JsonObject p = post(c.id(1));
            if (a.favorites.add(id(p))) {
                add(p, "favorite_count", 1);
                String kind = type(p).equals("feature") || type(p).equals("video") ? type(p) : "article";
                activity(a, "favorite_" + kind, "collected", postAttachment(p), null);
            }
            return noContent();
        });
        on("DELETE", wp + "article/(\\d+)/favorite/", c -> {
            JsonObject p = post(c.id(1));
            if (c.user().favorites.remove(id(p))) add(p, "favorite_count", -1);
            return noContent();
        });
        on("GET", wp + "collection/", c -> {
            Account a = c.user();
            String label = c.q("label") == null ? "post" : c.q("label");
            return ok(page(posts(a, p -> a.favorites.contains(id(p)) && (label.equals("feature") || label.equals("video")
                    ? type(p).equals(label) : type(p).equals("post"))), c, 25));
        });
        // comments
        on("GET", wp + "article/(\\d+)/comment/", c -> ok(page(thread(c.id(1), null, c.q("order_by"), c.account()), c, 20)));
        on("POST", wp + "article/(\\d+)/comment/", c -> addComment(c, post(c.id(1)), "comment"));
        on("GET", wp + "article/(\\d+)/comment/(\\d+)/", c -> ok(renderComment(commentOf(c.id(1), c.id(2)), c.account(), true)));
        on("PUT", wp + "article/(\\d+)/comment/(\\d+)/", c -> {
            JsonObject cm = ownComment(c), b = c.json();
            if (b.has("device_notify")) cm.addProperty("_device_notify", b.get("device_notify").getAsBoolean());
            return noContent();
        });
        on("DELETE", wp + "article/(\\d+)/comment/(\\d+)/", c -> {
            JsonObject cm = ownComment(c);
            comments.removeIf(x -> x == cm || under(x, id(cm)));
            return noContent();
        });
        on("GET", wp + "article/comment/(\\d+)/descendants/", c -> ok(page(replies(c.id(1), c.account()), c, 20)));
        on("GET", wp + "comment/vote/", c -> {
            Account a = c.user();
            List<JsonElement> out = new ArrayList<>();
            for (long id : ids(c.q("id__in"))) {
                int v = a.commentVotes.getOrDefault(id, 0);
                out.add(o("id", id, "upvoted", v > 0, "downvoted", v < 0));
            }
            return ok(page(out, c, 100));
        });
        on("POST", wp + "comment/vote/", c -> {
            Account a = c.user();
            JsonObject cm = comment(Long.parseLong(required(c.q("id"), "id")));
            int vote = (int) num(c.json(), "vote");
            if (vote != 1 && vote != -1) throw new HttpError(400, "vote must be 1 or -1");
            Integer old = a.commentVotes.put(id(cm), vote);
            if (old == null || old != vote) {
                if (old != null) add(cm, old > 0 ? "upvotes" : "downvotes", -1);
                add(cm, vote > 0 ? "upvotes" : "downvotes", 1);
                long owner = num(cm, "_account");
                if (vote > 0 && owner != 0 && owner != a.id()) notify(owner, "comment_voted", cm);
            }
            return noContent();
        });
        on("DELETE", wp + "comment/vote/(\\d+)/", c -> {
            JsonObject cm = comment(c.id(1));
            Integer old = c.user().commentVotes.remove(id(cm));
            if (old != null) add(cm, old > 0 ? "upvotes" : "downvotes", -1);
            return noContent();
        });
        on("POST", wp + "comment/(\\d+)/report/", c -> {
            Account a = c.user();
            String reason = str(c.json(), "reason");
            if (!REPORT_REASONS.contains(reason)) throw new HttpError(400, "unknown reason");
            reports.add(o("comment", id(comment(c.id(1))), "reason", reason, "user_id", a.id()));
            return noContent();
        });
        // lab features
        on("GET", wp + "feature/", c -> ok(page(posts(c.account(), p -> type(p).equals("feature")), c, 20)));
        on("GET", wp + "feature/stats/", c -> {
            JsonArray out = new JsonArray();
            for (long id : ids(c.q("id__in"))) out.add(o("id", id, "participants", participants(feature(id))));
            return ok(o("objects", out));
        });
        on("GET", wp + "feature/(\\d+)/article/", c -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement id : arr(feature(c.id(1)), "_articles")) out.add(renderPost(post(id.getAsLong()), c.account()));
            return ok(page(out, c, 20));
        });
        on("GET", wp + "feature/(\\d+)/vote/", c -> ok(page(list(vote(feature(c.id(1)), c.account())), c, 20)));
        on("POST", wp + "feature/(\\d+)/vote/", this::castVote);
        on("GET", wp + "feature/(\\d+)/qa/", c -> {
            long f = id(feature(c.id(1)));
            return ok(page(comments.stream().filter(q -> num(q, "_post") == f && isQuestion(q)).sorted(newestFirst())
                    .map(this::renderQuestion).collect(Collectors.toList()), c, 50));
        });
        on("POST", wp + "feature/(\\d+)/qa/", c -> {
            Account a = c.user();
            JsonObject f = feature(c.id(1));
            String content = required(str(c.json(), "content").trim(), "content");
            JsonObject q = o("id", ++nextId, "_kind", "qa", "_post", id(f), "_account", a.id(), "content", content,
                    "created_at", now(), "upvotes", 0, "downvotes", 0);
            comments.add(q);
            activity(a, "raise_question", "asked", postAttachment(f), content);
            return ok(renderQuestion(q));
        });
        on("GET", wp + "feature/(\\d+)/topic/", c -> ok(page(thread(id(feature(c.id(1))), c.q("comment_type"), c.q("order_by"), c.account()), c, 20)));
        on("POST", wp + "feature/(\\d+)/topic/", c -> addComment(c, feature(c.id(1)), "discuss"));
        on("GET", wp + "feature/(\\d+)/topic/(\\d+)/", c -> ok(renderComment(commentOf(c.id(1), c.id(2)), c.account(), true)));
        on("GET", wp + "feature/topic/(\\d+)/comment/", c -> ok(page(replies(c.id(1), c.account()), c, 20)));
        // columns, authors, tags, subscriptions
        on("GET", wp + "column/", c -> ok(page(people(columns, c.account(), false, this::renderColumn), c, 25)));
        on("GET", wp + "column/(\\d+)/", c -> ok(renderColumn(column(c.id(1)), c.account())));
        on("GET", wp + "column/(\\d+)/article/", c -> {
            long col = id(column(c.id(1)));
            return ok(page(posts(c.account(), p -> num(p, "_column") == col), c, 25));
        });
        on("GET", wp + "author/", c -> ok(page(people(authors, c.account(), false, this::renderAuthor), c, 25)));
        on("GET", wp + "author/(\\d+)/", c -> ok(renderAuthor(author(c.id(1)), c.account())));
        on("GET", wp + "author/(\\d+)/article/", c -> {
            long au = id(author(c.id(1)));
            return ok(page(posts(c.account(), p -> num(p, "_author") == au && isArticle(p)), c, 25));
        });
        on("GET", wp + "subscription/column/", c -> ok(page(people(columns, c.user(), "true".equals(c.q("subscribed")), this::renderColumn), c, 25)));
        on("POST", wp + "subscription/column/", c -> subscribe(c, true));
        on("PUT", wp + "subscription/column/(\\d+)/", c -> setMute(c, c.user().columns, column(c.id(1))));
        on("DELETE", wp + "subscription/column/(\\d+)/", c -> unsubscribe(c.user().columns, column(c.id(1))));
        on("GET", wp + "subscription/author/", c -> ok(page(people(authors, c.user(), "true".equals(c.q("subscribed")), this::renderAuthor), c, 25)));
        on("POST", wp + "subscription/author/", c -> subscribe(c, false));
        on("PUT", wp + "subscription/author/(\\d+)/", c -> setMute(c, c.user().authors, author(c.id(1))));
        on("DELETE", wp + "subscription/author/(\\d+)/", c -> unsubscribe(c.user().authors, author(c.id(1))));
        on("GET", wp + "subscription/article/", c -> {
            Account a = c.user();
            long since = "today".equals(c.q("label")) ? now() - 24 * 3600 : 0;
            return ok(page(posts(a, p -> isArticle(p) && num(p, "created_at") >= since
                    && (a.columns.containsKey(num(p, "_column")) || a.authors.containsKey(num(p, "_author")))), c, 25));
        });
        on("GET", wp + "tag-collection/", c -> {
            // signed out, a tag's page asks whether it is followed: no one's tags hold it
            if (c.account() == null && c.q("tag") != null) return ok(page(new ArrayList<>(), c, 20));
            Account a = c.user();
            String tag = c.q("tag");
            if (tag != null) return ok(page(a.tags.contains(tag) ? list(o("tag", tag)) : new ArrayList<>(), c, 20));
            // the user's tags, paged inside the one object by tag_offset and tag_limit
            int off = c.qi("tag_offset", 0), lim = c.qi("tag_limit", 25);
            JsonArray tags = new JsonArray();
            a.tags.stream().skip(off).limit(lim).forEach(t -> tags.add(o("name", t, "article", posts.stream().filter(p -> hasTag(p, t)).count())));
            JsonObject out = page(list(o("tag_count", a.tags.size(), "tags", tags)), c, 1);
            out.add("meta", o("limit", lim, "offset", off, "total_count", a.tags.size(),
                    "next", off + lim < a.tags.size() ? next(c, "tag_offset", off + lim) : null));
            return ok(out);
        });
        on("POST", wp + "tag-collection/", c -> {
            Account a = c.user();
            String tag = required(str(c.json(), "tag").trim(), "tag");
            if (a.tags.add(tag)) activity(a, "vote_tag", "collected tag", o("title", tag), null);
            return noContent();
        });
        on("DELETE", wp + "tag-collection/", c -> {
            c.user().tags.remove(required(c.q("tag"), "tag"));
            return noContent();
        });
        // notifications, activities, push channels
        on("GET", wp + "user-notification/", c -> {
            Account a = c.user();
            String action = c.q("action"), lastRead = c.q("last_read");
            long after = lastRead == null ? Long.MIN_VALUE : Long.parseLong(lastRead);
            return ok(page(notifications.stream().filter(n -> num(n, "_account") == a.id() && num(n, "created_at") > after
                    && (action == null || action.equals(str(n, "action")))).sorted(newestFirst())
                    .map(this::renderNotification).filter(n -> n != null).collect(Collectors.toList()), c, 25));
        });
        on("GET", "api/wp/useractivity/", c -> {
            Account a = c.user();
            List<JsonElement> out = new ArrayList<>();
            for (int i = a.activities.size() - 1; i >= 0; i--) {
                JsonObject act = a.activities.get(i).deepCopy();
                act.add("created_by", profile(a));
                out.add(act);
            }
            return ok(page(out, c, 20));
        });
        on("POST", wp + "subscription/mute/", c -> {
            muteChannel(c.user(), c.json());
            return noContent();
        });
        on("POST", "api/v1/core/notification/mute/", c -> {
            Account a = c.user();
            for (JsonElement e : arr(c.json(), "inhibitors")) muteChannel(a, e.getAsJsonObject());
            return noContent();
        });
        on("GET", "api/v1/core/notification/mute/", c -> ok(page(c.user().muted.entrySet().stream()
                .map(e -> (JsonElement) o("channel", e.getKey(), "provider", e.getValue())).collect(Collectors.toList()), c, 20)));
        // images, notices, ads
        on("POST", "appsolution/admin/upload_image/", this::upload);
        on("GET", "media/upload/(\\d+)(\\.\\w+)?", c -> {
            int i = (int) c.id(1) - 1;
            if (i < 0 || i >= images.size()) throw new HttpError(404, "no such image");
            return new MockResponse().setHeader("Content-Type", imageTypes.get(i)).setBody(new Buffer().write(images.get(i)));
        });
        on("GET", wp + "release/notify/", c -> ok(seed.getAsJsonObject("release")));
        on("GET", wp + "user-agreement/notify", c -> ok(seed.getAsJsonObject("agreement")));
        // the app's package of the latest release (an APK is a zip): its version file, for the update download
        on("GET", "download/renmerel-([\\w.]+)\\.apk", c -> {
            String latest = str(seed.getAsJsonObject("release").getAsJsonObject("lastest_version"), "android");
            if (!latest.equals(c.match.group(1))) throw new HttpError(404, "no such release");
            java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("assets/version"));
                zip.write(latest.getBytes(StandardCharsets.UTF_8));
            }
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new Buffer().write(apk.toByteArray()));
        });
        on("GET", "jiong/(\\w+)/(\\w+)/(\\w+)/", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject(), copy = clean(ad);
                if (!str(ad, "_position").equalsIgnoreCase(c.match.group(3))) continue;
                if (str(ad, "type").equals("article")) copy.add("article", renderPost(post(num(ad, "post_id")), null));
                out.add(copy);
            }
            return ok(out);
        });
    }

    // ---- accounts and tokens ----

    private MockResponse accessToken(Call c) throws IOException {
        Map<String, String> f = c.form();
        String grant = f.getOrDefault("grant_type", "");
        Long owner;
        if (grant.equals("password")) {
            if (!str(client, "id").equals(f.get("client_id")) || !str(client, "secret").equals(f.get("client_secret"))) {
                return oauthError(401, "invalid_client");
            }
            Account a = accounts.stream().filter(x -> str(x.p, "username").equalsIgnoreCase(f.getOrDefault("username", "")))
                    .findFirst().orElse(null);
            if (a == null || !str(a.p, "password").equals(f.get("password"))) return oauthError(400, "invalid_grant");
            owner = a.id();
        } else if (grant.equals("authorization_code")) {
            String pair = str(client, "id") + ":" + str(client, "secret");
            String expected = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
            if (!expected.equals(String.valueOf(c.request.getHeader("Authorization")).trim())) return oauthError(401, "invalid_client");
            owner = grantCodes.remove(f.getOrDefault("code", ""));
        } else if (grant.equals("refresh_token")) {
            owner = refreshTokens.remove(f.getOrDefault("refresh_token", ""));
        } else {
            return oauthError(400, "unsupported_grant_type");
        }
        if (owner == null) return oauthError(400, "invalid_grant");
        String access = secret(), refresh = secret(), session = secret();
        tokens.put(access, owner);
        tokenExpiry.put(access, now() + TOKEN_TTL);
        refreshTokens.put(refresh, owner);
        sessions.put(session, owner);
        // the session cookie lets a client fetch a grant code at the Location given
        return ok(o("access_token", access, "token_type", "Bearer", "expires_in", TOKEN_TTL, "refresh_token", refresh, "scope", "read write"))
                .addHeader("Set-Cookie", "sessionid=" + session + "; Path=/; HttpOnly")
                .addHeader("Location", baseUrl() + "api/oauth2/authorize/");
    }

    /** Third-party sign-in: a grant code for the account linked to that login, made on first use. */
    private MockResponse idpToken(Call c) {
        if (!str(client, "id").equals(c.q("client_id"))) return oauthError(401, "invalid_client");
        JsonObject b = c.json(), auth = obj(b, "auth_response");
        String idp = str(b, "idp"), uid = str(auth, "user_id");
        if (!idp.equals("weixin") && !idp.equals("weibo")) return oauthError(400, "unknown idp");
        if (uid.isEmpty() || str(auth, "access_token").isEmpty()) return oauthError(400, "invalid_request");
        Account a = accounts.stream().filter(x -> uid.equals(x.links.get(idp))).findFirst().orElse(null);
        if (a == null) {
            a = new Account(o("id", accounts.size() + 1, "profile_id", 11 + accounts.size(), "username", idp + "_" + uid,
                    "nickname", "Reader " + uid, "avatar_link", "", "signature", ""));
            a.links.put(idp, uid);
            accounts.add(a);
        }
        return ok(grantCode(a.id()));
    }

    private JsonObject grantCode(long owner) {
        String code = secret();
        grantCodes.put(code, owner);
        return o("code", code, "expires_in", 600);
    }

    private JsonObject profile(Account a) {
        JsonObject p = pick(a.p, "avatar_link", "avatar_source", "badge", "company", "email", "nickname",
                "telephone_number", "position", "real_name", "signature", "timezone", "username", "verified");
        String wb = a.links.get("weibo"), wx = a.links.get("weixin");
        return merge(p, o("user_id", a.id(), "resource_uri", "/api/v1/user_profile/" + a.id() + "/", "has_weibo", wb != null,
                "has_weixin", wx != null, "weibo_uid", wb, "weibo_nickname", wb == null ? null : "reader-" + wb,
                "weixin_nickname", wx == null ? null : "reader-" + wx));
    }

    private static String idp(String name) {
        if (!name.equals("weixin") && !name.equals("weibo")) throw new HttpError(400, "unknown platform");
        return name;
    }

    private MockResponse bindThirdParty(Call c) {
        Account a = c.user();
        JsonObject b = c.json(), auth = obj(b, "auth_response");
        String idp = idp(str(b, "idp")), uid = !str(auth, "openid").isEmpty() ? str(auth, "openid") : str(auth, "user_id");
        if (uid.isEmpty() || str(auth, "access_token").isEmpty()) throw new HttpError(400, "auth_response incomplete");
        for (Account x : accounts) {
            if (x != a && uid.equals(x.links.get(idp))) throw new HttpError(400, "already linked to another account");
        }
        a.links.put(idp, uid);
        return ok(pick(profile(a), "has_weibo", "has_weixin", "weibo_nickname", "weixin_nickname"));
    }

    /** Sends a code to the given phone, or to the account's own phone when none is given. */
    private MockResponse requestPhoneCode(Call c) {
        Account a = c.user();
        JsonObject b = c.json(), last = phoneCodes.get(a.id());
        String phone = str(b, "phone_number"), cc = str(b, "country_code");
        if (phone.isEmpty()) {
            Matcher m = Pattern.compile("\\+?(\\d+)-(.+)").matcher(str(a.p, "telephone_number"));
            if (!m.matches()) throw new HttpError(400, "phone_number required");
            cc = m.group(1);
            phone = m.group(2);
        }
        if (last != null && str(last, "phone_number").equals(phone) && now() - num(last, "sent_at") < 60) {
            throw new HttpError(429, "too many requests");
        }
        phoneCodes.put(a.id(), o("phone_number", phone, "country_code", cc.isEmpty() ? "86" : cc,
                "code", String.format("%06d", random.nextInt(1000000)), "sent_at", now()));
        return noContent();
    }

    private MockResponse submitPhoneCode(Call c) {
        Account a = c.user();
        JsonObject b = c.json(), sent = phoneCodes.get(a.id());
        String phone = str(b, "phone_number");
        if (sent == null || !(phone.isEmpty() || phone.equals(str(sent, "phone_number")))
                || !str(sent, "code").equals(str(b, "verification_code"))) {
            throw new HttpError(400, "wrong verification code");
        }
        phoneCodes.remove(a.id());
        a.p.addProperty("telephone_number", "+" + str(sent, "country_code") + "-" + str(sent, "phone_number"));
        a.p.addProperty("verified", true);
        return noContent();
    }

    private void muteChannel(Account a, JsonObject ch) {
        String channel = required(str(ch, "channel"), "channel");
        if (ch.has("mute") && ch.get("mute").getAsBoolean()) a.muted.put(channel, str(ch, "provider")); else a.muted.remove(channel);
    }

    // ---- posts ----

    /** A post by its id or by its WordPress post_id. */
    private JsonObject post(long anyId) {
        for (JsonObject p : posts) if (id(p) == anyId || num(p, "post_id") == anyId) return p;
        throw new HttpError(404, "no such post");
    }

    private JsonObject feature(long id) {
        JsonObject p = post(id);
        if (!type(p).equals("feature")) throw new HttpError(404, "no such feature");
        return p;
    }

    /**
     * GET search?index=..&query=..&page=..&hitsPerPage=..&facetFilters=[..]: the held posts whose title
     * or body holds the query (any case), newest first, page by page (page counts from 0). A hit has
     * ID, title, post_type, category (the post's category; "video", "buzz" or "feature" for those types),
     * pubTimestamp, image, author and content (the body's text). facetFilters entries are ANDed, an
     * inner array is ORed; "category:-x" leaves category x out, "category:x" keeps only it.
     */
    private MockResponse search(Call c) {
        // Algolia answers only requests that carry a valid application id and API key, and it
        // searches the named index. This stub reads no headers and ignores index, so every held
        // post is searched whatever index is asked for.
        String query = c.q("query") == null ? "" : c.q("query").trim().toLowerCase();
        // Any hitsPerPage of 0 or less falls back to 20 here. Algolia accepts 0 and then returns
        // the counts with no hits.
        int page = Math.max(0, c.qi("page", 0)), perPage = c.qi("hitsPerPage", 20) > 0 ? c.qi("hitsPerPage", 20) : 20;
        JsonArray filters = c.q("facetFilters") == null ? new JsonArray() : JsonParser.parseString(c.q("facetFilters")).getAsJsonArray();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : posts) {
            // Hits carry no objectID, which Algolia gives every hit.
            JsonObject hit = o("ID", id(p), "title", str(p, "post_title"), "post_type", type(p),
                    "category", type(p).equals("post") ? str(p, "post_category") : type(p),
                    "pubTimestamp", num(p, "published_at"), "image", str(p, "post_cover_image"),
                    "author", p.has("_author") && authors.containsKey(num(p, "_author")) ? str(authors.get(num(p, "_author")), "name") : "",
                    "content", str(p, "post_content").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            String text = (str(hit, "title") + "\n" + str(hit, "content")).toLowerCase();
            // Algolia matches the query's words against the searchable attributes, with prefix and
            // typo tolerance. Here the whole lowercased query must appear as one unbroken
            // substring of title plus newline plus body text. For example, "ab cd" finds "xab cdx"
            // but not "cd ab". An empty query matches every post.
            if (text.contains(query) && facetsMatch(hit, filters)) found.add(hit);
        }
        JsonArray hits = new JsonArray();
        // Hits keep the held order of posts, newest created_at first. Algolia would instead rank
        // them by textual relevance and then by the index's custom ranking.
        found.stream().skip((long) page * perPage).limit(perPage).forEach(hits::add);
        return ok(o("nbHits", found.size(), "page", page, "hitsPerPage", perPage,
                "nbPages", (found.size() + perPage - 1) / perPage, "query", c.q("query"), "hits", hits));
    }

    private static boolean facetsMatch(JsonObject hit, JsonArray filters) {
        for (JsonElement f : filters) {
            if (f.isJsonArray()) {
                boolean any = false;
                for (JsonElement g : f.getAsJsonArray()) any |= facetMatches(hit, g.getAsString());
                if (!any) return false;
            } else if (!facetMatches(hit, f.getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static boolean facetMatches(JsonObject hit, String filter) {
        int colon = filter.indexOf(':');
        if (colon < 0) throw new HttpError(400, "bad facet filter " + filter);
        String value = filter.substring(colon + 1);
        boolean not = value.startsWith("-");
        String have = str(hit, filter.substring(0, colon));
        return not ? !have.equals(value.substring(1)) : have.equals(value);
    }

    private static String type(JsonObject p) {
        return str(p, "post_type");
    }

    private static boolean isArticle(JsonObject p) {
        return type(p).equals("post") || type(p).equals("video");
    }

    private static boolean hasTag(JsonObject p, String tag) {
        for (JsonElement t : arr(p, "post_tag")) if (t.getAsString().equals(tag)) return true;
        return false;
    }

    private static boolean sharesTag(JsonObject p, JsonObject q) {
        for (JsonElement t : arr(q, "post_tag")) if (hasTag(p, t.getAsString())) return true;
        return false;
    }

    private List<JsonElement> posts(Account a, Predicate<JsonObject> filter) {
        return posts.stream().filter(filter).map(p -> (JsonElement) renderPost(p, a)).collect(Collectors.toList());
    }

    private JsonObject renderPost(JsonObject p, Account a) {
        JsonObject out = clean(p);
        if (p.has("_column")) out.add("column", renderColumn(column(num(p, "_column")), a));
        if (p.has("_author")) out.add("created_by", renderAuthor(author(num(p, "_author")), a));
        long claps = a == null ? 0 : a.claps(p);
        merge(out, o("comment_count", comments.stream().filter(x -> num(x, "_post") == id(p) && !isQuestion(x)).count(),
                "favorited", a != null && a.favorites.contains(id(p)), "user_like_count", claps, "liked", claps > 0));
        if (type(p).equals("feature")) {
            JsonArray who = participants(p);
            out.addProperty("number_of_participants", who.size());
            out.add("post_meta", merge(obj(out, "post_meta"), o("participants", who)));
            if (p.has("_articles")) out.addProperty("article_count", arr(p, "_articles").size());
        }
        return out;
    }

    /** Avatars of everyone who commented, asked or voted on a feature. */
    private JsonArray participants(JsonObject f) {
        Set<String> who = new LinkedHashSet<>();
        for (JsonObject x : comments) if (num(x, "_post") == id(f)) who.add(str(by(x), "avatar"));
        for (Account a : accounts) if (a.featureVotes.containsKey(id(f))) who.add(str(a.p, "avatar_link"));
        JsonArray out = new JsonArray();
        who.forEach(out::add);
        return out;
    }

    /** Articles and features newest first, with a card for each column shown in the feed. */
    private List<JsonElement> feed(Account a) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject p : posts) {
            if (isArticle(p) || type(p).equals("feature")) entries.add(o("category", isArticle(p) ? "post" : "feature", "post", renderPost(p, a)));
        }
        for (JsonObject col : columns.values()) {
            if (!col.has("_in_feed")) continue;
            long latest = posts.stream().filter(p -> num(p, "_column") == id(col)).mapToLong(p -> num(p, "created_at")).max().orElse(0);
            entries.add(o("category", "column", "post", o("id", id(col), "name", col.get("name"), "icon", col.get("icon"),
                    "post_title", col.get("name"), "post_excerpt", col.get("description"), "post_cover_image", col.get("background_image"),
                    "post_type", "column", "created_at", latest, "column", renderColumn(col, a))));
        }
        return entries.stream().sorted(Comparator.comparingLong((JsonObject e) -> -num(obj(e, "post"), "created_at")))
                .collect(Collectors.toList());
    }

    /** The api/v3.0/ actions: latest posts by cursor, hot features, and one article's content. */
    private MockResponse v3(Call c) {
        String action = required(c.q("action"), "action");
        if (action.equals("get_content")) {
            return ok(o("data", o("content", post(Long.parseLong(required(c.q("post_id"), "post_id"))).get("post_content"))));
        }
        List<JsonElement> list;
        if (action.equals("hot_features")) {
            list = posts(c.account(), p -> type(p).equals("feature"));
            list.sort(Comparator.comparingLong((JsonElement p) -> -num(p.getAsJsonObject(), "popularity")));
        } else if (action.equals("ifr_latest")) {
            String types = c.q("post_type"), category = c.q("category_name"), author = c.q("author"), before = c.q("post_id__lt");
            list = posts(c.account(), p -> !type(p).equals("feature")
                    && (types == null || Arrays.asList(types.split(",")).contains(type(p)))
                    && (category == null || category.equals(str(p, "post_category")))
                    && (author == null || (p.has("_author") && author.equals(str(author(num(p, "_author")), "name"))))
                    && (before == null || id(p) < Long.parseLong(before)));
        } else {
            throw new HttpError(400, "unknown action");
        }
        JsonArray data = new JsonArray();
        list.stream().limit(c.qi("posts_per_page", 25)).forEach(data::add);
        return ok(o("data", data));
    }

    // ---- the older API (b/ArticleApi of the gen-1 article page), in the shape of its models ----

    /** An article, its comments (a plain list, each with its depth), its author and related articles. */
    private void olderRoutes() {
        String v1 = "api/v1.2/";
        on("GET", v1 + "article/(\\d+)/", c -> {
            JsonObject p = post(c.id(1));
            return ok(o("ID", num(p, "post_id"), "title", str(p, "post_title"), "content", str(p, "post_content"),
                    "excerpt", str(p, "post_excerpt"), "author", p.has("_author") ? str(p, "_author") : null,
                    "like", num(p, "like_count"), "link", str(p, "post_url"), "post_type", type(p)));
        });
        on("GET", v1 + "article/(\\d+)/comment/", c -> {
            long pid = id(post(c.id(1)));
            JsonArray out = new JsonArray();
            comments.stream().filter(x -> num(x, "_post") == pid && !isQuestion(x)).sorted(newestFirst()).forEach(x -> {
                int depth = 1;
                for (JsonObject y = x; num(y, "parent") != 0; y = comment(num(y, "parent"))) depth++;
                out.add(o("comment_ID", id(x), "comment_parent", num(x, "parent"), "depth", depth,
                        "comment_author", by(x).get("name"), "comment_content", str(x, "content"), "like_count", num(x, "upvotes"),
                        "comment_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(num(x, "created_at") * 1000)));
            });
            return ok(out);
        });
        on("GET", v1 + "article/(\\d+)/related/", c -> {
            JsonObject me = post(c.id(1));
            return ok(page(posts.stream().filter(p -> related(p, me))
                    .map(p -> (JsonElement) o("id", num(p, "post_id"), "title", str(p, "post_title"),
                            "thumb_image_url", str(p, "post_cover_image"))).collect(Collectors.toList()), c, 5));
        });
        on("GET", v1 + "author/(\\d+)/", c -> {
            JsonObject au = author(c.id(1));
            return ok(o("data", merge(pick(au, "name", "job", "avatar", "description"),
                    o("posts_count", posts.stream().filter(p -> num(p, "_author") == id(au) && isArticle(p)).count()))));
        });
    }

    /** Another article of the same category or sharing a tag with me. */
    private boolean related(JsonObject p, JsonObject me) {
        return isArticle(p) && id(p) != id(me)
                && (str(p, "post_category").equals(str(me, "post_category")) || sharesTag(p, me));
    }

    // ---- comments ----

    private JsonObject comment(long id) {
        for (JsonObject x : comments) if (id(x) == id) return x;
        throw new HttpError(404, "no such comment");
    }

    private JsonObject commentOf(long postId, long commentId) {
        JsonObject x = comment(commentId);
        if (num(x, "_post") != id(post(postId))) throw new HttpError(404, "no such comment");
        return x;
    }

    private JsonObject ownComment(Call c) {
        JsonObject cm = commentOf(c.id(1), c.id(2));
        if (num(cm, "_account") != c.user().id()) throw new HttpError(403, "not your comment");
        return cm;
    }

    private static boolean isQuestion(JsonObject x) {
        return str(x, "_kind").equals("qa");
    }

    /** Whether a comment is a reply, at any depth, under the given one. */
    private boolean under(JsonObject x, long ancestor) {
        for (; num(x, "parent") != 0; x = comment(num(x, "parent"))) if (num(x, "parent") == ancestor) return true;
        return false;
    }

    private long rootOf(JsonObject x) {
        while (num(x, "parent") != 0) x = comment(num(x, "parent"));
        return id(x);
    }

    /** Author of a comment as {id, name, avatar}; an account's comments show its current profile. */
    private JsonObject by(JsonObject x) {
        if (!x.has("_account")) return x.getAsJsonObject("created_by");
        Account a = accountById(num(x, "_account"));
        return o("id", a.id(), "name", a.p.get("nickname"), "avatar", a.p.get("avatar_link"));
    }

    /** Top-level comments of a post or topic, each with its first replies. */
    private List<JsonElement> thread(long postId, String commentType, String orderBy, Account a) {
        long pid = id(post(postId));
        Comparator<JsonObject> order = "-upvotes".equals(orderBy)
                ? Comparator.comparingLong((JsonObject x) -> -num(x, "upvotes")).thenComparing(newestFirst()) : newestFirst();
        return comments.stream()
                .filter(x -> num(x, "_post") == pid && num(x, "parent") == 0 && !isQuestion(x))
                .filter(x -> commentType == null || commentType.equals(x.has("comment_type") ? str(x, "comment_type") : "article_comment"))
                .sorted(order).map(x -> (JsonElement) renderComment(x, a, true)).collect(Collectors.toList());
    }

    private List<JsonElement> replies(long rootId, Account a) {
        comment(rootId);
        return comments.stream().filter(x -> under(x, rootId)).sorted(Comparator.comparingLong((JsonObject x) -> num(x, "created_at")))
                .map(x -> (JsonElement) renderComment(x, a, false)).collect(Collectors.toList());
    }

    private JsonObject renderComment(JsonObject x, Account a, boolean withChildren) {
        JsonObject out = clean(x), by = by(x);
        out.remove("comment_type");
        int v = a == null ? 0 : a.commentVotes.getOrDefault(id(x), 0);
        merge(out, o("created_by", by, "author_id", by.get("id"), "author_name", by.get("name"), "avatar", by.get("avatar"),
                "root", num(x, "parent") == 0 ? 0 : rootOf(x), "upvoted", v > 0, "downvoted", v < 0));
        if (num(x, "parent") != 0) {
            JsonObject to = by(comment(num(x, "parent")));
            out.add("reply_to", o("author_name", to.get("name"), "avatar", to.get("avatar")));
        }
        if (withChildren && num(x, "parent") == 0) {
            List<JsonElement> children = replies(id(x), a);
            JsonArray first = new JsonArray();
            children.stream().limit(3).forEach(first::add);
            merge(out, o("comment_count", children.size(), "children", first));
        }
        return out;
    }

    /** A lab question in the shape of a post, with its answer when there is one. */
    private JsonElement renderQuestion(JsonObject q) {
        return merge(clean(q), o("created_by", by(q), "post_type", "qa"));
    }

    private MockResponse addComment(Call c, JsonObject target, String action) {
        Account a = c.user();
        if (target.has("comment_enabled") && !target.get("comment_enabled").getAsBoolean()) throw new HttpError(403, "comments are closed");
        if (str(a.p, "telephone_number").isEmpty()) throw new HttpError(403, "verify your phone number first");
        JsonObject b = c.json();
        String content = required(str(b, "content").trim(), "content");
        long parent = num(b, "parent_id");
        if (parent != 0 && num(comment(parent), "_post") != id(target)) throw new HttpError(400, "parent is not on this post");
        JsonObject x = o("id", ++nextId, "_post", id(target), "_account", a.id(), "parent", parent, "content", content,
                "image", b.has("image") && b.get("image").isJsonArray() ? b.get("image") : new JsonArray(),
                "color", b.get("color"), "author_source", str(b, "author_source"), "created_at", now(), "upvotes", 0, "downvotes", 0);
        comments.add(x);
        long owner = parent == 0 ? 0 : num(comment(parent), "_account");
        if (owner != 0 && owner != a.id()) notify(owner, "comment_replied", x);
        activity(a, action, "commented", postAttachment(target), content);
        return ok(renderComment(x, a, true));
    }

    private void notify(long owner, String action, JsonObject cm) {
        notifications.add(o("_account", owner, "action", action, "_post", num(cm, "_post"), "_comment", id(cm), "created_at", now()));
    }

    /** A notification as the app lists it; null once its comment is gone. */
    private JsonObject renderNotification(JsonObject n) {
        JsonObject cm = comments.stream().filter(x -> id(x) == num(n, "_comment")).findFirst().orElse(null);
        if (cm == null) return null;
        JsonObject by = by(cm), p = post(num(n, "_post"));
        JsonObject com = o("id", id(cm), "content", cm.get("content"), "created_at", cm.get("created_at"),
                "created_by", o("nickname", by.get("name"), "avatar", by.get("avatar")));
        if (num(cm, "parent") != 0) com.add("parent", o("id", num(cm, "parent")));
        // the push switch belongs to the user's own comment: the voted one, or the one replied to
        JsonObject own = str(n, "action").equals("comment_voted") || num(cm, "parent") == 0 ? cm : comment(num(cm, "parent"));
        return o("action", str(n, "action"), "post", pick(p, "id", "post_title", "post_cover_image", "created_at", "updated_at"), "comment", com,
                "created_at", n.get("created_at"), "device_notify", !own.has("_device_notify") || own.get("_device_notify").getAsBoolean());
    }

    // ---- lab votes ----

    private JsonObject vote(JsonObject f, Account a) {
        Set<Long> mine = a == null ? null : a.featureVotes.get(id(f));
        JsonArray options = new JsonArray();
        long total = 0;
        for (JsonElement e : arr(f, "_options")) {
            JsonObject opt = e.getAsJsonObject().deepCopy();
            opt.addProperty("voted", mine != null && mine.contains(id(opt)));
            total += num(opt, "vote_count");
            options.add(o("option", opt));
        }
        return o("vote_total_count", total, "voted", mine != null, "options", options);
    }

    /** Counts one vote per account on a vote feature; a single-choice vote takes one option. */
    private MockResponse castVote(Call c) {
        Account a = c.user();
        JsonObject f = feature(c.id(1));
        if (!str(f, "feature_type").equals("vote")) throw new HttpError(400, "this feature takes no votes");
        if (a.featureVotes.containsKey(id(f))) throw new HttpError(400, "already voted");
        Set<Long> chosen = new LinkedHashSet<>();
        for (JsonElement e : arr(c.json(), "option_list")) chosen.add(e.getAsLong());
        if (chosen.isEmpty() || (str(f, "feature_vote_type").equals("single") && chosen.size() > 1)) {
            throw new HttpError(400, "wrong number of options");
        }
        Map<Long, JsonObject> options = new HashMap<>();
        for (JsonElement e : arr(f, "_options")) options.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        if (!options.keySet().containsAll(chosen)) throw new HttpError(400, "unknown option");
        for (long id : chosen) add(options.get(id), "vote_count", 1);
        a.featureVotes.put(id(f), chosen);
        activity(a, "vote_options", "voted", postAttachment(f), null);
        return noContent();
    }

    // ---- columns and authors ----

    private JsonObject column(long id) {
        if (!columns.containsKey(id)) throw new HttpError(404, "no such column");
        return columns.get(id);
    }

    private JsonObject author(long id) {
        if (!authors.containsKey(id)) throw new HttpError(404, "no such author");
        return authors.get(id);
    }

    /** A column with the user's subscription state: "mute" is true unless subscribed with push on. */
    private JsonObject renderColumn(JsonObject col, Account a) {
        Boolean mute = a == null ? null : a.columns.get(id(col));
        return merge(clean(col), o("subscribed", mute != null, "mute", mute == null || mute));
    }

    /** An author in the shape of a column, its avatar doubling as icon. */
    private JsonObject renderAuthor(JsonObject au, Account a) {
        Boolean mute = a == null ? null : a.authors.get(id(au));
        return merge(clean(au), o("subscribed", mute != null, "mute", mute == null || mute, "icon", au.get("avatar")));
    }

    private interface Renderer {
        JsonObject render(JsonObject x, Account a);
    }

    private List<JsonElement> people(Map<Long, JsonObject> all, Account a, boolean subscribedOnly, Renderer r) {
        Map<Long, Boolean> mine = a == null ? new HashMap<>() : all == columns ? a.columns : a.authors;
        return all.values().stream().filter(x -> !subscribedOnly || mine.containsKey(id(x)))
                .map(x -> (JsonElement) r.render(x, a)).collect(Collectors.toList());
    }

    private MockResponse subscribe(Call c, boolean isColumn) {
        Account a = c.user();
        JsonArray ids = arr(c.json(), "id");
        if (ids.size() == 0) throw new HttpError(400, "id required");
        for (JsonElement e : ids) {
            JsonObject x = isColumn ? column(e.getAsLong()) : author(e.getAsLong());
            if ((isColumn ? a.columns : a.authors).putIfAbsent(id(x), false) != null) continue;
            add(x, "subscribed_count", 1);
            activity(a, isColumn ? "subscribe_column" : "subscribe_author", "subscribed", o("id", id(x), "title", x.get("name"),
                    "image", x.get(isColumn ? "icon" : "avatar"), "column_type", x.get("column_type"), "job", x.get("job")), null);
        }
        return noContent();
    }

    private MockResponse setMute(Call c, Map<Long, Boolean> mine, JsonObject x) {
        if (!mine.containsKey(id(x))) throw new HttpError(404, "not subscribed");
        JsonObject b = c.json();
        if (b.has("mute")) mine.put(id(x), b.get("mute").getAsBoolean());
        return noContent();
    }

    private MockResponse unsubscribe(Map<Long, Boolean> mine, JsonObject x) {
        if (mine.remove(id(x)) != null) add(x, "subscribed_count", -1);
        return noContent();
    }

    // ---- activities and uploads ----

    private static JsonObject postAttachment(JsonObject p) {
        return o("id", id(p), "title", p.get("post_title"), "image", p.get("post_cover_image"), "content", p.get("post_excerpt"),
                "post_at", p.get("created_at"), "created_at", p.get("created_at"), "post_type", p.get("post_type"),
                "feature_type", p.get("feature_type"), "post_category", p.get("post_category"), "target", "post",
                "target_id", String.valueOf(id(p)));
    }

    private void activity(Account a, String action, String name, JsonObject attachment, String content) {
        a.activities.add(o("action", action, "action_name", name, "content", content, "created_at", now(), "attachment", attachment));
    }

    /** Keeps the "image" part (or the first part with a file name) and answers the URL it is served at. */
    private MockResponse upload(Call c) throws IOException {
        c.user();
        MediaType type = MediaType.parse(String.valueOf(c.request.getHeader("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) throw new HttpError(400, "multipart body expected");
        try (MultipartReader reader = new MultipartReader(c.request.getBody().clone(), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(disposition);
                boolean named = m.find();
                if (!named && !disposition.contains("name=\"image\"")) continue;
                byte[] bytes = part.body().readByteArray();
                if (bytes.length == 0) throw new HttpError(400, "empty image");
                String name = named ? m.group(1) : "image", mime = URLConnection.guessContentTypeFromName(name);
                String partType = part.headers().get("Content-Type");
                images.add(bytes);
                imageTypes.add(mime != null ? mime : partType != null ? partType : "application/octet-stream");
                String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
                return ok(o("image_id", images.size(), "image_link", baseUrl() + "media/upload/" + images.size() + ext, "status", "success"));
            }
        }
        throw new HttpError(400, "no image part");
    }

    // ---- helpers ----

    /** An account: its profile fields and what it has done (subscriptions with their mute flag, ...). */
    private static final class Account {
        final JsonObject p;
        final Map<String, String> links = new LinkedHashMap<>();
        final Map<Long, Boolean> columns = new LinkedHashMap<>(), authors = new LinkedHashMap<>();
        final Set<Long> favorites = new LinkedHashSet<>(), shared = new HashSet<>();
        final Set<String> tags = new LinkedHashSet<>();
        final Map<String, String> muted = new LinkedHashMap<>();
        final Map<Long, Long> claps = new HashMap<>();
        final Map<Long, Integer> commentVotes = new HashMap<>();
        final Map<Long, Set<Long>> featureVotes = new HashMap<>();
        final List<JsonObject> activities = new ArrayList<>();

        Account(JsonObject p) {
            this.p = p;
            for (JsonElement e : arr(p, "_subscribed_columns")) columns.put(e.getAsLong(), false);
            for (JsonElement e : arr(p, "_subscribed_authors")) authors.put(e.getAsLong(), false);
            for (JsonElement e : arr(p, "_favorites")) favorites.add(e.getAsLong());
            for (JsonElement e : arr(p, "_tags")) tags.add(e.getAsString());
        }

        long id() {
            return num(p, "id");
        }

        long claps(JsonObject post) {
            return claps.getOrDefault(ApiServer.id(post), 0L);
        }
    }

    private Account accountById(long id) {
        for (Account a : accounts) if (a.id() == id) return a;
        throw new HttpError(404, "no such account");
    }

    /** A page of items at the request's offset and limit, with the meta that the lists carry. */
    private static JsonObject page(List<? extends JsonElement> all, Call c, int defLimit) {
        int off = Math.max(0, c.qi("offset", 0)), lim = c.qi("limit", defLimit) > 0 ? c.qi("limit", defLimit) : defLimit;
        JsonArray objects = new JsonArray();
        all.stream().skip(off).limit(lim).forEach(objects::add);
        return o("meta", o("limit", lim, "offset", off, "total_count", all.size(),
                "next", off + lim < all.size() ? next(c, "offset", off + lim) : null,
                "previous", off > 0 ? next(c, "offset", Math.max(0, off - lim)) : null), "objects", objects);
    }

    /** The request's path and query with a new offset, relative to the base URL. */
    private static String next(Call c, String offKey, int offset) {
        HttpUrl u = c.url.newBuilder().setQueryParameter(offKey, String.valueOf(offset)).build();
        return u.encodedPath().substring(1) + "?" + u.encodedQuery();
    }

    private static List<Long> ids(String csv) {
        List<Long> out = new ArrayList<>();
        for (String s : required(csv, "ids").split(",")) {
            try {
                if (!s.trim().isEmpty()) out.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad id " + s);
            }
        }
        return out;
    }

    private static String required(String v, String name) {
        if (v == null || v.isEmpty()) throw new HttpError(400, name + " required");
        return v;
    }

    /** A JSON object from key, value pairs; null values become JSON null. */
    private static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            out.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return out;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (src.has(k)) out.add(k, src.get(k).deepCopy());
        return out;
    }

    /** A copy without the server's own "_..." fields. */
    private static JsonObject clean(JsonObject src) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    private static List<JsonElement> list(JsonElement e) {
        List<JsonElement> out = new ArrayList<>();
        out.add(e);
        return out;
    }

    private static void add(JsonObject o, String key, long by) {
        o.addProperty(key, num(o, key) + by);
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static long id(JsonObject o) {
        return num(o, "id");
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparingLong((JsonObject x) -> -num(x, "created_at"));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String secret() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static MockResponse ok(JsonElement body) {
        return json(200, body);
    }

    private static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    /** OAuth2 error, with error_msg for the app's ErrorResponse. */
    private static MockResponse oauthError(int code, String error) {
        return json(code, o("error", error, "error_msg", error.equals("invalid_grant") ? "wrong username or password" : error));
    }
}
