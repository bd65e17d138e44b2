package luci.sixsixsix.powerampache2.presentation.screens.playlists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import luci.sixsixsix.powerampache2.domain.PlaylistsRepository
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListFetcher
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListState

sealed class PlaylistsEvent {
    data object Refresh : PlaylistsEvent()
    data object OnBottomListReached : PlaylistsEvent()
}

/** The user's playlists, fetched page by page as the user scrolls. */
class PlaylistsViewModel(private val playlistsRepository: PlaylistsRepository) : ViewModel() {
    private val fetcher = PagedListFetcher(viewModelScope, key = { playlist: Playlist -> playlist.id }) { offset ->
        playlistsRepository.getPlaylists(fetchRemote = true, offset = offset)
    }
    val state: StateFlow<PagedListState<Playlist>> = fetcher.state

    init {
        fetcher.refresh()
    }

    fun onEvent(event: PlaylistsEvent) {
        when (event) {
            PlaylistsEvent.Refresh -> fetcher.refresh()
            PlaylistsEvent.OnBottomListReached -> fetcher.fetchMore()
        }
    }
}
