package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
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

    override suspend fun getArtists(fetchRemote: Boolean, query: String, offset: Int): Flow<Resource<List<Artist>>> =
        cacheThenNetwork("getArtists", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                offlineFilter(dao.searchArtists(query, multiUserId).map { it.toArtist() }, multiUserId) {
                    it.name.contains(query, ignoreCase = true)
                }.ifEmpty { null }
            },
            fromNetwork = { remote ->
                remote.api.artists(remote.auth, filter = query, offset = offset, limit = PAGE_SIZE)
                    .throwIfError().artists.store(remote.multiUserId)
            }
        )

    override suspend fun getArtist(artistId: String, fetchRemote: Boolean): Flow<Resource<Artist>> =
        cacheThenNetwork("getArtist", fetchRemote,
            fromDb = { multiUserId -> dao.getArtist(artistId, multiUserId)?.toArtist() },
            fromNetwork = { remote ->
                listOf(remote.api.artist(remote.auth, artistId).throwIfError()).store(remote.multiUserId).first()
            }
        )

    /** The server's similar artists (get_similar), kept as RecommendedArtistEntity rows. */
    override suspend fun getRecommendedArtists(artistId: String, fetchRemote: Boolean): Flow<Resource<List<Artist>>> =
        cacheThenNetwork("getRecommendedArtists", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                offlineFilter(dao.getRecommendedArtists(artistId, multiUserId).map { it.toArtist() }, multiUserId) { false }
                    .ifEmpty { null }
            },
            fromNetwork = { remote ->
                val artists = remote.api.getSimilar(remote.auth, type = "artist", id = artistId, limit = RECOMMENDED_SIZE)
                    .throwIfError().artists.store(remote.multiUserId)
                    .filter { it.id != artistId }
                dao.deleteRecommendedArtists(artistId, remote.multiUserId)
                dao.insertRecommendedArtists(artists.map { recommendedArtistEntity(artistId, it.id, remote.multiUserId) })
                artists
            }
        )

    override suspend fun likeArtist(id: String, like: Boolean): Flow<Resource<Any>> =
        remoteAction("likeArtist") { remote ->
            val flag = if (like) 1 else 0
            remote.api.flag(remote.auth, type = "artist", id = id, flag = flag).throwIfError()
            dao.updateArtistFlag(id, flag, remote.multiUserId)
            like
        }

    private suspend fun List<ArtistDto>?.store(multiUserId: String): List<Artist> =
        orEmpty().map { it.toArtist() }.also { artists ->
            dao.insertArtists(artists.map { it.toArtistEntity(multiUserId) })
        }

    /**
     * Offline only the artists with downloaded songs, with those of downloaded songs that are not
     * cached (those that pass [filter]).
     */
    private suspend fun offlineFilter(cached: List<Artist>, multiUserId: String, filter: (Artist) -> Boolean): List<Artist> {
        if (!isOffline()) return cached
        val downloaded = dao.getDownloadedSongs(multiUserId)
            .filter { it.artistId.isNotBlank() }
            .distinctBy { it.artistId }
            .map { Artist(id = it.artistId, name = it.artistName) }
        val ids = downloaded.map { it.id }.toSet()
        val offline = cached.filter { it.id in ids }
        val known = offline.map { it.id }.toSet()
        return offline + downloaded.filter { it.id !in known && filter(it) }.sortedBy { it.name.lowercase() }
    }

    companion object {
        private const val RECOMMENDED_SIZE = 20
    }
}
