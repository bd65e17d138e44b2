/*
 * AmpacheStub: a stand-in for an Ampache server, for development and tests. It is no Ampache server: a plain
 * Java 17 program with no dependencies that serves the part of Ampache's JSON API (API 6 shapes) the app calls,
 * at GET or POST /server/json.server.php?action=..., on 127.0.0.1 only.
 *
 * Run:   java stubs/AmpacheStub.java <port> [catalog file, default stubs/catalog.txt]
 * Tests: new stubs.AmpacheStub(0, Path.of("stubs/catalog.txt")) then start(), port(), stop().
 *
 * Every answer is computed from the catalog file (format at its top) and in-memory state: sessions, favourites
 * (flag), ratings, playlists and play counts live in memory only, so a restart resets them.
 * Log in with handshake: auth = sha256hex(timestamp + sha256hex(password)), timestamp in unix seconds within
 * 30 minutes of the server's clock; or auth = the user's api key. Sessions last an hour from their last use.
 * Errors: {"error":{"errorCode","errorAction","errorType","errorMessage"}} with Ampache's codes
 * (4701 session/login, 4704 not found, 4705 unknown action, 4710 bad or missing argument, 4742 no permission).
 * Lists: offset, limit (0 or absent = all), filter (name contains, case-insensitive; exact=1 for equality) and
 * sort=field[,asc|desc] as Ampache 6 takes it; order=asc|desc is also read when sort holds no direction.
 * Sort fields are any key of the listed objects (name, year, artist, album, rating, track, time, ...), with
 * "rating_average" meaning averagerating; an unknown field leaves the catalog order.
 * stream/download serve a short generated 16-bit mono PCM WAV (tone and length per song, Range supported);
 * get_art serves a small solid-colour PNG whose colour comes from the type and id.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AmpacheStub {
    static final String API = "/server/json.server.php";
    static final String VERSION = "6.6.0", COMPATIBLE = "350001";
    static final long SESSION_SECONDS = 3600;

    record User(String id, String name, String password, String email, String fullName, int access, String apiKey) {}
    record Artist(String id, String name, int yearFormed, String place, String summary) {}
    record Album(String id, String name, String artistId, int year, String genre) {}
    record Song(String id, String albumId, int track, String title, int time, long size) {}
    record Pref(String scope, String name, String value, String description) {}
    record Reply(int status, String type, byte[] body, Map<String, String> headers) {}
    static final class Playlist {
        String id, name, owner, type;
        List<String> songs;
        long updated;
    }
    static final class Session {
        final User user;
        long expires;
        Session(User user, long expires) { this.user = user; this.expires = expires; }
    }
    /** The request's server base url, auth token and user, for the urls inside answers. */
    record Ctx(String base, String auth, User user) {}
    static final class ApiError extends RuntimeException {
        final String code, type;
        ApiError(String code, String type, String message) { super(message); this.code = code; this.type = type; }
    }

    private final int requestedPort;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Artist> artists = new LinkedHashMap<>();
    private final Map<String, Album> albums = new LinkedHashMap<>();
    private final Map<String, Song> songs = new LinkedHashMap<>();
    private final Map<String, Playlist> playlists = new LinkedHashMap<>();
    private final List<Pref> prefs = new ArrayList<>();
    private final Map<String, String> genres = new LinkedHashMap<>(); // genre name -> id
    private final Map<String, Integer> ratings = new HashMap<>();     // "album:1" -> 0..5
    private final Set<String> flags = new HashSet<>();                // "song:3"
    private final Map<String, Integer> plays = new HashMap<>();       // song id -> play count
    private final Map<String, Long> lastPlayed = new HashMap<>();     // song id -> order of last play
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long loaded = Instant.now().getEpochSecond();
    private long playSeq = 0;
    private HttpServer server;
    private ExecutorService executor;

    public AmpacheStub(int port, Path catalog) throws IOException {
        this.requestedPort = port;
        for (String line : Files.readAllLines(catalog, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user" -> users.put(f[1], new User(f[1], f[2], f[3], f[4], f[5], num(f[6]), f.length > 7 ? f[7] : ""));
                case "pref" -> prefs.add(new Pref(f[1], f[2], f[3], f[4]));
                case "artist" -> {
                    artists.put(f[1], new Artist(f[1], f[2], num(f[3]), f[4], f[5]));
                    state("artist", f[1], f, 6);
                }
                case "album" -> {
                    albums.put(f[1], new Album(f[1], f[2], f[3], num(f[4]), f[5]));
                    genres.putIfAbsent(f[5], String.valueOf(genres.size() + 1));
                    state("album", f[1], f, 6);
                }
                case "song" -> {
                    songs.put(f[1], new Song(f[1], f[2], num(f[3]), f[4], num(f[5]), Long.parseLong(f[6])));
                    int count = f.length > 7 ? num(f[7]) : 0;
                    if (count > 0) { plays.put(f[1], count); lastPlayed.put(f[1], ++playSeq); }
                    state("song", f[1], f, 8);
                }
                case "playlist" -> {
                    Playlist p = new Playlist();
                    p.id = f[1]; p.name = f[2]; p.owner = f[3]; p.type = f[4]; p.updated = loaded;
                    p.songs = new ArrayList<>(f[5].isBlank() ? List.of() : List.of(f[5].split(",")));
                    playlists.put(p.id, p);
                    state("playlist", f[1], f, 6);
                }
                default -> throw new IOException("Unknown catalog line: " + line);
            }
        }
    }

    private void state(String type, String id, String[] f, int at) {
        if (f.length > at && num(f[at]) > 0) ratings.put(type + ":" + id, num(f[at]));
        if (f.length > at + 1 && num(f[at + 1]) > 0) flags.add(type + ":" + id);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), requestedPort), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int port() { return server != null ? server.getAddress().getPort() : requestedPort; }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        AmpacheStub stub = new AmpacheStub(port, Path.of(args.length > 1 ? args[1] : "stubs/catalog.txt"));
        stub.start();
        System.out.println("Ampache stand-in on http://127.0.0.1:" + stub.port());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Reply r;
            if (!ex.getRequestURI().getPath().equals(API)) {
                r = new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), Map.of());
            } else {
                Map<String, String> p = params(ex);
                String action = p.getOrDefault("action", "");
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
                synchronized (this) {
                    try {
                        r = dispatch(action, p, base, ex.getRequestHeaders().getFirst("Range"));
                    } catch (ApiError e) {
                        boolean binary = Set.of("stream", "download", "get_art").contains(action);
                        int status = !binary ? 200 : e.code.equals("4704") ? 404 : e.code.equals("4701") ? 401 : 400;
                        r = json(status, Map.of("error", obj("errorCode", e.code, "errorAction", action,
                                "errorType", e.type, "errorMessage", e.getMessage())));
                    }
                }
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            r.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
            ex.sendResponseHeaders(r.status(), head ? -1 : r.body().length == 0 ? -1 : r.body().length);
            if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(r.body()); }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            p.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static Reply json(int status, Object value) {
        StringBuilder b = new StringBuilder();
        write(b, value);
        return new Reply(status, "application/json; charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static Reply json(Object value) { return json(200, value); }

    private static void write(StringBuilder b, Object v) {
        if (v == null) b.append("null");
        else if (v instanceof Number || v instanceof Boolean) b.append(v);
        else if (v instanceof Map<?, ?> m) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof Collection<?> c) {
            b.append('[');
            String sep = "";
            for (Object o : c) { b.append(sep); write(b, o); sep = ","; }
            b.append(']');
        } else {
            b.append('"');
            for (char ch : v.toString().toCharArray()) {
                switch (ch) {
                    case '"' -> b.append("\\\"");
                    case '\\' -> b.append("\\\\");
                    case '\n' -> b.append("\\n");
                    case '\r' -> b.append("\\r");
                    case '\t' -> b.append("\\t");
                    default -> { if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch)); else b.append(ch); }
                }
            }
            b.append('"');
        }
    }

    /** A JSON object from key, value pairs, in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> success(String message) { return obj("success", message); }

    // ---------------------------------------------------------------- actions

    private Reply dispatch(String action, Map<String, String> p, String base, String range) {
        long now = Instant.now().getEpochSecond();
        if (action.equals("handshake")) return json(handshake(p, now));
        if (action.equals("ping")) {
            Map<String, Object> m = obj("server", VERSION, "version", VERSION, "compatible", COMPATIBLE);
            if (p.get("auth") == null || p.get("auth").isEmpty()) return json(m);
            Ctx c = session(p, base, now);
            Session s = sessions.get(c.auth());
            if (s != null) m.putAll(sessionInfo(c.auth(), s));
            return json(m);
        }
        Ctx c = session(p, base, now);
        switch (action) {
            case "goodbye": sessions.remove(c.auth()); return json(success("goodbye: " + c.auth()));
            case "user": {
                User u = users.values().stream().filter(x -> x.name().equals(need(p, "username"))).findFirst()
                        .orElseThrow(() -> notFound("username", p.get("username")));
                if (c.user().access() < 100 && u != c.user()) throw new ApiError("4742", "account", "Require: 100");
                return json(obj("id", u.id(), "username", u.name(), "auth", null, "email", u.email(),
                        "access", u.access(), "streamtoken", null, "fullname_public", 1, "validation", null,
                        "disabled", false, "create_date", loaded, "last_seen", now, "link", base + "/stats.php?action=show_user&user_id=" + u.id(),
                        "website", "", "state", "", "city", "", "fullname", u.fullName(),
                        "art", base + API + "?action=get_art&type=user&id=" + u.id() + "&auth=" + c.auth(), "has_art", false));
            }
            case "albums": return list(p, "album", albums.values().stream().map(a -> album(c, a)).toList(), true);
            case "album": return json(album(c, find(albums, p, "filter")));
            case "artist_albums": {
                Artist ar = find(artists, p, "filter");
                return list(p, "album", albums.values().stream().filter(a -> a.artistId().equals(ar.id())).map(a -> album(c, a)).toList(), false);
            }
            case "album_songs": {
                Album al = find(albums, p, "filter");
                return list(p, "song", songsWhere(s -> s.albumId().equals(al.id())).stream()
                        .sorted(Comparator.comparingInt(Song::track)).map(s -> song(c, s, 0)).toList(), false);
            }
            case "artists": return list(p, "artist", artists.values().stream().map(a -> artist(c, a)).toList(), true);
            case "artist": return json(artist(c, find(artists, p, "filter")));
            case "artist_songs": {
                Artist ar = find(artists, p, "filter");
                return list(p, "song", songsWhere(s -> albums.get(s.albumId()).artistId().equals(ar.id())).stream()
                        .map(s -> song(c, s, 0)).toList(), false);
            }
            case "songs": return list(p, "song", songs.values().stream().map(s -> song(c, s, 0)).toList(), true);
            case "song": return json(song(c, find(songs, p, "filter"), 0));
            case "search_songs": {
                String q = need(p, "filter").toLowerCase(Locale.ROOT);
                return list(p, "song", songsWhere(s -> (s.title() + "\n" + albums.get(s.albumId()).name() + "\n"
                        + artists.get(albums.get(s.albumId()).artistId()).name()).toLowerCase(Locale.ROOT).contains(q))
                        .stream().map(s -> song(c, s, 0)).toList(), false);
            }
            case "genres": return list(p, "genre", genres.keySet().stream().map(this::genre).toList(), true);
            case "playlists": return list(p, "playlist", playlists.values().stream()
                    .filter(pl -> pl.type.equals("public") || pl.owner.equals(c.user().name())).map(pl -> playlist(c, pl)).toList(), true);
            case "playlist": return json(playlist(c, visible(c, find(playlists, p, "filter"))));
            case "playlist_songs": {
                Playlist pl = visible(c, find(playlists, p, "filter"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (int i = 0; i < pl.songs.size(); i++) if (songs.containsKey(pl.songs.get(i))) out.add(song(c, songs.get(pl.songs.get(i)), i + 1));
                return list(p, "song", out, false);
            }
            case "playlist_create": {
                String type = p.getOrDefault("type", "private");
                if (!type.equals("public") && !type.equals("private")) throw badArg("type");
                Playlist pl = new Playlist();
                pl.id = String.valueOf(playlists.keySet().stream().mapToInt(AmpacheStub::num).max().orElse(0) + 1);
                pl.name = need(p, "name"); pl.owner = c.user().name(); pl.type = type; pl.songs = new ArrayList<>(); pl.updated = now;
                playlists.put(pl.id, pl);
                return json(playlist(c, pl));
            }
            case "playlist_add_song": {
                Playlist pl = owned(c, find(playlists, p, "filter"));
                Song s = find(songs, p, "song");
                if (p.getOrDefault("check", "0").equals("1") && pl.songs.contains(s.id()))
                    throw new ApiError("4710", "song", "Can't add a duplicate item when check is enabled");
                pl.songs.add(s.id()); pl.updated = now;
                return json(success("song added to playlist"));
            }
            case "playlist_add": {
                Playlist pl = owned(c, find(playlists, p, "filter"));
                String type = need(p, "type"), id = need(p, "id");
                List<String> add = switch (type) {
                    case "song" -> List.of(find(songs, p, "id").id());
                    case "album" -> songsWhere(s -> s.albumId().equals(find(albums, p, "id").id())).stream().map(Song::id).toList();
                    case "artist" -> songsWhere(s -> albums.get(s.albumId()).artistId().equals(find(artists, p, "id").id())).stream().map(Song::id).toList();
                    case "playlist" -> List.copyOf(visible(c, find(playlists, p, "id")).songs);
                    default -> throw badArg("type");
                };
                pl.songs.addAll(add); pl.updated = now;
                return json(success(add.size() + " songs added to playlist " + pl.id + " from " + type + " " + id));
            }
            case "playlist_remove_song": {
                Playlist pl = owned(c, find(playlists, p, "filter"));
                if (p.getOrDefault("clear", "0").equals("1")) { pl.songs.clear(); pl.updated = now; return json(success("all songs removed from playlist")); }
                if (p.containsKey("song")) {
                    if (!pl.songs.remove(p.get("song"))) throw notFound("song", p.get("song"));
                } else {
                    int track = num(need(p, "track"));
                    if (track < 1 || track > pl.songs.size()) throw notFound("track", p.get("track"));
                    pl.songs.remove(track - 1);
                }
                pl.updated = now;
                return json(success("song removed from playlist"));
            }
            case "playlist_delete": {
                Playlist pl = owned(c, find(playlists, p, "filter"));
                playlists.remove(pl.id);
                flags.remove("playlist:" + pl.id); ratings.remove("playlist:" + pl.id);
                return json(success("playlist deleted"));
            }
            case "flag": {
                String key = objectKey(p);
                String flag = need(p, "flag");
                if (!flag.equals("0") && !flag.equals("1")) throw badArg("flag");
                if (flag.equals("1")) flags.add(key); else flags.remove(key);
                return json(success(flag.equals("1") ? "flag ADDED to " + p.get("id") : "flag REMOVED from " + p.get("id")));
            }
            case "rate": {
                String key = objectKey(p);
                int rating = num(need(p, "rating"));
                if (rating < 0 || rating > 5 || !p.get("rating").matches("\\d")) throw badArg("rating");
                if (rating == 0) ratings.remove(key); else ratings.put(key, rating);
                return json(success("rating set " + rating + " for " + p.get("id")));
            }
            case "record_play": {
                Song s = find(songs, p, "id");
                String who = need(p, "user");
                User u = users.values().stream().filter(x -> x.id().equals(who) || x.name().equals(who)).findFirst()
                        .orElseThrow(() -> notFound("user", who));
                if (u != c.user() && c.user().access() < 100) throw new ApiError("4742", "account", "Require: 100");
                plays.merge(s.id(), 1, Integer::sum);
                lastPlayed.put(s.id(), ++playSeq);
                return json(success("successfully recorded play: " + s.id() + " for: " + u.name()));
            }
            case "stats": return stats(c, p);
            case "user_preferences": return prefs("user");
            case "system_preferences": {
                if (c.user().access() < 100) throw new ApiError("4742", "account", "Require: 100");
                return prefs("system");
            }
            case "stream": case "download": {
                Song s = find(songs, p, "id");
                String type = p.getOrDefault("type", "song");
                if (!type.equals("song")) throw badArg("type");
                return bytes(wav(s.id()), "audio/wav", range, action.equals("download")
                        ? Map.of("Content-Disposition", "attachment; filename=\"" + s.title() + ".wav\"") : Map.of());
            }
            case "get_art": {
                String type = need(p, "type"), id = need(p, "id");
                Map<String, ?> table = switch (type) {
                    case "song" -> songs; case "album" -> albums; case "artist" -> artists;
                    case "playlist" -> playlists; case "user" -> users;
                    default -> throw badArg("type");
                };
                if (!table.containsKey(id)) throw notFound(type, id);
                return bytes(png(type + ":" + id), "image/png", null, Map.of());
            }
            default: throw new ApiError("4705", "system", "Invalid Request: " + action);
        }
    }

    private Map<String, Object> handshake(Map<String, String> p, long now) {
        String auth = need(p, "auth"), name = p.get("user"), ts = p.get("timestamp");
        User user = null;
        if (name != null && ts != null && ts.matches("\\d{1,12}") && Math.abs(now - Long.parseLong(ts)) <= 1800) {
            user = users.values().stream().filter(u -> u.name().equals(name)
                    && sha256(ts + sha256(u.password())).equalsIgnoreCase(auth)).findFirst().orElse(null);
        }
        if (user == null) {
            user = users.values().stream().filter(u -> !u.apiKey().isEmpty() && u.apiKey().equals(auth)
                    && (name == null || u.name().equals(name))).findFirst().orElse(null);
        }
        if (user == null) throw new ApiError("4701", "account", "Incorrect username or password");
        String token = token();
        Session s = new Session(user, now + SESSION_SECONDS);
        sessions.put(token, s);
        return sessionInfo(token, s);
    }

    private Map<String, Object> sessionInfo(String token, Session s) {
        return obj("auth", token, "api", VERSION, "session_expire", iso(s.expires), "update", iso(loaded),
                "add", iso(loaded), "clean", iso(loaded), "songs", songs.size(), "albums", albums.size(),
                "artists", artists.size(), "genres", genres.size(), "playlists", playlists.size(), "searches", 0,
                "playlists_searches", playlists.size(), "users", users.size(), "catalogs", 1, "videos", 0,
                "podcasts", 0, "podcast_episodes", 0, "shares", 0, "licenses", 0, "live_streams", 0, "labels", 0);
    }

    /** The caller's session from its auth (a session token or an api key); an authorised call extends it. */
    private Ctx session(Map<String, String> p, String base, long now) {
        String auth = p.get("auth");
        if (auth == null || auth.isEmpty()) throw new ApiError("4701", "account", "Session Expired");
        Session s = sessions.get(auth);
        if (s != null && s.expires <= now) { sessions.remove(auth); s = null; }
        if (s != null) {
            s.expires = now + SESSION_SECONDS;
            return new Ctx(base, auth, s.user);
        }
        return users.values().stream().filter(u -> !u.apiKey().isEmpty() && u.apiKey().equals(auth))
                .findFirst().map(u -> new Ctx(base, auth, u))
                .orElseThrow(() -> new ApiError("4701", "account", "Session Expired"));
    }

    private Reply stats(Ctx c, Map<String, String> p) {
        String type = need(p, "type"), filter = need(p, "filter");
        List<Map<String, Object>> items = switch (type) {
            case "song" -> songs.values().stream().map(s -> song(c, s, 0)).toList();
            case "album" -> albums.values().stream().map(a -> album(c, a)).toList();
            case "artist" -> artists.values().stream().map(a -> artist(c, a)).toList();
            case "playlist" -> playlists.values().stream().filter(pl -> pl.type.equals("public") || pl.owner.equals(c.user().name()))
                    .map(pl -> playlist(c, pl)).toList();
            default -> throw badArg("type");
        };
        List<Map<String, Object>> out = new ArrayList<>(items);
        Comparator<Map<String, Object>> byId = Comparator.comparing(m -> num((String) m.get("id")));
        switch (filter) {
            case "newest" -> out.sort(Comparator.<Map<String, Object>>comparingInt(m -> (Integer) m.getOrDefault("year",
                    m.getOrDefault("yearformed", 0))).thenComparing(byId).reversed());
            case "highest" -> { out.removeIf(m -> (Integer) m.get("rating") == 0); out.sort(Comparator.<Map<String, Object>>comparingInt(m -> (Integer) m.get("rating")).reversed()); }
            case "frequent" -> { out.removeIf(m -> played(type, m, false) == 0); out.sort(Comparator.<Map<String, Object>>comparingLong(m -> played(type, m, false)).reversed()); }
            case "recent" -> { out.removeIf(m -> played(type, m, true) == 0); out.sort(Comparator.<Map<String, Object>>comparingLong(m -> played(type, m, true)).reversed()); }
            case "forgotten" -> { out.removeIf(m -> played(type, m, true) == 0); out.sort(Comparator.comparingLong(m -> played(type, m, true))); }
            case "flagged" -> out.removeIf(m -> !(Boolean) m.get("flag"));
            case "random" -> Collections.shuffle(out, random);
            default -> throw badArg("filter");
        }
        return page(p, type, out);
    }

    /** A song's play count (or, with [latest], the order of its last play), summed (or latest) over an album's or artist's songs. */
    private long played(String type, Map<String, Object> m, boolean latest) {
        String id = (String) m.get("id");
        List<Song> of = switch (type) {
            case "song" -> List.of(songs.get(id));
            case "album" -> songsWhere(s -> s.albumId().equals(id));
            case "artist" -> songsWhere(s -> albums.get(s.albumId()).artistId().equals(id));
            default -> List.of();
        };
        long total = 0;
        for (Song s : of) total = latest ? Math.max(total, lastPlayed.getOrDefault(s.id(), 0L)) : total + plays.getOrDefault(s.id(), 0);
        return total;
    }

    private Reply prefs(String scope) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < prefs.size(); i++) {
            Pref pr = prefs.get(i);
            if (!pr.scope().equals(scope)) continue;
            String type = pr.value().matches("[01]") ? "boolean" : pr.value().matches("\\d+") ? "integer" : "string";
            out.add(obj("id", String.valueOf(i + 1), "name", pr.name(), "level", scope.equals("system") ? 100 : 25,
                    "description", pr.description(), "value", pr.value(), "type", type,
                    "category", scope.equals("system") ? "system" : "interface", "subcategory", null));
        }
        return json(obj("preference", out));
    }

    // ---------------------------------------------------------------- lists

    /** A list answer: text filter on "name" (when [textFilter]), then sort, then offset/limit, with total_count. */
    private Reply list(Map<String, String> p, String key, List<? extends Map<String, Object>> items, boolean textFilter) {
        List<Map<String, Object>> out = new ArrayList<>(items);
        String filter = p.get("filter");
        if (textFilter && filter != null && !filter.isEmpty()) {
            boolean exact = p.getOrDefault("exact", "0").equals("1");
            String f = filter.toLowerCase(Locale.ROOT);
            out.removeIf(m -> {
                String name = String.valueOf(m.get("name")).toLowerCase(Locale.ROOT);
                return exact ? !name.equals(f) : !name.contains(f);
            });
        }
        String sort = p.get("sort");
        if (sort != null && !sort.isEmpty()) {
            String[] s = sort.split(",");
            String field = s[0].trim().toLowerCase(Locale.ROOT);
            field = switch (field) {
                case "rating_average", "average_rating", "averagerating" -> "averagerating";
                case "title" -> out.isEmpty() || out.get(0).containsKey("title") ? "title" : "name";
                case "original_year" -> "year";
                default -> field;
            };
            String order = s.length > 1 ? s[1].trim() : p.getOrDefault("order", "asc");
            String f = field;
            if (!out.isEmpty() && out.get(0).containsKey(f)) {
                Comparator<Map<String, Object>> cmp = (a, b) -> compare(a.get(f), b.get(f));
                cmp = cmp.thenComparing((a, b) -> compare(a.get("name"), b.get("name")));
                out.sort(order.equalsIgnoreCase("desc") ? cmp.reversed() : cmp);
            }
        }
        return page(p, key, out);
    }

    private Reply page(Map<String, String> p, String key, List<Map<String, Object>> all) {
        int offset = Math.max(0, num(p.getOrDefault("offset", "0")));
        int limit = num(p.getOrDefault("limit", "0"));
        List<Map<String, Object>> page = offset >= all.size() ? List.of()
                : all.subList(offset, limit > 0 ? Math.min(all.size(), offset + limit) : all.size());
        return json(obj("total_count", all.size(), key, page));
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Map<?, ?> m) a = m.get("name");
        if (b instanceof Map<?, ?> m) b = m.get("name");
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number x && b instanceof Number y) return Double.compare(x.doubleValue(), y.doubleValue());
        if (a instanceof Boolean x && b instanceof Boolean y) return Boolean.compare(x, y);
        String x = a.toString(), y = b.toString();
        if (x.matches("\\d{1,9}") && y.matches("\\d{1,9}")) return Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
        return x.compareToIgnoreCase(y);
    }

    // ---------------------------------------------------------------- objects

    private Map<String, Object> ref(String id, String name) { return obj("id", id, "name", name); }

    private Map<String, Object> genreRef(String name) { return ref(genres.get(name), name); }

    private String artUrl(Ctx c, String type, String id) {
        return c.base() + API + "?action=get_art&type=" + type + "&id=" + id + "&auth=" + c.auth();
    }

    private int rating(String type, String id) { return ratings.getOrDefault(type + ":" + id, 0); }

    private List<Song> songsWhere(Predicate<Song> p) { return songs.values().stream().filter(p).toList(); }

    private Map<String, Object> song(Ctx c, Song s, int playlistTrack) {
        Album al = albums.get(s.albumId());
        Artist ar = artists.get(al.artistId());
        Map<String, Object> artist = ref(ar.id(), ar.name());
        int bitrate = (int) (s.size() * 8 / Math.max(1, s.time()));
        int r = rating("song", s.id());
        return obj("id", s.id(), "title", s.title(), "name", s.title(), "artist", artist, "artists", List.of(artist),
                "album", ref(al.id(), al.name()), "albumartist", artist, "disk", 1, "disksubtitle", "", "track", s.track(),
                "filename", "/music/" + ar.name() + "/" + al.name() + "/" + String.format("%02d - %s.mp3", s.track(), s.title()),
                "genre", List.of(genreRef(al.genre())), "playlisttrack", playlistTrack, "time", s.time(), "year", al.year(),
                "format", "mp3", "stream_format", "wav", "bitrate", bitrate, "stream_bitrate", bitrate, "rate", 44100,
                "mode", "cbr", "mime", "audio/mpeg", "stream_mime", "audio/wav",
                "url", c.base() + API + "?action=stream&type=song&id=" + s.id() + "&auth=" + c.auth(),
                "size", s.size(), "mbid", "", "art", artUrl(c, "album", al.id()), "has_art", true,
                "flag", flags.contains("song:" + s.id()), "rating", r, "preciserating", (double) r, "averagerating", (double) r,
                "playcount", plays.getOrDefault(s.id(), 0), "catalog", 1, "composer", "", "channels", 2, "comment", "",
                "license", null, "publisher", "", "language", "", "lyrics", "");
    }

    private Map<String, Object> album(Ctx c, Album a) {
        Artist ar = artists.get(a.artistId());
        Map<String, Object> artist = ref(ar.id(), ar.name());
        List<Song> of = songsWhere(s -> s.albumId().equals(a.id()));
        int r = rating("album", a.id());
        return obj("id", a.id(), "name", a.name(), "prefix", null, "basename", a.name(), "artist", artist,
                "artists", List.of(artist), "songartists", List.of(artist), "time", of.stream().mapToInt(Song::time).sum(),
                "year", a.year(), "songcount", of.size(), "diskcount", 1, "disk", 1, "type", "album",
                "genre", List.of(genreRef(a.genre())), "art", artUrl(c, "album", a.id()), "has_art", true,
                "flag", flags.contains("album:" + a.id()), "rating", r, "averagerating", (double) r, "mbid", "");
    }

    private Map<String, Object> artist(Ctx c, Artist a) {
        List<Album> of = albums.values().stream().filter(al -> al.artistId().equals(a.id())).toList();
        List<Song> tracks = songsWhere(s -> albums.get(s.albumId()).artistId().equals(a.id()));
        int r = rating("artist", a.id());
        return obj("id", a.id(), "name", a.name(), "prefix", null, "basename", a.name(), "albumcount", of.size(),
                "songcount", tracks.size(), "genre", of.stream().map(Album::genre).distinct().map(this::genreRef).toList(),
                "art", artUrl(c, "artist", a.id()), "has_art", true, "flag", flags.contains("artist:" + a.id()),
                "rating", r, "averagerating", (double) r, "mbid", "", "summary", a.summary(),
                "time", tracks.stream().mapToInt(Song::time).sum(), "yearformed", a.yearFormed(), "placeformed", a.place());
    }

    private Map<String, Object> playlist(Ctx c, Playlist p) {
        int r = rating("playlist", p.id);
        boolean own = p.owner.equals(c.user().name());
        return obj("id", p.id, "name", p.name, "owner", p.owner, "items", p.songs.size(), "type", p.type,
                "art", artUrl(c, "playlist", p.id), "has_art", true, "flag", flags.contains("playlist:" + p.id),
                "rating", r, "averagerating", (double) r, "has_access", own, "has_collaborate", own, "last_update", p.updated);
    }

    private Map<String, Object> genre(String name) {
        List<Album> of = albums.values().stream().filter(a -> a.genre().equals(name)).toList();
        return obj("id", genres.get(name), "name", name, "albums", of.size(),
                "artists", of.stream().map(Album::artistId).distinct().count(),
                "songs", songsWhere(s -> albums.get(s.albumId()).genre().equals(name)).size(),
                "videos", 0, "playlists", 0, "live_streams", 0);
    }

    // ---------------------------------------------------------------- checks

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) throw new ApiError("4710", name, "Bad Request: " + name);
        return v;
    }

    private static ApiError badArg(String name) { return new ApiError("4710", name, "Bad Request: " + name); }

    private static ApiError notFound(String type, String id) { return new ApiError("4704", type, "Not Found: " + id); }

    private static <T> T find(Map<String, T> table, Map<String, String> p, String param) {
        T t = table.get(need(p, param));
        if (t == null) throw notFound(param, p.get(param));
        return t;
    }

    private Playlist visible(Ctx c, Playlist p) {
        if (!p.type.equals("public") && !p.owner.equals(c.user().name())) throw notFound("playlist", p.id);
        return p;
    }

    private Playlist owned(Ctx c, Playlist p) {
        visible(c, p);
        if (!p.owner.equals(c.user().name())) throw new ApiError("4742", "account", "Require: owner of playlist " + p.id);
        return p;
    }

    /** "type:id" of the object flag and rate act on, after checking that it exists. */
    private String objectKey(Map<String, String> p) {
        String type = need(p, "type"), id = need(p, "id");
        Map<String, ?> table = switch (type) {
            case "song" -> songs; case "album" -> albums; case "artist" -> artists; case "playlist" -> playlists;
            default -> throw badArg("type");
        };
        if (!table.containsKey(id)) throw notFound(type, id);
        return type + ":" + id;
    }

    // ---------------------------------------------------------------- media

    private static Reply bytes(byte[] data, String type, String range, Map<String, String> extra) {
        Map<String, String> headers = new HashMap<>(extra);
        headers.put("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] r = range.substring(6).split("-", -1);
            long start = r[0].isEmpty() ? Math.max(0, data.length - Long.parseLong(r[1])) : Long.parseLong(r[0]);
            long end = r[0].isEmpty() || r[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Long.parseLong(r[1]));
            if (start >= data.length || start > end) {
                headers.put("Content-Range", "bytes */" + data.length);
                return new Reply(416, type, new byte[0], headers);
            }
            headers.put("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            return new Reply(206, type, Arrays.copyOfRange(data, (int) start, (int) end + 1), headers);
        }
        return new Reply(200, type, data, headers);
    }

    /** A short mono 16-bit WAV at 8 kHz: tone and length (0.8 to 1.5 s) follow from the song id. */
    static byte[] wav(String id) {
        int h = Math.abs(id.hashCode()), rate = 8000, samples = rate * (8 + h % 8) / 10;
        double freq = 220 + 55 * (h % 12);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 10000));
        return b.array();
    }

    /** A 32x32 PNG of one colour taken from [key]. */
    static byte[] png(String key) {
        int h = key.hashCode() * 0x9E3779B1, size = 32;
        byte r = (byte) (60 + (h >>> 24) % 160), g = (byte) (60 + ((h >>> 16) & 0xff) % 160), bl = (byte) (60 + ((h >>> 8) & 0xff) % 160);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) {
            int at = y * (1 + size * 3) + 1 + x * 3;
            raw[at] = r; raw[at + 1] = g; raw[at + 2] = bl;
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- small helpers

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso(long epochSeconds) {
        return OffsetDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
    }
}
