/*
 * A server session: the auth token, its expiry and the counts the server reports. clean and update
 * default to add when they are not given.
 */
package luci.sixsixsix.powerampache2.domain.models

import java.time.LocalDateTime

/** A session on the server, as handshake and ping give it. */
data class Session(
    val add: LocalDateTime,
    val albums: Long = 0,
    val api: String = "",
    val artists: Long = 0,
    val auth: String,
    val catalogs: Long = 0,
    val clean: LocalDateTime = add,
    val genres: Long = 0,
    val labels: Long = 0,
    val licenses: Long = 0,
    val liveStreams: Long = 0,
    val playlists: Long = 0,
    val playlistsSearches: Long = 0,
    val podcastEpisodes: Long = 0,
    val podcasts: Long = 0,
    val searches: Long = 0,
    val sessionExpire: LocalDateTime,
    val shares: Long = 0,
    val songs: Long = 0,
    val update: LocalDateTime = add,
    val users: Long = 0,
    val videos: Long = 0
) {
    /**
     * isAfter is strict, so a session whose expiry equals now already counts as expired: expire
     * 10:00 and now 10:00 gives isAfter false, so this returns true.
     */
    fun isExpired(now: LocalDateTime = LocalDateTime.now()) = !sessionExpire.isAfter(now)
}
