package luci.sixsixsix.powerampache2.domain

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Song

interface SongsRepository {
    suspend fun getSongs(fetchRemote: Boolean = true, query: String = "", offset: Int = 0): Flow<Resource<List<Song>>>
    suspend fun getSongsFromAlbum(albumId: String, fetchRemote: Boolean = true): Flow<Resource<List<Song>>>
    suspend fun getSongFromId(songId: String, fetchRemote: Boolean = true): Flow<Resource<Song>>
    suspend fun likeSong(id: String, like: Boolean): Flow<Resource<Any>>

    /** The url the player streams the song from (a downloaded file's uri when it is offline). */
    suspend fun getSongUri(song: Song): String
    /** Records a play in the local history (HistoryEntity) and on the server. */
    suspend fun addToHistory(song: Song): Boolean

    /** Downloaded songs of the current user. */
    val offlineSongsFlow: Flow<List<Song>>
    suspend fun isSongAvailableOffline(song: Song): Boolean
    /** Downloads the song's file and records it (DownloadedSongEntity); emits the progress 0..100, then Success. */
    suspend fun downloadSong(song: Song): Flow<Resource<Int>>
    suspend fun deleteDownloadedSong(song: Song): Flow<Resource<Any>>
    suspend fun deleteAllDownloadedSongs(): Flow<Resource<Any>>
}
