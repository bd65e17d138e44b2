package luci.sixsixsix.powerampache2.presentation.screens_detail.playlist_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.PlaylistsRepository
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.Song

data class PlaylistDetailState(
    val playlist: Playlist? = null,
    val songs: List<Song> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null
)

class PlaylistDetailViewModel(private val playlistsRepository: PlaylistsRepository) : ViewModel() {
    private val _state = MutableStateFlow(PlaylistDetailState())
    val state: StateFlow<PlaylistDetailState> = _state.asStateFlow()

    /** Loads the songs of [playlist]; [force] loads them again for the same playlist. */
    fun load(playlist: Playlist, force: Boolean = false) {
        if (!force && _state.value.playlist?.id == playlist.id) return
        _state.update { it.copy(playlist = playlist) }
        viewModelScope.launch {
            playlistsRepository.getPlaylistSongs(playlist.id).collect { result ->
                when (result) {
                    is Resource.Success -> _state.update { it.copy(songs = result.data, errorMessage = null) }
                    is Resource.Error -> _state.update { it.copy(errorMessage = result.message) }
                    is Resource.Loading -> _state.update {
                        if (force) it.copy(isRefreshing = result.isLoading) else it.copy(isLoading = result.isLoading)
                    }
                }
            }
        }
    }

    /** Removes [song] from the playlist on the server, then from the shown list. */
    fun removeSong(song: Song) {
        val playlist = _state.value.playlist ?: return
        viewModelScope.launch {
            playlistsRepository.removeSongFromPlaylist(playlist.id, song.mediaId).collect { result ->
                when (result) {
                    is Resource.Success -> _state.update { s -> s.copy(songs = s.songs.filter { it.mediaId != song.mediaId }) }
                    is Resource.Error -> {
                        L.e(result.exception ?: result.message ?: "removeSongFromPlaylist")
                        _state.update { it.copy(errorMessage = result.message) }
                    }
                    is Resource.Loading -> Unit
                }
            }
        }
    }
}
