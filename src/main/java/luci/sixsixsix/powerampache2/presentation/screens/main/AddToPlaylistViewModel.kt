/*
 * Holds the add-to-playlist dialog's state: the playlists that can be edited, a loading flag, an
 * error, and a message set once songs were added. Each action goes through launchResource.
 * launchResource turns loading on and clears the error, collects the repository flow, and then
 * writes the data, the error or just the end of loading into the state.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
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
    val state = _state.asStateFlow()
    private var loadJob: Job? = null

    /** Fetches the playlists the songs can be added to, and clears the last result. */
    fun loadPlaylists() {
        // A new load cancels the one still running, so an older list cannot arrive last and
        // overwrite it.
        loadJob?.cancel()
        _state.update { it.copy(doneMessage = null) }
        loadJob = launchResource({ playlistsRepository.getPlaylistsWithSongEditPermission() }) { playlists ->
            _state.update { it.copy(playlists = playlists) }
        }
    }

    fun addSongsToPlaylist(playlist: Playlist, songs: List<Song>) {
        // An empty song list starts nothing and leaves the state as it is.
        if (songs.isNotEmpty()) launchResource({ playlistsRepository.addSongsToPlaylist(playlist, songs) }) {
            onAdded(songs, playlist)
        }
    }

    fun createNewPlaylistAddSongs(name: String, songs: List<Song>) {
        // A blank name only sets an error; no request is made.
        if (name.isBlank()) {
            _state.update { it.copy(error = "The playlist needs a name") }
        } else {
            launchResource({ playlistsRepository.createNewPlaylistAddSongs(name.trim(), songs) }) { onAdded(songs, it) }
        }
    }

    fun onDoneShown() {
        _state.update { it.copy(doneMessage = null) }
    }

    private fun onAdded(songs: List<Song>, playlist: Playlist) {
        // For example, three songs added to a playlist named Mix give "3 songs added to Mix".
        _state.update { it.copy(doneMessage = "${songs.size} songs added to ${playlist.name}") }
    }

    private fun <T> launchResource(fetch: suspend () -> Flow<Resource<T>>, onSuccess: (T) -> Unit): Job {
        // Set before the launch, so the flag is already on when this function returns.
        _state.update { it.copy(isLoading = true, error = null) }
        return viewModelScope.launch {
            collectResource(fetch) { result ->
                when (result) {
                    is Resource.Success -> onSuccess(result.data)
                    is Resource.Error -> _state.update { it.copy(error = result.message ?: "Something went wrong") }
                    is Resource.Loading -> if (result.isLoading) return@collectResource
                }
                // Any counted answer ends loading, while a Loading(true) has already returned
                // above and leaves the flag on.
                _state.update { it.copy(isLoading = false) }
            }
            // Also clears the flag when the flow ends without any answer.
            _state.update { it.copy(isLoading = false) }
        }
    }
}
