package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/** The session of one user on one server, keyed by [primaryKey] (the multi-user id). */
@Entity
data class MultiUserSessionEntity(
    val add: LocalDateTime,
    val albums: Long,
    val api: String,
    val artists: Long,
    val auth: String,
    val catalogs: Long,
    val clean: LocalDateTime,
    val genres: Long,
    val labels: Long,
    val licenses: Long,
    val liveStreams: Long,
    val playlists: Long,
    val playlistsSearches: Long,
    val podcastEpisodes: Long,
    val podcasts: Long,
    val searches: Long,
    val sessionExpire: LocalDateTime,
    val shares: Long,
    val songs: Long,
    val update: LocalDateTime,
    val users: Long,
    val videos: Long,
    val username: String,
    val serverUrl: String,
    @PrimaryKey val primaryKey: String
)
