/*
 * Pages through albums in the order held by a (field, direction) pair. The page fetch reads the
 * pair each time it runs, and sortBy changes the pair and starts the list over.
 */
package luci.sixsixsix.powerampache2.presentation.screens.albums

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.AlbumSortOrder
import luci.sixsixsix.powerampache2.domain.models.SortOrder
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListViewModel

/** The sort order is a constructor value: the first fetch, started by the super class, reads it. */
class AlbumsViewModel private constructor(
    albumsRepository: AlbumsRepository,
    private val _sorting: MutableStateFlow<Pair<AlbumSortOrder, SortOrder>>
) : PagedListViewModel<Album>(key = { it.id }, fetchPage = { offset ->
    albumsRepository.getAlbums(offset = offset, sort = _sorting.value.first, order = _sorting.value.second)
}) {
    constructor(albumsRepository: AlbumsRepository) :
            this(albumsRepository, MutableStateFlow(AlbumSortOrder.NAME to SortOrder.ASC))

    val sorting = _sorting.asStateFlow()

    fun sortBy(sort: AlbumSortOrder = _sorting.value.first, order: SortOrder = _sorting.value.second) {
        // An unchanged choice returns early, so picking the option already selected does not
        // reload.
        if (sort to order == _sorting.value) return
        _sorting.value = sort to order
        // Starts the list over through refresh; the fetch lambda reads the new pair when it next
        // runs.
        refresh()
    }
}
