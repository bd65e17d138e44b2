/*
 * Feeds playlists to PagedListViewModel. Pages are fetched from the repository by offset, and
 * items are keyed by playlist id so duplicates across pages can be told apart.
 */
package luci.sixsixsix.powerampache2.presentation.screens.playlists

import luci.sixsixsix.powerampache2.domain.PlaylistsRepository
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListViewModel

class PlaylistsViewModel(playlistsRepository: PlaylistsRepository) : PagedListViewModel<Playlist>(
    key = { it.id },
    fetchPage = { offset -> playlistsRepository.getPlaylists(offset = offset) }
)
