package luci.sixsixsix.powerampache2.data.remote.dto

import com.google.gson.annotations.SerializedName
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.Session
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/** The answer of handshake and of ping (ping gives the session fields only for a valid session). */
data class AuthDto(
    @SerializedName("auth") val auth: String?,
    @SerializedName("api") val api: String?,
    @SerializedName("session_expire") val sessionExpire: String?,
    @SerializedName("update") val update: String?,
    @SerializedName("add") val add: String?,
    @SerializedName("clean") val clean: String?,
    @SerializedName("songs") val songs: Long?,
    @SerializedName("albums") val albums: Long?,
    @SerializedName("artists") val artists: Long?,
    @SerializedName("genres") val genres: Long?,
    @SerializedName("playlists") val playlists: Long?,
    @SerializedName("playlists_searches") val playlistsSearches: Long?,
    @SerializedName("podcasts") val podcasts: Long?,
    @SerializedName("podcast_episodes") val podcastEpisodes: Long?,
    @SerializedName("videos") val videos: Long?,
    @SerializedName("catalogs") val catalogs: Long?,
    @SerializedName("users") val users: Long?,
    @SerializedName("licenses") val licenses: Long?,
    @SerializedName("labels") val labels: Long?,
    @SerializedName("live_streams") val liveStreams: Long?,
    @SerializedName("shares") val shares: Long?,
    @SerializedName("searches") val searches: Long?,
    @SerializedName("server") val server: String?,
    @SerializedName("version") val version: String?,
    @SerializedName("compatible") val compatible: String?
) : AmpacheBaseResponse()

/** Ampache dates are ISO-8601 with an offset; the session keeps them in local time. */
internal fun String?.toLocalDateTimeOrNull(): LocalDateTime? = this?.let {
    runCatching { OffsetDateTime.parse(it).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() }
        .recoverCatching { _ -> LocalDateTime.parse(it) }
        .getOrNull()
}

/** [auth] is used when the answer carries no token (a ping of a kept session). */
fun AuthDto.toSession(auth: String? = null): Session {
    val now = LocalDateTime.now()
    val added = add.toLocalDateTimeOrNull() ?: now
    return Session(
        add = added,
        albums = albums ?: 0,
        api = api ?: version ?: "",
        artists = artists ?: 0,
        auth = this.auth ?: auth ?: throw IllegalStateException("The server gave no session token"),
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

fun AuthDto.toServerInfo(serverUrl: String) = ServerInfo(
    server = server ?: version ?: api,
    version = version ?: api,
    compatible = compatible,
    serverUrl = serverUrl
)
