package luci.sixsixsix.powerampache2.presentation.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.ArtistsRepository
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Song

data class MainSearchState(
    val query: String = "",
    val songs: List<Song> = emptyList(),
    val albums: List<Album> = emptyList(),
    val artists: List<Artist> = emptyList(),
    val isLoading: Boolean = false
)

/** The results of the main screen's search: songs, albums and artists whose name matches the query. */
class MainSearchViewModel(
    private val songsRepository: SongsRepository,
    private val albumsRepository: AlbumsRepository,
    private val artistsRepository: ArtistsRepository
) : ViewModel() {
    private val query = MutableStateFlow("")
    private val songs = PagedListFetcher(viewModelScope, key = { song: Song -> song.mediaId }) { offset ->
        songsRepository.getSongs(fetchRemote = true, query = query.value, offset = offset)
    }
    private val albums = PagedListFetcher(viewModelScope, key = { album: Album -> album.id }) { offset ->
        albumsRepository.getAlbums(fetchRemote = true, query = query.value, offset = offset)
    }
    private val artists = PagedListFetcher(viewModelScope, key = { artist: Artist -> artist.id }) { offset ->
        artistsRepository.getArtists(fetchRemote = true, query = query.value, offset = offset)
    }

    val state: StateFlow<MainSearchState> =
        combine(query, songs.state, albums.state, artists.state) { q, s, al, ar ->
            MainSearchState(
                query = q,
                songs = s.items,
                albums = al.items,
                artists = ar.items,
                isLoading = s.isLoading || al.isLoading || ar.isLoading
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, MainSearchState())

    /** Searches [newQuery] (the caller debounces typing); a blank query empties the results. */
    fun onQueryChange(newQuery: String) {
        if (newQuery == query.value) return
        query.value = newQuery
        listOf(songs, albums, artists).forEach { if (newQuery.isBlank()) it.clear() else it.refresh() }
    }
}
