/*
 * Serves artists from the local cache and the server through cacheThenNetwork, storing every
 * fetched artist under the current multi-user id. Recommended artists are kept as links from one
 * artist to others, and those links are replaced on each fetch. While offline, reads narrow to
 * artists with downloaded songs and add the ones never cached.
 */
package luci.sixsixsix.powerampache2.data

import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.ArtistEntity
import luci.sixsixsix.powerampache2.data.local.entities.recommendedArtistEntity
import luci.sixsixsix.powerampache2.data.local.entities.toArtist
import luci.sixsixsix.powerampache2.data.local.entities.toArtistEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.ArtistDto
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.data.remote.dto.toArtist
import luci.sixsixsix.powerampache2.domain.ArtistsRepository
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Artist

class ArtistsRepositoryImpl(
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), ArtistsRepository {

    /**
     * Only artists taken from downloaded songs face the name check; the cached ones already
     * matched the query.
     */
    override suspend fun getArtists(fetchRemote: Boolean, query: String, offset: Int) =
        cacheThenNetwork("getArtists", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                offlineFilter(dao.searchArtists(query, multiUserId), multiUserId) { it.name.contains(query, ignoreCase = true) }
            },
            fromNetwork = { remote ->
                remote.api.artists(remote.auth, query, offset, PAGE_SIZE).throwIfError().artists.store(remote.multiUserId)
            }
        )

    /**
     * The single artist is wrapped in a list to reuse store; first() cannot fail, since store
     * returns one artist per input.
     */
    override suspend fun getArtist(artistId: String, fetchRemote: Boolean) =
        cacheThenNetwork("getArtist", fetchRemote,
            fromDb = { multiUserId -> dao.getArtist(artistId, multiUserId)?.toArtist() },
            fromNetwork = { remote ->
                listOf(remote.api.artist(remote.auth, artistId).throwIfError()).store(remote.multiUserId).first()
            }
        )

    /**
     * Offline, the filter rejects all, so only cached recommendations remain, and only those with
     * downloaded songs. Online, 20 similar artists are asked for and the artist itself is dropped.
     * The old links are deleted before the new ones go in, so stale links vanish.
     */
    override suspend fun getRecommendedArtists(artistId: String, fetchRemote: Boolean) =
        cacheThenNetwork("getRecommendedArtists", fetchRemote, emptyList(),
            fromDb = { multiUserId -> offlineFilter(dao.getRecommendedArtists(artistId, multiUserId), multiUserId) { false } },
            fromNetwork = { remote ->
                val artists = remote.api.similarArtists(remote.auth, artistId, 20).throwIfError()
                    .artists.store(remote.multiUserId)
                    .filter { it.id != artistId }
                dao.deleteRecommendedArtists(artistId, remote.multiUserId)
                dao.insertRecommendedArtists(artists.map { recommendedArtistEntity(artistId, it.id, remote.multiUserId) })
                artists
            }
        )

    override suspend fun likeArtist(id: String, like: Boolean) =
        flagAction("artist", id, like) { flag, multiUserId -> dao.updateArtistFlag(id, flag, multiUserId) }

    /**
     * A null list stores nothing and returns an empty list.
     */
    private suspend fun List<ArtistDto>?.store(multiUserId: String) =
        orEmpty().map { it.toArtist() }.also { artists ->
            dao.insertArtists(artists.map { it.toArtistEntity(multiUserId) })
        }

    /** Offline only the artists with downloaded songs, also uncached ones passing [filter]; null when none. */
    private suspend fun offlineFilter(
        entities: List<ArtistEntity>,
        multiUserId: String,
        filter: (Artist) -> Boolean
    ): List<Artist>? {
        val cached = entities.map { it.toArtist() }
        if (!isOffline()) return cached.ifEmpty { null }
        // Downloaded songs give one artist per non-blank artist id, built from the id and name
        // stored on the song.
        val downloaded = dao.getDownloadedSongs(multiUserId).filter { it.artistId.isNotBlank() }.distinctBy { it.artistId }
            .map { Artist(id = it.artistId, name = it.artistName) }
        val cachedIds = cached.map { it.id }
        val downloadedIds = downloaded.map { it.id }
        // Cached artists with downloads come first, in their cached order. Then come uncached ones
        // that pass the filter, sorted by lowercase name. Cached [X, Y] and downloaded [Y, Z] give
        // Y, then Z.
        return (cached.filter { it.id in downloadedIds } +
            downloaded.filter { it.id !in cachedIds && filter(it) }.sortedBy { it.name.lowercase() }).ifEmpty { null }
    }
}
