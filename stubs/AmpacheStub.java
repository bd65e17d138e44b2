/*
 * A stand-in for an Ampache server, for development and tests: a plain Java 17 program with no dependencies
 * serving on 127.0.0.1 the part of Ampache's JSON API (API 6 shapes) the app calls, computed from the catalog
 * (format at its top) and in-memory state. Run: java stubs/AmpacheStub.java <port> [catalog file].
 * Log in with auth = sha256hex(timestamp + sha256hex(password)) or the user's api key; sessions last an hour.
 * It also takes the app's remote error reports: a POST to /errorlog is kept (reports()) and printed.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AmpacheStub {
    static final String API = "/server/json.server.php", ERROR_LOG = "/errorlog", VERSION = "6.6.0";
    static final long SESSION_SECONDS = 3600;

    record User(String id, String name, String password, String email, String fullName, int access, String apiKey) {}
    record Artist(String id, String name, int yearFormed, String place, String summary) {}
    record Album(String id, String name, String artistId, int year, String genre) {}
    record Song(String id, String albumId, int track, String title, int time, int size) {}
    record Pref(String scope, String name, String value, String description) {}
    record Playlist(String id, String name, String owner, String type, List<String> songs) {}
    record Reply(int status, byte[] body, Map<String, String> headers) {}
    record Session(User user, long expires) {}
    /** The request's base url, session token and user. */
    record Ctx(String base, String auth, User user) {}
    static final class ApiError extends RuntimeException {
        final String code, type;
        ApiError(String code, String type, String message) { super(message); this.code = code; this.type = type; }
    }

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
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final long loaded = Instant.now().getEpochSecond();
    private final HttpServer server;

    public AmpacheStub(int port, Path catalog) throws IOException {
        for (String line : Files.readAllLines(catalog, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user" -> users.put(f[1], new User(f[1], f[2], f[3], f[4], f[5], num(f[6]), f.length > 7 ? f[7] : ""));
                case "pref" -> prefs.add(new Pref(f[1], f[2], f[3], f[4]));
                case "artist" -> {
                    artists.put(f[1], new Artist(f[1], f[2], num(f[3]), f[4], f[5]));
                    state("artist", f, 6);
                }
                case "album" -> {
                    albums.put(f[1], new Album(f[1], f[2], f[3], num(f[4]), f[5]));
                    genres.putIfAbsent(f[5], String.valueOf(genres.size() + 1));
                    state("album", f, 6);
                }
                case "song" -> {
                    songs.put(f[1], new Song(f[1], f[2], num(f[3]), f[4], num(f[5]), num(f[6])));
                    if (f.length > 7) plays.put(f[1], num(f[7]));
                    state("song", f, 8);
                }
                case "playlist" -> {
                    playlists.put(f[1], new Playlist(f[1], f[2], f[3], f[4],
                            new ArrayList<>(f[5].isBlank() ? List.of() : List.of(f[5].split(",")))));
                    state("playlist", f, 6);
                }
                default -> throw new IOException("Unknown catalog line: " + line);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    /** The optional rating and flag of a catalog line, at fields [at] and [at] + 1. */
    private void state(String type, String[] f, int at) {
        if (f.length > at) ratings.put(type + ":" + f[1], num(f[at]));
        if (f.length > at + 1 && f[at + 1].equals("1")) flags.add(type + ":" + f[1]);
    }

    public void start() { server.start(); }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public int port() { return server.getAddress().getPort(); }

    /** The error reports received, oldest first. */
    public synchronized List<String> reports() { return List.copyOf(reports); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        AmpacheStub stub = new AmpacheStub(port, Path.of(args.length > 1 ? args[1] : "stubs/catalog.txt"));
        stub.start();
        System.out.println("Ampache stand-in on http://127.0.0.1:" + stub.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Reply r;
            if (ex.getRequestURI().getPath().equals(ERROR_LOG)) {
                String report = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                synchronized (this) { reports.add(report); }
                System.out.println("error report: " + report);
                r = new Reply(200, new byte[0], Map.of());
            } else if (!ex.getRequestURI().getPath().equals(API)) {
                r = new Reply(404, "Not found".getBytes(UTF_8), Map.of());
            } else {
                Map<String, String> p = params(ex);
                String action = p.getOrDefault("action", "");
                String base = "http://" + ex.getRequestHeaders().getFirst("Host");
                synchronized (this) {
                    try {
                        r = dispatch(action, p, base);
                    } catch (ApiError e) {
                        // a failing status stops a player
                        r = json(action.matches("stream|download") ? 400 : 200, Map.of("error", obj("errorCode", e.code,
                                "errorAction", action, "errorType", e.type, "errorMessage", e.getMessage())));
                    }
                }
            }
            r.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.sendResponseHeaders(r.status(), r.body().length);
            ex.getResponseBody().write(r.body());
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String part : (query + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) p.putIfAbsent(URLDecoder.decode(part.substring(0, eq), UTF_8), URLDecoder.decode(part.substring(eq + 1), UTF_8));
        }
        return p;
    }

    private static Reply json(int status, Object value) {
        StringBuilder b = new StringBuilder();
        write(b, value);
        return new Reply(status, b.toString().getBytes(UTF_8), Map.of("Content-Type", "application/json; charset=UTF-8"));
    }

    private static Reply json(Object value) { return json(200, value); }

    private static void write(StringBuilder b, Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) b.append(v);
        else if (v instanceof Map<?, ?> m) {
            b.append('{');
            m.forEach((k, x) -> { write(b, k); b.append(':'); write(b, x); b.append(','); });
            close(b, '}');
        } else if (v instanceof List<?> c) {
            b.append('[');
            c.forEach(x -> { write(b, x); b.append(','); });
            close(b, ']');
        } else {
            b.append('"');
            for (char ch : v.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                else b.append(ch);
            }
            b.append('"');
        }
    }

    /** Ends a JSON object or array, dropping its trailing comma. */
    private static void close(StringBuilder b, char end) {
        if (b.charAt(b.length() - 1) == ',') b.setLength(b.length() - 1);
        b.append(end);
    }

    /** A JSON object from key, value pairs, in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply success(String message) { return json(obj("success", message)); }

    private Reply dispatch(String action, Map<String, String> p, String base) {
        long now = Instant.now().getEpochSecond();
        if (action.equals("handshake")) return json(handshake(p, now));
        if (action.equals("ping")) {
            Map<String, Object> m = obj("server", VERSION, "version", VERSION, "compatible", "350001");
            if (p.containsKey("auth")) m.putAll(sessionInfo(session(p, base, now).auth()));
            return json(m);
        }
        Ctx c = session(p, base, now);
        User me = c.user();
        switch (action) {
            case "goodbye": sessions.remove(c.auth()); return success("goodbye: " + c.auth());
            case "user": {
                User u = user(need(p, "username"));
                return json(obj("id", u.id(), "username", u.name(), "email", u.email(), "access", u.access(),
                        "streamtoken", null, "fullname_public", 1, "disabled", false, "create_date", loaded,
                        "last_seen", now, "website", "", "state", "", "city", "", "fullname", u.fullName(), "art", ""));
            }
            case "albums": return list(p, "album", albumMaps(a -> true), true);
            case "album": return json(album(find(albums, p, "filter")));
            case "artist_albums": {
                Artist ar = find(artists, p, "filter");
                return list(p, "album", albumMaps(a -> a.artistId().equals(ar.id())), false);
            }
            case "album_songs": {
                Album al = find(albums, p, "filter");
                return list(p, "song", songMaps(c, songsWhere(s -> s.albumId().equals(al.id())).sorted(Comparator.comparingInt(Song::track))), false);
            }
            case "artists": return list(p, "artist", artistMaps(a -> true), true);
            case "artist": return json(artist(find(artists, p, "filter")));
            case "artist_songs": {
                Artist ar = find(artists, p, "filter");
                return list(p, "song", songMaps(c, songsWhere(s -> artistId(s).equals(ar.id()))), false);
            }
            case "songs": return list(p, "song", songMaps(c, songs.values().stream()), true);
            case "song": return json(song(c, find(songs, p, "filter"), 0));
            case "search_songs": {
                String q = need(p, "filter").toLowerCase(Locale.ROOT);
                return list(p, "song", songMaps(c, songsWhere(s -> (s.title() + "\n" + albums.get(s.albumId()).name() + "\n"
                        + artists.get(artistId(s)).name()).toLowerCase(Locale.ROOT).contains(q))), false);
            }
            case "playlists": return list(p, "playlist", playlists.values().stream()
                    .filter(pl -> visible(me, pl)).map(this::playlist).toList(), true);
            case "playlist_songs": {
                Playlist pl = find(playlists, p, "filter");
                if (!visible(me, pl)) throw notFound("playlist", pl.id());
                List<Map<String, Object>> out = new ArrayList<>();
                for (String id : pl.songs()) out.add(song(c, songs.get(id), out.size() + 1));
                return list(p, "song", out, false);
            }
            case "playlist_create": {
                String id = String.valueOf(playlists.keySet().stream().mapToInt(AmpacheStub::num).max().orElse(0) + 1);
                Playlist pl = new Playlist(id, need(p, "name"), me.name(), p.getOrDefault("type", "private"), new ArrayList<>());
                playlists.put(id, pl);
                return json(playlist(pl));
            }
            case "playlist_add_song": {
                owned(me, find(playlists, p, "filter")).songs().add(find(songs, p, "song").id());
                return success("song added to playlist");
            }
            case "playlist_remove_song": {
                if (!owned(me, find(playlists, p, "filter")).songs().remove(need(p, "song"))) throw notFound("song", p.get("song"));
                return success("song removed from playlist");
            }
            case "playlist_delete": {
                String key = "playlist:" + owned(me, find(playlists, p, "filter")).id();
                playlists.remove(p.get("filter"));
                flags.remove(key);
                ratings.remove(key);
                return success("playlist deleted");
            }
            case "flag": {
                String key = objectKey(p);
                boolean on = need(p, "flag").equals("1");
                if (on) flags.add(key); else flags.remove(key);
                return success("flag " + (on ? "ADDED to " : "REMOVED from ") + p.get("id"));
            }
            case "rate": {
                String key = objectKey(p), rating = need(p, "rating");
                ratings.put(key, Math.max(0, Math.min(5, num(rating))));
                return success("rating set " + rating + " for " + p.get("id"));
            }
            // Only the play count rises here, while Ampache also records the play in its history
            // with its date and client.
            case "record_play": {
                Song s = find(songs, p, "id");
                User u = user(need(p, "user"));
                plays.merge(s.id(), 1, Integer::sum);
                return success("successfully recorded play: " + s.id() + " for: " + u.name());
            }
            case "stats": {
                // Only album statistics with the highest, flagged or random filter are answered
                // here, and any other type or filter gives error 4710; Ampache's stats also takes
                // song and artist types and more filters such as newest, frequent and recent.
                if (!need(p, "type").equals("album")) throw badArg("type");
                List<Map<String, Object>> out = new ArrayList<>(albumMaps(a -> true));
                switch (need(p, "filter")) {
                    case "highest" -> {
                        out.removeIf(m -> (Integer) m.get("rating") == 0);
                        out.sort(Comparator.comparing(m -> -(Integer) m.get("rating")));
                    }
                    case "flagged" -> out.removeIf(m -> !(Boolean) m.get("flag"));
                    case "random" -> Collections.shuffle(out);
                    default -> throw badArg("filter");
                }
                return page(p, "album", out);
            }
            case "get_similar": {
                // Only artists are matched here, by sharing an album genre, while Ampache's
                // get_similar also accepts songs.
                if (!need(p, "type").equals("artist")) throw badArg("type");
                Artist ar = find(artists, p, "filter");
                List<String> of = genresOf(ar.id());
                return page(p, "artist", artistMaps(a -> a != ar && genresOf(a.id()).stream().anyMatch(of::contains)));
            }
            case "user_preferences": return prefs("user");
            case "system_preferences": {
                if (me.access() < 100) throw denied("Require: 100");
                return prefs("system");
            }
            case "stream": case "download": {
                Song s = find(songs, p, "id");
                // Every song streams and downloads as the generated WAV from wav, 4.0 to 4.7 s
                // long whatever its time field, and bitrate or format parameters are not read;
                // Ampache sends the song's own file, transcoded when asked or configured.
                return new Reply(200, wav(s.id()), action.equals("stream") ? Map.of("Content-Type", "audio/wav")
                        : Map.of("Content-Type", "audio/wav", "Content-Disposition", "attachment; filename=\"" + s.title() + ".wav\""));
            }
            default: throw new ApiError("4705", "system", "Invalid Request: " + action);
        }
    }

    private Map<String, Object> handshake(Map<String, String> p, long now) {
        String auth = need(p, "auth"), name = p.get("user"), ts = p.getOrDefault("timestamp", "");
        User user = users.values().stream().filter(u -> Math.abs(now - num(ts)) <= 1800 && u.name().equals(name)
                && sha256(ts + sha256(u.password())).equalsIgnoreCase(auth)
                || !u.apiKey().isEmpty() && u.apiKey().equals(auth) && (name == null || u.name().equals(name)))
                .findFirst().orElseThrow(() -> new ApiError("4701", "account", "Incorrect username or password"));
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user, now + SESSION_SECONDS));
        return sessionInfo(token);
    }

    private Map<String, Object> sessionInfo(String token) {
        String at = iso(loaded);
        return obj("auth", token, "api", VERSION, "session_expire", iso(sessions.get(token).expires()), "update", at,
                "add", at, "clean", at, "songs", songs.size(), "albums", albums.size(),
                "artists", artists.size(), "genres", genres.size(), "playlists", playlists.size(), "searches", 0,
                "playlists_searches", playlists.size(), "users", users.size(), "catalogs", 1, "videos", 0,
                "podcasts", 0, "podcast_episodes", 0, "shares", 0, "licenses", 0, "live_streams", 0, "labels", 0);
    }

    /** The caller's session from its auth token; an authorised call extends it. */
    private Ctx session(Map<String, String> p, String base, long now) {
        String auth = p.getOrDefault("auth", "");
        Session s = sessions.remove(auth);
        if (s == null || s.expires() <= now) throw new ApiError("4701", "account", "Session Expired");
        sessions.put(auth, new Session(s.user(), now + SESSION_SECONDS));
        return new Ctx(base, auth, s.user());
    }

    private Reply prefs(String scope) {
        return json(obj("preference", prefs.stream().filter(x -> x.scope().equals(scope))
                .map(x -> obj("name", x.name(), "value", x.value(), "description", x.description())).toList()));
    }

    /** A list answer: filter on "name" (when [textFilter]), sort, offset and limit, with total_count. */
    private Reply list(Map<String, String> p, String key, List<Map<String, Object>> items, boolean textFilter) {
        List<Map<String, Object>> out = new ArrayList<>(items);
        String filter = p.getOrDefault("filter", "").toLowerCase(Locale.ROOT);
        // Name filters always match as a case-insensitive substring, and the exact, add and update
        // parameters that Ampache honours on these lists are not read.
        if (textFilter) out.removeIf(m -> !String.valueOf(m.get("name")).toLowerCase(Locale.ROOT).contains(filter));
        String[] sort = (p.getOrDefault("sort", "") + ",asc").split(",");
        String field = sort[0].replace("rating_average", "averagerating");
        if (!out.isEmpty() && out.get(0).containsKey(field)) {
            Comparator<Map<String, Object>> cmp = Comparator.comparing(m -> m.get(field), AmpacheStub::compare);
            out.sort(sort[1].equals("desc") ? cmp.reversed() : cmp);
        }
        return page(p, key, out);
    }

    private Reply page(Map<String, String> p, String key, List<Map<String, Object>> all) {
        int offset = Math.min(all.size(), Math.max(0, num(p.getOrDefault("offset", "0"))));
        int limit = num(p.getOrDefault("limit", "0"));
        return json(obj("total_count", all.size(), key, all.subList(offset, limit > 0 ? Math.min(all.size(), offset + limit) : all.size())));
    }

    /** Numbers by value, artist/album references by name, text case-insensitively. */
    private static int compare(Object a, Object b) {
        if (a instanceof Map<?, ?> m) a = m.get("name");
        if (b instanceof Map<?, ?> m) b = m.get("name");
        if (a instanceof Number x && b instanceof Number y) return Double.compare(x.doubleValue(), y.doubleValue());
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    private Map<String, Object> ref(String id, String name) { return obj("id", id, "name", name); }

    private Map<String, Object> genreRef(String name) { return ref(genres.get(name), name); }

    private String artistId(Song s) { return albums.get(s.albumId()).artistId(); }

    private Stream<Song> songsWhere(Predicate<Song> which) { return songs.values().stream().filter(which); }

    private List<Map<String, Object>> songMaps(Ctx c, Stream<Song> of) { return of.map(s -> song(c, s, 0)).toList(); }

    private List<String> genresOf(String artistId) {
        return albums.values().stream().filter(a -> a.artistId().equals(artistId)).map(Album::genre).distinct().toList();
    }

    private List<Map<String, Object>> albumMaps(Predicate<Album> which) {
        return albums.values().stream().filter(which).map(this::album).toList();
    }

    private List<Map<String, Object>> artistMaps(Predicate<Artist> which) {
        return artists.values().stream().filter(which).map(this::artist).toList();
    }

    private Map<String, Object> song(Ctx c, Song s, int playlistTrack) {
        Album al = albums.get(s.albumId());
        Artist ar = artists.get(al.artistId());
        Map<String, Object> artist = ref(ar.id(), ar.name());
        int bitrate = s.size() * 8 / Math.max(1, s.time());
        return marks("song:" + s.id(), obj("id", s.id(), "title", s.title(), "name", s.title(), "artist", artist, "artists", List.of(artist),
                "album", ref(al.id(), al.name()), "albumartist", artist, "disk", 1, "disksubtitle", "", "track", s.track(),
                "filename", String.format("/music/%s/%s/%02d - %s.mp3", ar.name(), al.name(), s.track(), s.title()),
                "genre", List.of(genreRef(al.genre())), "playlisttrack", playlistTrack, "time", s.time(), "year", al.year(),
                "format", "mp3", "stream_format", "wav", "bitrate", bitrate, "stream_bitrate", bitrate, "rate", 44100,
                "mode", "cbr", "mime", "audio/mpeg", "stream_mime", "audio/wav",
                "url", c.base() + API + "?action=stream&type=song&id=" + s.id() + "&auth=" + c.auth(),
                "size", s.size(), "mbid", "", "preciserating", (double) ratings.getOrDefault("song:" + s.id(), 0),
                "playcount", plays.getOrDefault(s.id(), 0), "catalog", 1, "composer", "", "channels", 2, "comment", "",
                "publisher", "", "language", "", "lyrics", ""));
    }

    private Map<String, Object> album(Album a) {
        Artist ar = artists.get(a.artistId());
        Map<String, Object> artist = ref(ar.id(), ar.name());
        List<Song> of = songsWhere(s -> s.albumId().equals(a.id())).toList();
        return marks("album:" + a.id(), obj("id", a.id(), "name", a.name(), "basename", a.name(), "artist", artist,
                "artists", List.of(artist), "time", of.stream().mapToInt(Song::time).sum(), "year", a.year(),
                "songcount", of.size(), "diskcount", 1, "disk", 1, "genre", List.of(genreRef(a.genre()))));
    }

    private Map<String, Object> artist(Artist a) {
        List<Song> of = songsWhere(s -> artistId(s).equals(a.id())).toList();
        return marks("artist:" + a.id(), obj("id", a.id(), "name", a.name(),
                "albumcount", albums.values().stream().filter(al -> al.artistId().equals(a.id())).count(),
                "songcount", of.size(), "genre", genresOf(a.id()).stream().map(this::genreRef).toList(),
                "summary", a.summary(), "time", of.stream().mapToInt(Song::time).sum(),
                "yearformed", a.yearFormed(), "placeformed", a.place()));
    }

    private Map<String, Object> playlist(Playlist p) {
        return marks("playlist:" + p.id(), obj("id", p.id(), "name", p.name(), "owner", p.owner(),
                "items", p.songs().size(), "type", p.type()));
    }

    /** [m] with the art, flag and rating fields of the object [key] ("album:1"). */
    private Map<String, Object> marks(String key, Map<String, Object> m) {
        int r = ratings.getOrDefault(key, 0);
        // art is always empty here, while Ampache gives an image url for each object.
        m.putAll(obj("art", "", "flag", flags.contains(key), "rating", r, "averagerating", (double) r));
        return m;
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) throw badArg(name);
        return v;
    }

    private static ApiError badArg(String name) { return new ApiError("4710", name, "Bad Request: " + name); }

    private static ApiError notFound(String type, String id) { return new ApiError("4704", type, "Not Found: " + id); }

    private static ApiError denied(String message) { return new ApiError("4742", "account", message); }

    private static <T> T find(Map<String, T> table, Map<String, String> p, String param) {
        T t = table.get(need(p, param));
        if (t == null) throw notFound(param, p.get(param));
        return t;
    }

    /** A user by id or name. */
    private User user(String who) {
        return users.values().stream().filter(u -> u.id().equals(who) || u.name().equals(who)).findFirst()
                .orElseThrow(() -> notFound("user", who));
    }

    private static boolean visible(User me, Playlist p) { return p.type().equals("public") || p.owner().equals(me.name()); }

    private Playlist owned(User me, Playlist p) {
        if (!visible(me, p)) throw notFound("playlist", p.id());
        if (!p.owner().equals(me.name())) throw denied("Require: owner of playlist " + p.id());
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

    /** A short mono 16-bit WAV at 8 kHz: tone and length (4.0 to 4.7 s) follow from the song id. */
    static byte[] wav(String id) {
        int h = Math.abs(id.hashCode()), rate = 8000, samples = rate * (40 + h % 8) / 10;
        double freq = 220 + 55 * (h % 12);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF_8)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(UTF_8))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(UTF_8)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 10000));
        return b.array();
    }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso(long epochSeconds) {
        return OffsetDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault())
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}
