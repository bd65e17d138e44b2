/*
 * Serves albums from the local cache and the server. Each query hands cacheThenNetwork a database
 * reader and a network fetcher. Most readers turn an empty list into null. Each fetcher converts
 * the response and writes it to the cache under the current multi-user id. While offline, database
 * reads pass through OfflineFilterFlow and gain albums rebuilt from downloaded songs that were
 * never cached.
 */
package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.toAlbum
import luci.sixsixsix.powerampache2.data.local.entities.toAlbumEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSong
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.AlbumsResponse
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

    /**
     * Database side: the cached matches of the query, plus downloaded albums when offline, sorted
     * here. Server side: a limit of zero or less asks for PAGE_SIZE, and the sort is sent as field
     * and order joined by a comma.
     */
    override suspend fun getAlbums(
        fetchRemote: Boolean, query: String, offset: Int, limit: Int, sort: AlbumSortOrder, order: SortOrder
    ) = cacheThenNetwork("getAlbums", fetchRemote, emptyList(),
        fromDb = { multiUserId ->
            withDownloadedAlbums(dao.searchAlbums(query, multiUserId).map { it.toAlbum() }, multiUserId) {
                // Only albums rebuilt from downloaded songs meet this check; the cached ones
                // already came from the query.
                it.name.contains(query, ignoreCase = true) || it.artist.name.contains(query, ignoreCase = true)
            }.sortedWith(comparator(sort, order)).ifEmpty { null }
        },
        fromNetwork = { remote ->
            val sortBy = "${sort.serverField},${order.order}"
            remote.api.albums(remote.auth, query, offset, limit.takeIf { it > 0 } ?: PAGE_SIZE, sortBy).store(remote.multiUserId)
        }
    )

    /**
     * An album belongs to the artist if the artist is its album artist or any of its listed
     * artists.
     */
    override suspend fun getAlbumsFromArtist(artistId: String, fetchRemote: Boolean) =
        cacheThenNetwork("getAlbumsFromArtist", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                withDownloadedAlbums(dao.getAlbumsFromArtist(artistId, multiUserId).map { it.toAlbum() }, multiUserId) { album ->
                    album.artist.id == artistId || album.artists.any { it.id == artistId }
                }.ifEmpty { null }
            },
            fromNetwork = { remote -> remote.api.artistAlbums(remote.auth, artistId).store(remote.multiUserId) }
        )

    /**
     * Cache first; failing that, an album rebuilt from the downloaded songs of that album id, or
     * null when there are none.
     */
    override suspend fun getAlbum(albumId: String, fetchRemote: Boolean) =
        cacheThenNetwork("getAlbum", fetchRemote,
            fromDb = { multiUserId ->
                dao.getAlbum(albumId, multiUserId)?.toAlbum()
                    ?: songHistoryToAlbumHistory(dao.getDownloadedSongsFromAlbum(albumId, multiUserId).map { it.toSong() })
                        .firstOrNull()
            },
            fromNetwork = { remote ->
                remote.api.album(remote.auth, albumId).throwIfError().toAlbum().also {
                    // The fetched album is cached so that later reads find it without the server.
                    dao.insertAlbums(listOf(it.toAlbumEntity(remote.multiUserId)))
                }
            }
        )

    /** The play history is kept on the device only. */
    override suspend fun getRecentAlbums() =
        cacheThenNetwork("getRecentAlbums", false, emptyList(),
            fromDb = { multiUserId ->
                val albums = songHistoryToAlbumHistory(dao.getRecentSongs(multiUserId, 200).map { it.toSong() })
                    .map { dao.getAlbum(it.id, multiUserId)?.toAlbum() ?: it }
                OfflineFilterFlow(flowOf(albums), isOffline(), this).first().ifEmpty { null }
            },
            fromNetwork = { emptyList() }
        )

    /**
     * throwIfError runs before clearAlbumFlags, so a failed answer leaves the stored flags as they
     * were.
     */
    override suspend fun getFavouriteAlbums() =
        cacheThenNetwork("getFavouriteAlbums", true, emptyList(),
            fromDb = { multiUserId ->
                OfflineFilterFlow(EntityToAlbumFlow(dao.favouriteAlbumsFlow(multiUserId)), isOffline(), this)
                    .first().ifEmpty { null }
            },
            fromNetwork = { remote ->
                val answer = remote.api.albumStats(remote.auth, "flagged", PAGE_SIZE).throwIfError()
                // albums unflagged elsewhere lose their flag here
                dao.clearAlbumFlags(remote.multiUserId)
                answer.store(remote.multiUserId)
            }
        )

    override suspend fun getHighestRatedAlbums() =
        cacheThenNetwork("getHighestRatedAlbums", true, emptyList(),
            fromDb = { multiUserId ->
                HighestRatedAlbumsFlow(
                    EntityToAlbumFlow(dao.highestRatedAlbumsFlow(multiUserId, PAGE_SIZE)), isOffline(), this
                ).first().ifEmpty { null }
            },
            fromNetwork = { remote -> remote.api.albumStats(remote.auth, "highest", PAGE_SIZE).store(remote.multiUserId) }
        )

    /** Random albums from the server; offline, the downloaded albums in random order. */
    override suspend fun getRandomAlbums() =
        cacheThenNetwork("getRandomAlbums", true, emptyList(), keepNetworkData = true,
            fromDb = { multiUserId ->
                if (isOffline()) {
                    // Offline, albums are rebuilt from downloaded songs, each is swapped for its
                    // cached full album when there is one, and the list is then shuffled.
                    RandomAlbumsFlow(dao.downloadedSongsFlow(multiUserId), this).first()
                        .map { dao.getAlbum(it.id, multiUserId)?.toAlbum() ?: it }
                        .shuffled()
                } else {
                    // Online, 30 random albums come from the cache, the same count the server is
                    // asked for.
                    dao.getRandomAlbums(multiUserId, 30).map { it.toAlbum() }
                }.ifEmpty { null }
            },
            fromNetwork = { remote -> remote.api.albumStats(remote.auth, "random", 30).store(remote.multiUserId) }
        )

    /**
     * flagAction gets the kind, the id and the wish; the lambda updates the cached flag.
     */
    override suspend fun likeAlbum(id: String, like: Boolean) =
        flagAction("album", id, like) { flag, multiUserId -> dao.updateAlbumFlag(id, flag, multiUserId) }

    /**
     * True once at least one downloaded song of the album exists for the current user.
     */
    suspend fun isAlbumOffline(album: Album) = dao.countDownloadedSongsFromAlbum(album.id, multiUserId()) > 0

    /**
     * Songs with a blank album id are dropped, and distinctBy keeps the first song of each album.
     * So songs A (album 1), B (album 2), C (album 1) give albums 1 and 2, with album 1 built from
     * A. The album artist is used when its id is not blank, else the song artist.
     */
    fun songHistoryToAlbumHistory(songs: List<Song>) = songs
        .filter { it.album.id.isNotBlank() }
        .distinctBy { it.album.id }
        .map { song ->
            val artist = song.albumArtist.takeIf { it.id.isNotBlank() } ?: song.artist
            // Year, genre and art come from that first song. With no song artists, the list holds
            // the chosen artist, or is empty if that artist equals the empty instance.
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

    /**
     * throwIfError runs first, so an error answer throws before anything is written; a null album
     * list stores and returns nothing.
     */
    private suspend fun AlbumsResponse.store(multiUserId: String) =
        throwIfError().albums.orEmpty().map { it.toAlbum() }.also { albums ->
            dao.insertAlbums(albums.map { it.toAlbumEntity(multiUserId) })
        }

    /** Online the cached albums; offline the downloaded ones, and the uncached ones of downloaded songs passing [filter]. */
    private suspend fun withDownloadedAlbums(cached: List<Album>, multiUserId: String, filter: (Album) -> Boolean): List<Album> {
        // Read once, so the filter and the branch below agree even if the mode changes meanwhile.
        val offline = isOffline()
        val albums = OfflineFilterFlow(flowOf(cached), offline, this).first()
        if (!offline) return albums
        // Rebuilt albums are skipped when their id is already in the list, and also when they fail
        // the caller's filter.
        return albums + songHistoryToAlbumHistory(dao.getDownloadedSongs(multiUserId).map { it.toSong() })
            .filter { album -> albums.none { it.id == album.id } && filter(album) }
    }

    /**
     * Ties fall back to the case-insensitive name. DESC reverses the whole comparator, tie-break
     * included, so by YEAR descending (2020, "b"), (2020, "A"), (2019, "c") stay in that order.
     */
    private fun comparator(sort: AlbumSortOrder, order: SortOrder): Comparator<Album> {
        val byName = compareBy(String.CASE_INSENSITIVE_ORDER, Album::name)
        val comparator = when (sort) {
            AlbumSortOrder.NAME -> byName
            AlbumSortOrder.YEAR -> compareBy(Album::year).then(byName)
            AlbumSortOrder.ARTIST -> compareBy(String.CASE_INSENSITIVE_ORDER) { album: Album -> album.artist.name }.then(byName)
            AlbumSortOrder.RATING -> compareBy(Album::rating).then(byName)
            AlbumSortOrder.AVERAGE_RATING -> compareBy(Album::averageRating).then(byName)
        }
        return if (order == SortOrder.DESC) comparator.reversed() else comparator
    }
}
