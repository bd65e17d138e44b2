/*
 * Keeps the playlist detail as a single StateFlow that load and removeSong change through copy, so
 * each update keeps the other fields. load records the playlist before it fetches, and removeSong
 * reads that playlist, so removeSong does nothing until load has run at least once.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.playlist_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.powerampache2.domain.PlaylistsRepository
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectResource

/**
 * isLoading and isRefreshing are separate flags. A forced reload drives the pull indicator, while
 * a first load drives the spinner.
 */
data class PlaylistDetailState(
    val playlist: Playlist? = null,
    val songs: List<Song> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null
)

class PlaylistDetailViewModel(private val playlistsRepository: PlaylistsRepository) : ViewModel() {
    private val _state = MutableStateFlow(PlaylistDetailState())
    val state = _state.asStateFlow()

    /** Loads the songs of [playlist]; [force] loads them again for the same playlist. */
    fun load(playlist: Playlist, force: Boolean = false) {
        // A repeat call for the playlist already held returns here unless forced. For a new id,
        // the old songs stay in state until the new ones arrive.
        if (!force && _state.value.playlist?.id == playlist.id) return
        _state.update { it.copy(playlist = playlist) }
        viewModelScope.launch {
            playlistsRepository.getPlaylistSongs(playlist.id).collectResource("getPlaylistSongs", { loading ->
                _state.update { if (force) it.copy(isRefreshing = loading) else it.copy(isLoading = loading) }
            }, ::showError) { songs -> _state.update { it.copy(songs = songs, errorMessage = null) } }
        }
    }

    /** Removes [song] from the playlist on the server, then from the shown list. */
    fun removeSong(song: Song) {
        val playlist = _state.value.playlist ?: return
        viewModelScope.launch {
            playlistsRepository.removeSongFromPlaylist(playlist.id, song.mediaId)
                .collectResource("removeSongFromPlaylist", onError = ::showError) {
                    // The filter is by mediaId, so a song listed twice in the playlist disappears
                    // from both rows.
                    _state.update { s -> s.copy(songs = s.songs.filter { it.mediaId != song.mediaId }) }
                }
        }
    }

    private fun showError(message: String?) = _state.update { it.copy(errorMessage = message) }
}
