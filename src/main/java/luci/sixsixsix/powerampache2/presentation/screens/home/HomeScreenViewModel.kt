/*
 * Loads the five home rows in parallel for the current session and merges each answer into one
 * state. refresh cancels the previous loads, sets a counter of pending rows to five and starts one
 * job per row. Each job writes its list or error into the state and lowers the counter once.
 */
package luci.sixsixsix.powerampache2.presentation.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.PlaylistsRepository
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.presentation.screens.main.collectResource

data class HomeScreenState(
    val recentAlbums: List<Album> = emptyList(),
    val favouriteAlbums: List<Album> = emptyList(),
    val highestRatedAlbums: List<Album> = emptyList(),
    val randomAlbums: List<Album> = emptyList(),
    val playlists: List<Playlist> = emptyList(),
    /** The number of sections still waiting for their first answer. */
    val loadingSections: Int = 0,
    val error: String? = null
) {
    val isLoading get() = loadingSections > 0
    /**
     * True when all five lists are empty, whichever of them have loaded so far.
     */
    val isEmpty
        get() = listOf(recentAlbums, favouriteAlbums, highestRatedAlbums, randomAlbums, playlists).all { it.isEmpty() }
}

class HomeScreenViewModel(
    private val albumsRepository: AlbumsRepository,
    private val playlistsRepository: PlaylistsRepository
) : ViewModel() {
    private val _state = MutableStateFlow(HomeScreenState())
    val state = _state.asStateFlow()
    /**
     * The jobs of the latest refresh, kept so that the next refresh can cancel them first.
     */
    private val jobs = mutableListOf<Job>()
    private var sessionKey: String? = null

    /** The logged-in session (its key): the rows are fetched once per session. */
    fun onSession(key: String) {
        if (key == sessionKey) return
        sessionKey = key
        refresh()
    }

    fun refresh() {
        // Cancelling first stops answers from an older refresh from writing into the new state.
        jobs.forEach { it.cancel() }
        jobs.clear()
        // For example, after three rows have answered, the count is 2, and isLoading stays true
        // until the last two answer.
        _state.update { it.copy(loadingSections = 5, error = null) } // the five rows below
        jobs += collectSection({ albumsRepository.getRecentAlbums() }) { s, l -> s.copy(recentAlbums = l) }
        jobs += collectSection({ albumsRepository.getFavouriteAlbums() }) { s, l -> s.copy(favouriteAlbums = l) }
        jobs += collectSection({ albumsRepository.getHighestRatedAlbums() }) { s, l -> s.copy(highestRatedAlbums = l) }
        jobs += collectSection({ albumsRepository.getRandomAlbums() }) { s, l -> s.copy(randomAlbums = l) }
        jobs += collectSection({ playlistsRepository.getPlaylists() }) { s, l -> s.copy(playlists = l) }
    }

    private fun <T> collectSection(
        fetch: suspend () -> Flow<Resource<List<T>>>,
        set: (HomeScreenState, List<T>) -> HomeScreenState
    ): Job = viewModelScope.launch {
        // Makes done lower the count only once per job, however many answers the flow gives.
        var waiting = true
        val done = {
            if (waiting) _state.update { it.copy(loadingSections = it.loadingSections - 1) }
            waiting = false
        }
        collectResource(fetch) { result ->
            when (result) {
                is Resource.Success -> _state.update { set(it, result.data) }
                is Resource.Error -> _state.update { it.copy(error = result.message) }
                is Resource.Loading -> if (result.isLoading) return@collectResource
            }
            done()
        }
        // Also counts a flow that finished without any counted answer, so the count can reach
        // zero; after an earlier done, this call changes nothing.
        done()
    }
}
