package luci.sixsixsix.powerampache2.presentation.screens.artists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import luci.sixsixsix.powerampache2.domain.ArtistsRepository
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListFetcher
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListState

sealed class ArtistsEvent {
    data object Refresh : ArtistsEvent()
    /** The grid was scrolled to its end: fetch the next page. */
    data object OnBottomListReached : ArtistsEvent()
}

/** The artists grid, fetched page by page as the user scrolls. */
class ArtistsViewModel(private val artistsRepository: ArtistsRepository) : ViewModel() {
    private val fetcher = PagedListFetcher(viewModelScope, key = { artist: Artist -> artist.id }) { offset ->
        artistsRepository.getArtists(fetchRemote = true, offset = offset)
    }
    val state: StateFlow<PagedListState<Artist>> = fetcher.state

    init {
        fetcher.refresh()
    }

    fun onEvent(event: ArtistsEvent) {
        when (event) {
            ArtistsEvent.Refresh -> fetcher.refresh()
            ArtistsEvent.OnBottomListReached -> fetcher.fetchMore()
        }
    }
}
