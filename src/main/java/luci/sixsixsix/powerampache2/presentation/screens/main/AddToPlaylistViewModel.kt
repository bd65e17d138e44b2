package luci.sixsixsix.powerampache2.presentation.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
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

data class AddToPlaylistState(
    val playlists: List<Playlist> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    /** Set once the songs were added: the dialog closes. */
    val doneMessage: String? = null
)

/** Adds songs (the queue) to a playlist the user may edit, or to a new playlist. */
class AddToPlaylistViewModel(private val playlistsRepository: PlaylistsRepository) : ViewModel() {
    private val _state = MutableStateFlow(AddToPlaylistState())
    val state: StateFlow<AddToPlaylistState> = _state.asStateFlow()
    private var loadJob: Job? = null

    /** Fetches the playlists the songs can be added to, and clears the last result. */
    fun loadPlaylists() {
        loadJob?.cancel()
        _state.update { it.copy(isLoading = true, error = null, doneMessage = null) }
        loadJob = viewModelScope.launch {
            collectResource(playlistsRepository.getPlaylistsWithSongEditPermission()) { playlists ->
                _state.update { it.copy(playlists = playlists) }
            }
        }
    }

    fun addSongsToPlaylist(playlist: Playlist, songs: List<Song>) {
        if (songs.isEmpty()) return
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            collectResource(playlistsRepository.addSongsToPlaylist(playlist, songs)) {
                _state.update { it.copy(doneMessage = "${songs.size} songs added to ${playlist.name}") }
            }
        }
    }

    fun createNewPlaylistAddSongs(name: String, songs: List<Song>) {
        if (name.isBlank()) {
            _state.update { it.copy(error = "The playlist needs a name") }
            return
        }
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            collectResource(playlistsRepository.createNewPlaylistAddSongs(name.trim(), songs)) { playlist ->
                _state.update { it.copy(doneMessage = "${songs.size} songs added to ${playlist.name}") }
            }
        }
    }

    /** The dialog has shown [AddToPlaylistState.doneMessage]. */
    fun onDoneShown() {
        _state.update { it.copy(doneMessage = null) }
    }

    private suspend fun <T> collectResource(flow: Flow<Resource<T>>, onSuccess: (T) -> Unit) {
        try {
            flow.collect { result ->
                when (result) {
                    is Resource.Success -> {
                        onSuccess(result.data)
                        _state.update { it.copy(isLoading = false) }
                    }
                    is Resource.Error -> _state.update {
                        it.copy(isLoading = false, error = result.message ?: "Something went wrong")
                    }
                    is Resource.Loading -> if (!result.isLoading) _state.update { it.copy(isLoading = false) }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.e(e)
            _state.update { it.copy(error = e.localizedMessage ?: "Something went wrong") }
        }
        _state.update { it.copy(isLoading = false) }
    }
}
