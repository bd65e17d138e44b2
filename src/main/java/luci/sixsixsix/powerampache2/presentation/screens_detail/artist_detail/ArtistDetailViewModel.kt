package luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail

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
import luci.sixsixsix.powerampache2.domain.ArtistsRepository
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.plugin.info.PluginArtistData

/**
 * The artist, its albums, the artists like it and what the info plugin knows about it.
 * [fetchPluginArtistData] asks the info plugin about an artist (null when it is not installed or has no answer).
 */
class ArtistDetailViewModel(
    private val artistsRepository: ArtistsRepository,
    private val albumsRepository: AlbumsRepository,
    private val fetchPluginArtistData: suspend (Artist) -> PluginArtistData?
) : ViewModel() {
    private val _state = MutableStateFlow(ArtistDetailState())
    val state: StateFlow<ArtistDetailState> = _state.asStateFlow()
    private val _recommendedArtists = MutableStateFlow<List<Artist>>(emptyList())
    val recommendedArtists: StateFlow<List<Artist>> = _recommendedArtists.asStateFlow()
    private var loadedArtistId: String? = null
    private var pluginRequestedFor: String? = null

    /** Shows [artist] at once (when the caller has it), then loads the artist, its albums and its like artists. */
    fun load(artistId: String, artist: Artist?, force: Boolean = false) {
        if (!force && loadedArtistId == artistId) return
        loadedArtistId = artistId
        artist?.let { a ->
            _state.update { it.copy(artist = a) }
            loadPluginData(a)
        }
        viewModelScope.launch {
            artistsRepository.getArtist(artistId).collect { result ->
                when (result) {
                    is Resource.Success -> {
                        _state.update { it.copy(artist = result.data) }
                        loadPluginData(result.data)
                    }
                    is Resource.Error -> L.e(result.exception ?: result.message ?: "getArtist")
                    is Resource.Loading -> Unit
                }
            }
        }
        viewModelScope.launch {
            albumsRepository.getAlbumsFromArtist(artistId).collect { result ->
                when (result) {
                    is Resource.Success -> _state.update { it.copy(albums = result.data) }
                    is Resource.Error -> L.e(result.exception ?: result.message ?: "getAlbumsFromArtist")
                    is Resource.Loading -> _state.update {
                        if (force) it.copy(isRefreshing = result.isLoading) else it.copy(isLoading = result.isLoading)
                    }
                }
            }
        }
        viewModelScope.launch {
            artistsRepository.getRecommendedArtists(artistId).collect { result ->
                when (result) {
                    is Resource.Success -> _recommendedArtists.value = result.data.filter { it.id != artistId }
                    is Resource.Error -> L.e(result.exception ?: result.message ?: "getRecommendedArtists")
                    is Resource.Loading -> Unit
                }
            }
        }
    }

    private fun loadPluginData(artist: Artist) {
        if (artist.name.isBlank() || artist.name == pluginRequestedFor) return
        pluginRequestedFor = artist.name
        viewModelScope.launch {
            val pluginData = try {
                fetchPluginArtistData(artist)
            } catch (e: Exception) {
                L.e(e)
                null
            }
            _state.update { it.copy(infoPluginArtist = pluginData) }
        }
    }

    /** Adds the artist to the favourites, or takes it out when it is one. */
    fun toggleLike() {
        val artist = _state.value.artist
        if (artist.id.isBlank()) return
        val like = artist.flag != 1
        viewModelScope.launch {
            artistsRepository.likeArtist(artist.id, like).collect { result ->
                when (result) {
                    is Resource.Success -> _state.update {
                        it.copy(artist = it.artist.copy(flag = if (like) 1 else 0), isLikeLoading = false)
                    }
                    is Resource.Error -> {
                        L.e(result.exception ?: result.message ?: "likeArtist")
                        _state.update { it.copy(isLikeLoading = false) }
                    }
                    is Resource.Loading -> _state.update { it.copy(isLikeLoading = result.isLoading) }
                }
            }
        }
    }
}
