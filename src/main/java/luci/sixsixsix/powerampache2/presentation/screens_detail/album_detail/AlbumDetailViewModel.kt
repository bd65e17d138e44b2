package luci.sixsixsix.powerampache2.presentation.screens_detail.album_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Song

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
    val state: StateFlow<AlbumDetailState> = _state.asStateFlow()
    private var loadedAlbumId: String? = null

    /** Shows [album] at once (when the caller has it), then loads the album and its songs by id. */
    fun load(albumId: String, album: Album?, force: Boolean = false) {
        if (!force && loadedAlbumId == albumId) return
        loadedAlbumId = albumId
        album?.let { a -> _state.update { it.copy(album = a) } }
        viewModelScope.launch {
            albumsRepository.getAlbum(albumId).collect { result ->
                when (result) {
                    is Resource.Success -> _state.update { it.copy(album = result.data) }
                    is Resource.Error -> _state.update { it.copy(errorMessage = result.message) }
                    is Resource.Loading -> Unit
                }
            }
        }
        viewModelScope.launch {
            songsRepository.getSongsFromAlbum(albumId).collect { result ->
                when (result) {
                    is Resource.Success -> _state.update { it.copy(songs = result.data) }
                    is Resource.Error -> _state.update { it.copy(errorMessage = result.message) }
                    is Resource.Loading -> _state.update { it.copy(isLoading = result.isLoading) }
                }
            }
        }
    }

    /** Adds the album to the favourites, or takes it out when it is one. */
    fun toggleLike() {
        val album = _state.value.album ?: return
        val like = album.flag != 1
        viewModelScope.launch {
            albumsRepository.likeAlbum(album.id, like).collect { result ->
                when (result) {
                    is Resource.Success -> _state.update {
                        it.copy(album = it.album?.copy(flag = if (like) 1 else 0), isLikeLoading = false)
                    }
                    is Resource.Error -> {
                        L.e(result.exception ?: result.message ?: "likeAlbum")
                        _state.update { it.copy(isLikeLoading = false, errorMessage = result.message) }
                    }
                    is Resource.Loading -> _state.update { it.copy(isLikeLoading = result.isLoading) }
                }
            }
        }
    }
}
