/*
 * Reads and edits playlists through the base class's cache-then-network flow, keyed by the
 * logged-in multiUserId. Both listings share the playlists helper, whose keep filter applies to
 * cached and fetched playlists alike, so the owner filter of the editable list holds for both
 * sources. Edits change the server first and the cache after.
 */
package luci.sixsixsix.powerampache2.data

import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.playlistSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.toPlaylist
import luci.sixsixsix.powerampache2.data.local.entities.toPlaylistEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.data.remote.dto.toPlaylist
import luci.sixsixsix.powerampache2.domain.PlaylistsRepository
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.Song

class PlaylistsRepositoryImpl(
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), PlaylistsRepository {

    /**
     * Keeps every playlist.
     */
    override suspend fun getPlaylists(fetchRemote: Boolean, query: String, offset: Int) =
        playlists("getPlaylists", fetchRemote, query, offset) { true }

    /**
     * From the network, the songs are stored, then the playlist's song links are cleared and
     * rewritten with positions 0, 1, 2… in server order, so removed songs drop out and the order
     * is kept.
     */
    override suspend fun getPlaylistSongs(playlistId: String, fetchRemote: Boolean) =
        cacheThenNetwork("getPlaylistSongs", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                cachedSongs({ dao.getDownloadedSongsFromPlaylist(playlistId, multiUserId) }) {
                    dao.getSongsFromPlaylist(playlistId, multiUserId)
                }
            },
            fromNetwork = { remote ->
                val songs = remote.api.playlistSongs(remote.auth, playlistId).store(remote.multiUserId)
                dao.clearPlaylistSongs(playlistId, remote.multiUserId)
                dao.insertPlaylistSongs(songs.mapIndexed { position, song ->
                    playlistSongEntity(song.mediaId, playlistId, position, remote.multiUserId)
                })
                songs
            }
        )

    /**
     * Always fetches the first page with no query, which also replaces the cached playlists. Only
     * playlists owned by the logged-in user are kept; when logged out, the owner must equal an
     * empty name.
     */
    override suspend fun getPlaylistsWithSongEditPermission() = (credentials()?.username ?: "").let { username ->
        playlists("getPlaylistsWithSongEditPermission", true, "", 0) { it.owner == username }
    }

    /**
     * The flow's Success is the number of songs added.
     */
    override suspend fun addSongsToPlaylist(playlist: Playlist, songs: List<Song>) =
        remoteAction<Any>("addSongsToPlaylist") { remote -> addSongs(remote, playlist.id, songs) }

    override suspend fun createNewPlaylistAddSongs(name: String, songs: List<Song>) =
        remoteAction("createNewPlaylistAddSongs") { remote ->
            val created = remote.api.playlistCreate(remote.auth, name).throwIfError().toPlaylist()
            // The cached playlist's items is set to the count of songs added.
            created.copy(items = addSongs(remote, created.id, songs)).also {
                dao.insertPlaylists(listOf(it.toPlaylistEntity(remote.multiUserId)))
            }
        }

    override suspend fun removeSongFromPlaylist(playlistId: String, songId: String) =
        remoteAction<Any>("removeSongFromPlaylist") { remote ->
            remote.api.playlistRemoveSong(remote.auth, playlistId, songId).throwIfError()
            // The cached link is removed only after the server accepted the removal.
            dao.deletePlaylistSong(playlistId, songId, remote.multiUserId)
            // Success carries the removed song's id.
            songId
        }

    private suspend fun addSongs(remote: Remote, playlistId: String, songs: List<Song>): Int {
        // One request per song, in list order. The first server error stops the loop and
        // propagates, and the songs sent before it stay added.
        songs.forEach { remote.api.playlistAddSong(remote.auth, playlistId, it.mediaId).throwIfError() }
        return songs.size
    }

    /**
     * A cache with no playlist passing keep counts as empty, so no cached value is emitted.
     * Network results are cached before filtering, so playlists that keep rejects are still
     * stored.
     */
    private fun playlists(label: String, fetchRemote: Boolean, query: String, offset: Int, keep: (Playlist) -> Boolean) =
        cacheThenNetwork(label, fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                dao.searchPlaylists(query, multiUserId).map { it.toPlaylist() }.filter(keep).ifEmpty { null }
            },
            fromNetwork = { remote ->
                val playlists = remote.api.playlists(remote.auth, query, offset, PAGE_SIZE)
                    .throwIfError().playlists.orEmpty().map { it.toPlaylist() }
                // the whole list from the start replaces the cached one, so deleted playlists go
                if (offset == 0 && query.isBlank()) dao.clearPlaylists(remote.multiUserId)
                dao.insertPlaylists(playlists.map { it.toPlaylistEntity(remote.multiUserId) })
                playlists.filter(keep)
            }
        )
}
