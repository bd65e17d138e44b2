package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.toAlbum
import luci.sixsixsix.powerampache2.data.local.entities.toAlbumEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSong
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.AlbumDto
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.data.remote.dto.toAlbum
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.AlbumSortOrder
import luci.sixsixsix.powerampache2.domain.models.MusicAttribute
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.domain.models.SortOrder

class AlbumsRepositoryImpl(
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), AlbumsRepository {

    override suspend fun getAlbums(
        fetchRemote: Boolean,
        query: String,
        offset: Int,
        limit: Int,
        sort: AlbumSortOrder,
        order: SortOrder
    ): Flow<Resource<List<Album>>> = cacheThenNetwork("getAlbums", fetchRemote, emptyList(),
        fromDb = { multiUserId ->
            val cached = dao.searchAlbums(query, multiUserId).map { it.toAlbum() }
            withDownloadedAlbums(cached, multiUserId) {
                it.name.contains(query, ignoreCase = true) || it.artist.name.contains(query, ignoreCase = true)
            }.sortedWith(comparator(sort, order)).ifEmpty { null }
        },
        fromNetwork = { remote ->
            remote.api.albums(
                auth = remote.auth,
                filter = query,
                offset = offset,
                limit = limit.takeIf { it > 0 } ?: PAGE_SIZE,
                sort = "${sort.serverField},${order.order}"
            ).throwIfError().albums.store(remote.multiUserId)
        }
    )

    override suspend fun getAlbumsFromArtist(artistId: String, fetchRemote: Boolean): Flow<Resource<List<Album>>> =
        cacheThenNetwork("getAlbumsFromArtist", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                val cached = dao.getAlbumsFromArtist(artistId, multiUserId).map { it.toAlbum() }
                withDownloadedAlbums(cached, multiUserId) { album ->
                    album.artist.id == artistId || album.artists.any { it.id == artistId }
                }.ifEmpty { null }
            },
            fromNetwork = { remote ->
                remote.api.artistAlbums(remote.auth, artistId).throwIfError().albums.store(remote.multiUserId)
            }
        )

    override suspend fun getAlbum(albumId: String, fetchRemote: Boolean): Flow<Resource<Album>> =
        cacheThenNetwork("getAlbum", fetchRemote,
            fromDb = { multiUserId ->
                dao.getAlbum(albumId, multiUserId)?.toAlbum()
                    ?: songHistoryToAlbumHistory(dao.getDownloadedSongsFromAlbum(albumId, multiUserId).map { it.toSong() })
                        .firstOrNull()
            },
            fromNetwork = { remote ->
                remote.api.album(remote.auth, albumId).throwIfError().toAlbum().also {
                    dao.insertAlbums(listOf(it.toAlbumEntity(remote.multiUserId)))
                }
            }
        )

    /** Albums of the play history (HistoryEntity), most recent first; the history is kept on the device. */
    override suspend fun getRecentAlbums(): Flow<Resource<List<Album>>> =
        cacheThenNetwork("getRecentAlbums", fetchRemote = false, empty = emptyList(),
            fromDb = { multiUserId ->
                val albums = songHistoryToAlbumHistory(
                    dao.getRecentSongs(multiUserId, HISTORY_SIZE).map { it.toSong() }
                ).map { dao.getAlbum(it.id, multiUserId)?.toAlbum() ?: it }
                OfflineFilterFlow(flowOf(albums), isOffline(), this).first().ifEmpty { null }
            },
            fromNetwork = { emptyList() }
        )

    override suspend fun getFavouriteAlbums(): Flow<Resource<List<Album>>> =
        cacheThenNetwork("getFavouriteAlbums", fetchRemote = true, empty = emptyList(),
            fromDb = { multiUserId ->
                OfflineFilterFlow(EntityToAlbumFlow(dao.favouriteAlbumsFlow(multiUserId)), isOffline(), this)
                    .first().ifEmpty { null }
            },
            fromNetwork = { remote ->
                val albums = remote.api.stats(remote.auth, type = "album", filter = "flagged", limit = PAGE_SIZE)
                    .throwIfError().albums
                // albums unflagged elsewhere lose their flag here
                dao.clearAlbumFlags(remote.multiUserId)
                albums.store(remote.multiUserId)
            }
        )

    override suspend fun getHighestRatedAlbums(): Flow<Resource<List<Album>>> =
        cacheThenNetwork("getHighestRatedAlbums", fetchRemote = true, empty = emptyList(),
            fromDb = { multiUserId ->
                HighestRatedAlbumsFlow(
                    EntityToAlbumFlow(dao.highestRatedAlbumsFlow(multiUserId, PAGE_SIZE)), isOffline(), this
                ).first().ifEmpty { null }
            },
            fromNetwork = { remote ->
                remote.api.stats(remote.auth, type = "album", filter = "highest", limit = PAGE_SIZE)
                    .throwIfError().albums.store(remote.multiUserId)
            }
        )

    /** Random albums from the server; offline, the downloaded albums in random order. */
    override suspend fun getRandomAlbums(): Flow<Resource<List<Album>>> =
        cacheThenNetwork("getRandomAlbums", fetchRemote = true, empty = emptyList(), keepNetworkData = true,
            fromDb = { multiUserId ->
                if (isOffline()) {
                    RandomAlbumsFlow(dao.downloadedSongsFlow(multiUserId), this).first()
                        .map { dao.getAlbum(it.id, multiUserId)?.toAlbum() ?: it }
                        .shuffled()
                } else {
                    dao.getRandomAlbums(multiUserId, RANDOM_SIZE).map { it.toAlbum() }
                }.ifEmpty { null }
            },
            fromNetwork = { remote ->
                remote.api.stats(remote.auth, type = "album", filter = "random", limit = RANDOM_SIZE)
                    .throwIfError().albums.store(remote.multiUserId)
            }
        )

    override suspend fun likeAlbum(id: String, like: Boolean): Flow<Resource<Any>> =
        remoteAction("likeAlbum") { remote ->
            val flag = if (like) 1 else 0
            remote.api.flag(remote.auth, type = "album", id = id, flag = flag).throwIfError()
            dao.updateAlbumFlag(id, flag, remote.multiUserId)
            like
        }

    override suspend fun rateAlbum(albumId: String, rate: Int): Flow<Resource<Any>> =
        remoteAction("rateAlbum") { remote ->
            remote.api.rate(remote.auth, type = "album", id = albumId, rating = rate).throwIfError()
            dao.updateAlbumRating(albumId, rate, remote.multiUserId)
            rate
        }

    /** True when at least one song of the album is downloaded. */
    suspend fun isAlbumOffline(album: Album): Boolean =
        dao.countDownloadedSongsFromAlbum(album.id, multiUserId()) > 0

    /** The distinct albums of [songs], in the order their songs come. */
    fun songHistoryToAlbumHistory(songs: List<Song>): List<Album> = songs
        .filter { it.album.id.isNotBlank() }
        .distinctBy { it.album.id }
        .map { song ->
            val artist = song.albumArtist.takeIf { it.id.isNotBlank() } ?: song.artist
            Album(
                id = song.album.id,
                name = song.album.name,
                artist = artist,
                artists = song.artists.ifEmpty { listOf(artist).filter { it != MusicAttribute.emptyInstance() } },
                year = song.year,
                genre = song.genre,
                artUrl = song.imageUrl
            )
        }

    private suspend fun List<AlbumDto>?.store(multiUserId: String): List<Album> =
        orEmpty().map { it.toAlbum() }.also { albums ->
            dao.insertAlbums(albums.map { it.toAlbumEntity(multiUserId) })
        }

    /**
     * Online the cached albums as they are; offline the cached ones that are downloaded, with the
     * albums of downloaded songs that are not cached (those that pass [filter]).
     */
    private suspend fun withDownloadedAlbums(
        cached: List<Album>,
        multiUserId: String,
        filter: (Album) -> Boolean
    ): List<Album> {
        val offline = isOffline()
        val albums = OfflineFilterFlow(flowOf(cached), offline, this).first()
        if (!offline) return albums
        val known = albums.map { it.id }.toSet()
        return albums + songHistoryToAlbumHistory(dao.getDownloadedSongs(multiUserId).map { it.toSong() })
            .filter { it.id !in known && filter(it) }
    }

    private fun comparator(sort: AlbumSortOrder, order: SortOrder): Comparator<Album> {
        val byName = compareBy(String.CASE_INSENSITIVE_ORDER) { album: Album -> album.name }
        val comparator = when (sort) {
            AlbumSortOrder.NAME -> byName
            AlbumSortOrder.YEAR -> compareBy<Album> { it.year }.then(byName)
            AlbumSortOrder.ARTIST -> compareBy(String.CASE_INSENSITIVE_ORDER) { album: Album -> album.artist.name }.then(byName)
            AlbumSortOrder.RATING -> compareBy<Album> { it.rating }.then(byName)
            AlbumSortOrder.AVERAGE_RATING -> compareBy<Album> { it.averageRating }.then(byName)
        }
        return if (order == SortOrder.DESC) comparator.reversed() else comparator
    }

    companion object {
        private const val HISTORY_SIZE = 200
        private const val RANDOM_SIZE = 30
    }
}
