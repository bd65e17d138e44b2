/*
 * Holds the Gson shapes of Ampache's JSON replies and maps them to domain models. Every reply type
 * extends AmpacheBaseResponse, so an error answer decodes into the same class with only error set;
 * callers run throwIfError before mapping. Most fields are nullable, and the to… mappers replace
 * nulls with "", 0, 0f or empty lists. Fields whose JSON type differs between servers are typed
 * Any? and read through lenientInt. Date strings pass through toLocalDateTimeOrNull, and missing
 * dates fall back to the time of mapping.
 */
package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName
import luci.sixsixsix.powerampache2.domain.errors.MusicException
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.Session
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.models.User
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/** Ampache answers {"error":{...}} instead of the expected object when a call fails. */
abstract class AmpacheBaseResponse {
    /**
     * Gson fills this by reflection although it is a val initialised to null; it stays null on a
     * normal answer.
     */
    val error: ErrorDto? = null
}

class ErrorDto(val errorCode: String?, val errorMessage: String?)

/**
 * Returns the receiver, so it chains before a mapper. For {"error":{"errorCode":"7"}} it throws
 * MusicException("7", "Error 7"); with no code at all, the code becomes "" and the message reads
 * "Error null".
 */
fun <T : AmpacheBaseResponse> T.throwIfError() = apply {
    error?.let { throw MusicException(it.errorCode ?: "", it.errorMessage ?: "Error ${it.errorCode}") }
}

/**
 * Has no fields of its own; only error is checked.
 */
class SuccessResponse : AmpacheBaseResponse()

/**
 * A null dto or field is mapped to "" by toMusicAttribute.
 */
class MusicAttributeDto(val id: String?, val name: String?)

class PreferenceDto(val name: String?, val value: String?)

/**
 * Decodes the "preference" array; the list is null when the key is absent.
 */
class PreferencesResponse(@SerializedName("preference") val preferences: List<PreferenceDto>?) :
    AmpacheBaseResponse()

/** Ampache 6 gives flags as booleans, older servers as 0/1 (numbers or strings). */
internal fun Any?.lenientInt(): Int = when (this) {
    is Boolean -> if (this) 1 else 0
    is Number -> toInt()
    is String -> toIntOrNull() ?: toDoubleOrNull()?.toInt() ?: if (equals("true", ignoreCase = true)) 1 else 0
    else -> 0
}

/** The answer of handshake and of ping (ping gives the session fields only for a valid session). */
class AuthDto(
    val auth: String?,
    val api: String?,
    @SerializedName("session_expire") val sessionExpire: String?,
    val update: String?,
    val add: String?,
    val clean: String?,
    val songs: Long?,
    val albums: Long?,
    val artists: Long?,
    val genres: Long?,
    val playlists: Long?,
    @SerializedName("playlists_searches") val playlistsSearches: Long?,
    val podcasts: Long?,
    @SerializedName("podcast_episodes") val podcastEpisodes: Long?,
    val videos: Long?,
    val catalogs: Long?,
    val users: Long?,
    val licenses: Long?,
    val labels: Long?,
    @SerializedName("live_streams") val liveStreams: Long?,
    val shares: Long?,
    val searches: Long?,
    val server: String?,
    val version: String?,
    val compatible: String?
) : AmpacheBaseResponse()

/** Ampache dates are ISO-8601 with an offset; the session keeps them in local time. */
private fun String?.toLocalDateTimeOrNull(): LocalDateTime? = this?.let {
    /**
     * The offset form is tried first and moved to the device's zone. The offset-less form is tried
     * next, and anything else gives null.
     */
    runCatching { OffsetDateTime.parse(it).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() }
        .recoverCatching { _ -> LocalDateTime.parse(it) }
        .getOrNull()
}

/** [auth] is used when the answer carries no token (a ping of a kept session). */
fun AuthDto.toSession(auth: String? = null): Session {
    // now is read once, so every fallback in one session uses the same instant.
    val now = LocalDateTime.now()
    // clean and update fall back to this value, so when the answer has no dates, all three are
    // equal to now.
    val added = add.toLocalDateTimeOrNull() ?: now
    // The token comes from the answer, then the parameter. With neither, error() throws
    // IllegalStateException, and missing counts become 0.
    return Session(
        add = added,
        albums = albums ?: 0,
        api = api ?: version ?: "",
        artists = artists ?: 0,
        auth = this.auth ?: auth ?: error("The server gave no session token"),
        catalogs = catalogs ?: 0,
        clean = clean.toLocalDateTimeOrNull() ?: added,
        genres = genres ?: 0,
        labels = labels ?: 0,
        licenses = licenses ?: 0,
        liveStreams = liveStreams ?: 0,
        playlists = playlists ?: 0,
        playlistsSearches = playlistsSearches ?: 0,
        podcastEpisodes = podcastEpisodes ?: 0,
        podcasts = podcasts ?: 0,
        searches = searches ?: 0,
        // an hour is Ampache's default session length
        sessionExpire = sessionExpire.toLocalDateTimeOrNull() ?: now.plusHours(1),
        shares = shares ?: 0,
        songs = songs ?: 0,
        update = update.toLocalDateTimeOrNull() ?: added,
        users = users ?: 0,
        videos = videos ?: 0
    )
}

/**
 * server falls back to version, then api; version falls back to api.
 */
fun AuthDto.toServerInfo(serverUrl: String) = ServerInfo(
    server = server ?: version ?: api,
    version = version ?: api,
    compatible = compatible,
    serverUrl = serverUrl
)

/**
 * access, fullNamePublic and disabled are Any? because their JSON type differs between servers.
 */
class UserDto(
    val id: String?,
    val username: String?,
    val email: String?,
    val access: Any?,
    @SerializedName("streamtoken") val streamToken: String?,
    @SerializedName("fullname_public") val fullNamePublic: Any?,
    @SerializedName("fullname") val fullName: String?,
    val disabled: Any?,
    @SerializedName("create_date") val createDate: Long?,
    @SerializedName("last_seen") val lastSeen: Long?,
    val website: String?,
    val state: String?,
    val city: String?,
    val art: String?
) : AmpacheBaseResponse()

/**
 * Any nonzero value of disabled counts as disabled; for example, "1", 1 and true all give true.
 */
fun UserDto.toUser() = User(
    id = id ?: "",
    username = username ?: "",
    email = email ?: "",
    access = access.lenientInt(),
    streamToken = streamToken,
    fullNamePublic = fullNamePublic.lenientInt(),
    fullName = fullName,
    disabled = disabled.lenientInt() != 0,
    createDate = createDate ?: 0,
    lastSeen = lastSeen ?: 0,
    website = website ?: "",
    state = state ?: "",
    city = city ?: "",
    art = art ?: ""
)

/**
 * artist is the main artist; artists may list several.
 */
class AlbumDto(
    val id: String?,
    val name: String?,
    val basename: String?,
    val artist: MusicAttributeDto?,
    val artists: List<MusicAttributeDto>?,
    val time: Int?,
    val year: Int?,
    @SerializedName("songcount") val songCount: Int?,
    @SerializedName("diskcount") val diskCount: Int?,
    val disk: Int?,
    val genre: List<MusicAttributeDto>?,
    val art: String?,
    val flag: Any?,
    val rating: Float?,
    @SerializedName("averagerating") val averageRating: Float?
) : AmpacheBaseResponse()

/**
 * Decodes the "album" array; the list is null when the key is absent.
 */
class AlbumsResponse(@SerializedName("album") val albums: List<AlbumDto>?) : AmpacheBaseResponse()

/**
 * basename falls back to name, and diskCount to disk. rating is truncated, so 3.7 becomes 3.
 */
fun AlbumDto.toAlbum() = Album(
    id = id ?: "",
    name = name ?: "",
    basename = basename ?: name ?: "",
    artist = artist.toMusicAttribute(),
    artists = artists.toMusicAttributes(),
    time = time ?: 0,
    year = year ?: 0,
    songCount = songCount ?: 0,
    diskCount = diskCount ?: disk ?: 0,
    genre = genre.toMusicAttributes(),
    artUrl = art ?: "",
    flag = flag.lenientInt(),
    rating = rating?.toInt() ?: 0,
    averageRating = averageRating ?: 0f
)

class ArtistDto(
    val id: String?,
    val name: String?,
    @SerializedName("albumcount") val albumCount: Int?,
    @SerializedName("songcount") val songCount: Int?,
    val genre: List<MusicAttributeDto>?,
    val art: String?,
    val flag: Any?,
    val summary: String?,
    val time: Int?,
    @SerializedName("yearformed") val yearFormed: Int?,
    @SerializedName("placeformed") val placeFormed: String?
) : AmpacheBaseResponse()

/**
 * Decodes the "artist" array; the list is null when the key is absent.
 */
class ArtistsResponse(@SerializedName("artist") val artists: List<ArtistDto>?) : AmpacheBaseResponse()

/**
 * summary and placeFormed stay nullable; the other fields get defaults.
 */
fun ArtistDto.toArtist() = Artist(
    id = id ?: "",
    name = name ?: "",
    albumCount = albumCount ?: 0,
    songCount = songCount ?: 0,
    genre = genre.toMusicAttributes(),
    artUrl = art ?: "",
    flag = flag.lenientInt(),
    summary = summary,
    time = time ?: 0,
    yearFormed = yearFormed ?: 0,
    placeFormed = placeFormed
)

class PlaylistDto(
    val id: String?,
    val name: String?,
    val owner: String?,
    val items: Int?,
    val type: String?,
    val art: String?,
    val flag: Any?,
    val rating: Float?,
    @SerializedName("averagerating") val averageRating: Float?
) : AmpacheBaseResponse()

/**
 * Decodes the "playlist" array; the list is null when the key is absent.
 */
class PlaylistsResponse(@SerializedName("playlist") val playlists: List<PlaylistDto>?) : AmpacheBaseResponse()

/**
 * The rating is kept twice: 4.5 gives preciseRating 4.5 and rating 4. type and artUrl stay
 * nullable.
 */
fun PlaylistDto.toPlaylist() = Playlist(
    id = id ?: "",
    name = name ?: "",
    owner = owner ?: "",
    items = items ?: 0,
    type = type,
    artUrl = art,
    flag = flag.lenientInt(),
    preciseRating = rating ?: 0f,
    rating = rating?.toInt() ?: 0,
    averageRating = averageRating ?: 0f
)

class SongDto(
    val id: String?,
    val title: String?,
    val name: String?,
    val artist: MusicAttributeDto?,
    val album: MusicAttributeDto?,
    @SerializedName("albumartist") val albumArtist: MusicAttributeDto?,
    val artists: List<MusicAttributeDto>?,
    val track: Int?,
    val disk: Int?,
    @SerializedName("disksubtitle") val diskSubtitle: String?,
    val time: Int?,
    val year: Int?,
    val genre: List<MusicAttributeDto>?,
    val filename: String?,
    @SerializedName("playlisttrack") val playlistTrack: Int?,
    val bitrate: Int?,
    @SerializedName("stream_bitrate") val streamBitrate: Int?,
    val rate: Int?,
    val mode: String?,
    val mime: String?,
    @SerializedName("stream_mime") val streamMime: String?,
    val format: String?,
    @SerializedName("stream_format") val streamFormat: String?,
    val url: String?,
    val size: Int?,
    val art: String?,
    val flag: Any?,
    val rating: Float?,
    @SerializedName("preciserating") val preciseRating: Float?,
    @SerializedName("averagerating") val averageRating: Float?,
    @SerializedName("playcount") val playCount: Int?,
    val catalog: Int?,
    val composer: String?,
    val channels: Int?,
    val comment: String?,
    val lyrics: String?,
    val publisher: String?,
    val language: String?,
    @SerializedName("mbid") val mbId: String?,
    @SerializedName("replaygain_track_gain") val replayGainTrackGain: Float?,
    @SerializedName("replaygain_track_peak") val replayGainTrackPeak: Float?
) : AmpacheBaseResponse()

/**
 * Decodes the "song" array; the list is null when the key is absent.
 */
class SongsResponse(@SerializedName("song") val songs: List<SongDto>?) : AmpacheBaseResponse()

/**
 * A null dto gives an attribute with empty id and name.
 */
fun MusicAttributeDto?.toMusicAttribute() = MusicAttribute(id = this?.id ?: "", name = this?.name ?: "")

/**
 * A null list gives an empty list.
 */
fun List<MusicAttributeDto>?.toMusicAttributes() = this?.map { it.toMusicAttribute() } ?: emptyList()

/**
 * title prefers title over name, while name prefers name over title, so one present key fills
 * both. albumArtist falls back to artist, and preciseRating falls back to rating.
 */
fun SongDto.toSong() = Song(
    mediaId = id ?: "",
    title = title ?: name ?: "",
    album = album.toMusicAttribute(),
    artist = artist.toMusicAttribute(),
    albumArtist = (albumArtist ?: artist).toMusicAttribute(),
    artists = artists.toMusicAttributes(),
    songUrl = url ?: "",
    imageUrl = art ?: "",
    bitrate = bitrate ?: 0,
    streamBitrate = streamBitrate ?: 0,
    catalog = catalog ?: 0,
    channels = channels ?: 0,
    composer = composer ?: "",
    filename = filename ?: "",
    genre = genre.toMusicAttributes(),
    mime = mime,
    playCount = playCount ?: 0,
    playlistTrackNumber = playlistTrack ?: 0,
    rateHz = rate ?: 0,
    size = size ?: 0,
    time = time ?: 0,
    trackNumber = track ?: 0,
    year = year ?: 0,
    name = name ?: title ?: "",
    mode = mode,
    flag = flag.lenientInt(),
    streamFormat = streamFormat,
    format = format,
    streamMime = streamMime,
    publisher = publisher,
    replayGainTrackGain = replayGainTrackGain,
    replayGainTrackPeak = replayGainTrackPeak,
    disk = disk ?: 0,
    diskSubtitle = diskSubtitle ?: "",
    mbId = mbId ?: "",
    comment = comment ?: "",
    language = language ?: "",
    lyrics = lyrics ?: "",
    averageRating = averageRating ?: 0f,
    preciseRating = preciseRating ?: rating ?: 0f,
    rating = rating ?: 0f
)
