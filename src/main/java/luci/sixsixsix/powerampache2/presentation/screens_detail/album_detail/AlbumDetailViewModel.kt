/*
 * Holds an album page's state in one StateFlow and fills it from two repository flows launched in
 * parallel, one for the album and one for its songs. toggleLike acts only once load has put an
 * album into state. Errors from the album, songs and favourite requests all go through showError,
 * which writes into the single errorMessage field.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.album_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectResource

/**
 * isLoading follows only the songs request. isLikeLoading follows only the favourite request.
 */
data class AlbumDetailState(
    val album: Album? = null,
    val songs: List<Song> = emptyList(),
    val isLoading: Boolean = false,
    val isLikeLoading: Boolean = false,
    val errorMessage: String? = null
)

class AlbumDetailViewModel(
    private val albumsRepository: AlbumsRepository,
    private val songsRepository: SongsRepository
) : ViewModel() {
    private val _state = MutableStateFlow(AlbumDetailState())
    val state = _state.asStateFlow()
    /**
     * Records the id before any request finishes, so calling load again with the same id is a
     * no-op even if the first attempt failed.
     */
    private var loadedAlbumId: String? = null

    /** Shows [album] at once (when the caller has it), then loads the album and its songs by id. */
    fun load(albumId: String, album: Album?) {
        if (loadedAlbumId == albumId) return
        loadedAlbumId = albumId
        album?.let { a -> _state.update { it.copy(album = a) } }
        viewModelScope.launch {
            albumsRepository.getAlbum(albumId).collectResource("getAlbum", onError = ::showError) { a ->
                _state.update { it.copy(album = a) }
            }
        }
        viewModelScope.launch {
            songsRepository.getSongsFromAlbum(albumId).collectResource(
                "getSongsFromAlbum",
                onLoading = { loading -> _state.update { it.copy(isLoading = loading) } },
                onError = ::showError
            ) { songs -> _state.update { it.copy(songs = songs) } }
        }
    }

    /**
     * Also clears isLikeLoading, so a failed favourite request restores the toggle instead of
     * leaving the spinner.
     */
    private fun showError(message: String?) = _state.update { it.copy(errorMessage = message, isLikeLoading = false) }

    fun toggleLike() {
        val album = _state.value.album ?: return
        // Any flag other than 1 counts as not favourite, so it becomes 1, and 1 becomes 0.
        val flag = if (album.flag == 1) 0 else 1
        viewModelScope.launch {
            // On success, the flag is written locally from the value sent rather than re-read from
            // the server. For example, flag 1 sends false and stores 0.
            albumsRepository.likeAlbum(album.id, flag == 1).collectResource(
                "likeAlbum",
                onLoading = { loading -> _state.update { it.copy(isLikeLoading = loading) } },
                onError = ::showError
            ) { _state.update { it.copy(album = it.album?.copy(flag = flag), isLikeLoading = false) } }
        }
    }
}
