package luci.sixsixsix.powerampache2.presentation.screens.albums

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.AlbumSortOrder
import luci.sixsixsix.powerampache2.domain.models.SortOrder
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListFetcher

data class AlbumsState(
    val albums: List<Album> = emptyList(),
    val isRefreshing: Boolean = false,
    val isFetchingMore: Boolean = false,
    val sort: AlbumSortOrder = AlbumSortOrder.NAME,
    val order: SortOrder = SortOrder.ASC,
    val error: String? = null
)

sealed class AlbumsEvent {
    data object Refresh : AlbumsEvent()
    /** The grid was scrolled to its end: fetch the next page. */
    data object OnBottomListReached : AlbumsEvent()
    data class OnSortChange(val sort: AlbumSortOrder) : AlbumsEvent()
    data class OnOrderChange(val order: SortOrder) : AlbumsEvent()
}

/** The albums grid: pages fetched as the user scrolls, sorted by [AlbumsState.sort] and [AlbumsState.order]. */
class AlbumsViewModel(private val albumsRepository: AlbumsRepository) : ViewModel() {
    private val sorting = MutableStateFlow(AlbumSortOrder.NAME to SortOrder.ASC)
    private val fetcher = PagedListFetcher(viewModelScope, key = { album: Album -> album.id }) { offset ->
        val (sort, order) = sorting.value
        albumsRepository.getAlbums(fetchRemote = true, offset = offset, sort = sort, order = order)
    }

    val state: StateFlow<AlbumsState> = combine(fetcher.state, sorting) { list, (sort, order) ->
        AlbumsState(
            albums = list.items,
            isRefreshing = list.isRefreshing,
            isFetchingMore = list.isFetchingMore,
            sort = sort,
            order = order,
            error = list.error
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, AlbumsState(isRefreshing = true))

    init {
        fetcher.refresh()
    }

    fun onEvent(event: AlbumsEvent) {
        when (event) {
            AlbumsEvent.Refresh -> fetcher.refresh()
            AlbumsEvent.OnBottomListReached -> fetcher.fetchMore()
            is AlbumsEvent.OnSortChange -> if (event.sort != sorting.value.first) {
                sorting.update { it.copy(first = event.sort) }
                fetcher.refresh()
            }
            is AlbumsEvent.OnOrderChange -> if (event.order != sorting.value.second) {
                sorting.update { it.copy(second = event.order) }
                fetcher.refresh()
            }
        }
    }
}
