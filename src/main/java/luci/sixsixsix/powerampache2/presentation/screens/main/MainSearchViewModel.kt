/*
 * Runs one search query against songs, albums and artists, each through its own PagedListFetcher.
 * Each fetcher's page lambda reads the shared query field at the moment it fetches. onQueryChange
 * stores the new text before it refreshes the fetchers, so every first page uses the new query.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.ArtistsRepository
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Song

class MainSearchViewModel(
    private val songsRepository: SongsRepository,
    private val albumsRepository: AlbumsRepository,
    private val artistsRepository: ArtistsRepository
) : ViewModel() {
    private var query = ""
    /**
     * Songs are deduplicated by mediaId, while albums and artists are deduplicated by id.
     */
    val songs = PagedListFetcher(viewModelScope, key = { song: Song -> song.mediaId }) { offset ->
        songsRepository.getSongs(query = query, offset = offset)
    }
    val albums = PagedListFetcher(viewModelScope, key = { album: Album -> album.id }) { offset ->
        albumsRepository.getAlbums(query = query, offset = offset)
    }
    val artists = PagedListFetcher(viewModelScope, key = { artist: Artist -> artist.id }) { offset ->
        artistsRepository.getArtists(query = query, offset = offset)
    }

    /** Searches [newQuery] (the caller debounces typing); a blank query empties the results. */
    fun onQueryChange(newQuery: String) {
        // A repeated query starts no fetch, so the lists and any further pages already loaded stay
        // as they are.
        if (newQuery == query) return
        query = newQuery
        listOf(songs, albums, artists).forEach { if (newQuery.isBlank()) it.clear() else it.refresh() }
    }
}
