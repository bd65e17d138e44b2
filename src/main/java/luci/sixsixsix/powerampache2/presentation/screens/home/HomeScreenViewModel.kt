package luci.sixsixsix.powerampache2.presentation.screens.home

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
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.PlaylistsRepository
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Playlist

enum class HomeSection { RECENT, FAVOURITE, HIGHEST, RANDOM, PLAYLISTS }

data class HomeScreenState(
    val recentAlbums: List<Album> = emptyList(),
    val favouriteAlbums: List<Album> = emptyList(),
    val highestRatedAlbums: List<Album> = emptyList(),
    val randomAlbums: List<Album> = emptyList(),
    val playlists: List<Playlist> = emptyList(),
    /** The sections still waiting for their first answer. */
    val loadingSections: Set<HomeSection> = emptySet(),
    val error: String? = null
) {
    val isLoading get() = loadingSections.isNotEmpty()
    val isEmpty get() = recentAlbums.isEmpty() && favouriteAlbums.isEmpty() && highestRatedAlbums.isEmpty() &&
            randomAlbums.isEmpty() && playlists.isEmpty()
}

sealed class HomeScreenEvent {
    data object Refresh : HomeScreenEvent()
    /** The logged-in session (its key): the rows are fetched once per session. */
    data class OnSession(val sessionKey: String) : HomeScreenEvent()
}

/** The home screen's rows: recent, favourite, highest-rated and random albums, and playlists. */
class HomeScreenViewModel(
    private val albumsRepository: AlbumsRepository,
    private val playlistsRepository: PlaylistsRepository
) : ViewModel() {
    private val _state = MutableStateFlow(HomeScreenState())
    val state: StateFlow<HomeScreenState> = _state.asStateFlow()
    private val jobs = mutableListOf<Job>()
    private var sessionKey: String? = null

    fun onEvent(event: HomeScreenEvent) {
        when (event) {
            HomeScreenEvent.Refresh -> fetchAll()
            is HomeScreenEvent.OnSession -> if (event.sessionKey != sessionKey) {
                sessionKey = event.sessionKey
                fetchAll()
            }
        }
    }

    private fun fetchAll() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        _state.update { it.copy(loadingSections = HomeSection.entries.toSet(), error = null) }
        jobs += collectSection(HomeSection.RECENT, { albumsRepository.getRecentAlbums() }) { s, l -> s.copy(recentAlbums = l) }
        jobs += collectSection(HomeSection.FAVOURITE, { albumsRepository.getFavouriteAlbums() }) { s, l -> s.copy(favouriteAlbums = l) }
        jobs += collectSection(HomeSection.HIGHEST, { albumsRepository.getHighestRatedAlbums() }) { s, l -> s.copy(highestRatedAlbums = l) }
        jobs += collectSection(HomeSection.RANDOM, { albumsRepository.getRandomAlbums() }) { s, l -> s.copy(randomAlbums = l) }
        jobs += collectSection(HomeSection.PLAYLISTS, { playlistsRepository.getPlaylists() }) { s, l -> s.copy(playlists = l) }
    }

    private fun <T> collectSection(
        section: HomeSection,
        fetch: suspend () -> Flow<Resource<List<T>>>,
        set: (HomeScreenState, List<T>) -> HomeScreenState
    ): Job = viewModelScope.launch {
        val done = { _state.update { it.copy(loadingSections = it.loadingSections - section) } }
        try {
            fetch().collect { result ->
                when (result) {
                    is Resource.Success -> {
                        _state.update { set(it, result.data) }
                        done()
                    }
                    is Resource.Error -> {
                        _state.update { it.copy(error = result.message) }
                        done()
                    }
                    is Resource.Loading -> if (!result.isLoading) done()
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.e(e)
            _state.update { it.copy(error = e.localizedMessage) }
        }
        done()
    }
}
