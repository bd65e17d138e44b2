package luci.sixsixsix.powerampache2.presentation.screens.songs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListFetcher
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListState

sealed class SongsEvent {
    data object Refresh : SongsEvent()
    data object OnBottomListReached : SongsEvent()
}

/** All the songs of the library, fetched page by page as the user scrolls. */
class SongsViewModel(private val songsRepository: SongsRepository) : ViewModel() {
    private val fetcher = PagedListFetcher(viewModelScope, key = { song: Song -> song.mediaId }) { offset ->
        songsRepository.getSongs(fetchRemote = true, offset = offset)
    }
    val state: StateFlow<PagedListState<Song>> = fetcher.state

    init {
        fetcher.refresh()
    }

    fun onEvent(event: SongsEvent) {
        when (event) {
            SongsEvent.Refresh -> fetcher.refresh()
            SongsEvent.OnBottomListReached -> fetcher.fetchMore()
        }
    }
}
