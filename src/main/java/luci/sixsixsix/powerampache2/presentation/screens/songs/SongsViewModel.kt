/*
 * Supplies songs to the shared paging view model, keyed by media id and fetched page by page from
 * the repository at a given offset.
 */
package luci.sixsixsix.powerampache2.presentation.screens.songs

import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListViewModel

class SongsViewModel(songsRepository: SongsRepository) : PagedListViewModel<Song>(
    key = { it.mediaId },
    fetchPage = { offset -> songsRepository.getSongs(offset = offset) }
)
