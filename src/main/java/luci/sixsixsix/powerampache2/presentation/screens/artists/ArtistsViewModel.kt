/*
 * Pages through artists by offset with the shared paged list logic, keyed by artist id, and maps
 * the screen's two events onto it.
 */
package luci.sixsixsix.powerampache2.presentation.screens.artists

import luci.sixsixsix.powerampache2.domain.ArtistsRepository
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListViewModel

sealed class ArtistsEvent {
    data object Refresh : ArtistsEvent()
    data object OnBottomListReached : ArtistsEvent()
}

class ArtistsViewModel(artistsRepository: ArtistsRepository) : PagedListViewModel<Artist>(
    key = { it.id },
    fetchPage = { offset -> artistsRepository.getArtists(offset = offset) }
) {
    // Refresh starts the list over; reaching the bottom asks for the next page.
    fun onEvent(event: ArtistsEvent) = when (event) {
        ArtistsEvent.Refresh -> refresh()
        ArtistsEvent.OnBottomListReached -> fetchMore()
    }
}
