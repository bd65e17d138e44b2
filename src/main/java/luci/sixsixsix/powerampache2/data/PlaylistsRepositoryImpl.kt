package luci.sixsixsix.powerampache2.data

import kotlinx.coroutines.flow.Flow
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.data.local.MusicDatabase
import luci.sixsixsix.powerampache2.data.local.entities.playlistSongEntity
import luci.sixsixsix.powerampache2.data.local.entities.toPlaylist
import luci.sixsixsix.powerampache2.data.local.entities.toPlaylistEntity
import luci.sixsixsix.powerampache2.data.local.entities.toSong
import luci.sixsixsix.powerampache2.data.local.entities.toSongEntity
import luci.sixsixsix.powerampache2.data.remote.MainNetworkProvider
import luci.sixsixsix.powerampache2.data.remote.dto.throwIfError
import luci.sixsixsix.powerampache2.data.remote.dto.toPlaylist
import luci.sixsixsix.powerampache2.data.remote.dto.toSong
import luci.sixsixsix.powerampache2.domain.PlaylistsRepository
import luci.sixsixsix.powerampache2.domain.errors.ErrorHandler
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.Song

class PlaylistsRepositoryImpl(
    db: MusicDatabase,
    networkProvider: MainNetworkProvider,
    errorHandler: ErrorHandler
) : BaseAmpacheRepository(db, networkProvider, errorHandler), PlaylistsRepository {

    override suspend fun getPlaylists(fetchRemote: Boolean, query: String, offset: Int): Flow<Resource<List<Playlist>>> =
        playlists("getPlaylists", fetchRemote, query, offset) { true }

    override suspend fun getPlaylistSongs(playlistId: String, fetchRemote: Boolean): Flow<Resource<List<Song>>> =
        cacheThenNetwork("getPlaylistSongs", fetchRemote, emptyList(),
            fromDb = { multiUserId ->
                if (isOffline()) {
                    dao.getDownloadedSongsFromPlaylist(playlistId, multiUserId).map { it.toSong() }
                } else {
                    dao.getSongsFromPlaylist(playlistId, multiUserId).map { it.toSong() }
                }.ifEmpty { null }
            },
            fromNetwork = { remote ->
                val songs = remote.api.playlistSongs(remote.auth, playlistId).throwIfError()
                    .songs.orEmpty().map { it.toSong() }
                dao.insertSongs(songs.map { it.toSongEntity(remote.multiUserId) })
                dao.clearPlaylistSongs(playlistId, remote.multiUserId)
                dao.insertPlaylistSongs(songs.mapIndexed { position, song ->
                    playlistSongEntity(song.mediaId, playlistId, position, remote.multiUserId)
                })
                songs
            }
        )

    /** The playlists the user owns. */
    override suspend fun getPlaylistsWithSongEditPermission(): Flow<Resource<List<Playlist>>> {
        val username = credentials()?.username ?: ""
        return playlists("getPlaylistsWithSongEditPermission", true, "", 0) { it.owner == username }
    }

    override suspend fun addSongsToPlaylist(playlist: Playlist, songs: List<Song>): Flow<Resource<Any>> =
        remoteAction("addSongsToPlaylist") { remote ->
            songs.forEach { song ->
                remote.api.playlistAddSong(remote.auth, playlist.id, song.mediaId).throwIfError()
            }
            songs.size
        }

    override suspend fun createNewPlaylistAddSongs(name: String, songs: List<Song>): Flow<Resource<Playlist>> =
        remoteAction("createNewPlaylistAddSongs") { remote ->
            val created = remote.api.playlistCreate(remote.auth, name).throwIfError().toPlaylist()
            songs.forEach { song ->
                remote.api.playlistAddSong(remote.auth, created.id, song.mediaId).throwIfError()
            }
            created.copy(items = songs.size).also {
                dao.insertPlaylists(listOf(it.toPlaylistEntity(remote.multiUserId)))
            }
        }

    override suspend fun removeSongFromPlaylist(playlistId: String, songId: String): Flow<Resource<Any>> =
        remoteAction("removeSongFromPlaylist") { remote ->
            remote.api.playlistRemoveSong(remote.auth, playlistId, songId).throwIfError()
            dao.deletePlaylistSong(playlistId, songId, remote.multiUserId)
            songId
        }

    override suspend fun deletePlaylist(id: String): Flow<Resource<Any>> =
        remoteAction("deletePlaylist") { remote ->
            remote.api.playlistDelete(remote.auth, id).throwIfError()
            dao.deletePlaylist(id, remote.multiUserId)
            dao.clearPlaylistSongs(id, remote.multiUserId)
            id
        }

    override suspend fun likePlaylist(id: String, like: Boolean): Flow<Resource<Any>> =
        remoteAction("likePlaylist") { remote ->
            val flag = if (like) 1 else 0
            remote.api.flag(remote.auth, type = "playlist", id = id, flag = flag).throwIfError()
            dao.updatePlaylistFlag(id, flag, remote.multiUserId)
            like
        }

    private fun playlists(
        label: String,
        fetchRemote: Boolean,
        query: String,
        offset: Int,
        keep: (Playlist) -> Boolean
    ): Flow<Resource<List<Playlist>>> = cacheThenNetwork(label, fetchRemote, emptyList(),
        fromDb = { multiUserId ->
            dao.searchPlaylists(query, multiUserId).map { it.toPlaylist() }.filter(keep).ifEmpty { null }
        },
        fromNetwork = { remote ->
            val playlists = remote.api.playlists(remote.auth, filter = query, offset = offset, limit = PAGE_SIZE)
                .throwIfError().playlists.orEmpty().map { it.toPlaylist() }
            // the whole list from the start replaces the cached one, so deleted playlists go
            if (offset == 0 && query.isBlank()) dao.clearPlaylists(remote.multiUserId)
            dao.insertPlaylists(playlists.map { it.toPlaylistEntity(remote.multiUserId) })
            playlists.filter(keep)
        }
    )
}
