package luci.sixsixsix.powerampache2.domain

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.AlbumSortOrder
import luci.sixsixsix.powerampache2.domain.models.SortOrder

/** Albums from the server, kept in the Room cache for the current user; in offline mode only downloaded ones. */
interface AlbumsRepository {
    suspend fun getAlbums(
        fetchRemote: Boolean = true,
        query: String = "",
        offset: Int = 0,
        limit: Int = 0,
        sort: AlbumSortOrder = AlbumSortOrder.NAME,
        order: SortOrder = SortOrder.ASC
    ): Flow<Resource<List<Album>>>

    suspend fun getAlbumsFromArtist(artistId: String, fetchRemote: Boolean = true): Flow<Resource<List<Album>>>
    suspend fun getAlbum(albumId: String, fetchRemote: Boolean = true): Flow<Resource<Album>>

    /** Albums of the songs played most recently (play history), most recent first. */
    suspend fun getRecentAlbums(): Flow<Resource<List<Album>>>
    suspend fun getFavouriteAlbums(): Flow<Resource<List<Album>>>
    suspend fun getHighestRatedAlbums(): Flow<Resource<List<Album>>>
    suspend fun getRandomAlbums(): Flow<Resource<List<Album>>>

    suspend fun likeAlbum(id: String, like: Boolean): Flow<Resource<Any>>
}
