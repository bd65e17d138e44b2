/*
 * Reads playlists and their songs, and changes them, with each call returning a Flow of Resource
 * that the caller collects.
 */
package luci.sixsixsix.powerampache2.domain

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.Song

interface PlaylistsRepository {
    suspend fun getPlaylists(fetchRemote: Boolean = true, query: String = "", offset: Int = 0): Flow<Resource<List<Playlist>>>
    suspend fun getPlaylistSongs(playlistId: String, fetchRemote: Boolean = true): Flow<Resource<List<Song>>>
    /** Playlists the user can add songs to. */
    suspend fun getPlaylistsWithSongEditPermission(): Flow<Resource<List<Playlist>>>
    /**
     * Adds the given songs to an existing playlist.
     */
    suspend fun addSongsToPlaylist(playlist: Playlist, songs: List<Song>): Flow<Resource<Any>>
    /**
     * Creates a playlist named name, adds songs to it, and emits the new playlist.
     */
    suspend fun createNewPlaylistAddSongs(name: String, songs: List<Song>): Flow<Resource<Playlist>>
    suspend fun removeSongFromPlaylist(playlistId: String, songId: String): Flow<Resource<Any>>
}
