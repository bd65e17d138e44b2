/*
 * Loads an artist page from three repository flows launched in parallel: the artist, its albums
 * and the recommended artists. It also runs a plugin lookup tied to the artist's name. The artist,
 * albums, flags and plugin data share one state flow, while recommendations live in a separate
 * flow. The plugin fetch runs for the passed artist and again for the loaded one, but only when
 * the name is non-blank and differs from the last one asked. A plugin failure is logged and stored
 * as null.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.domain.AlbumsRepository
import luci.sixsixsix.powerampache2.domain.ArtistsRepository
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.plugin.info.PluginArtistData
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectResource

/** The artist, its albums, the artists like it and what the info plugin knows about it. */
class ArtistDetailViewModel(
    private val artistsRepository: ArtistsRepository,
    private val albumsRepository: AlbumsRepository,
    private val fetchPluginArtistData: suspend (Artist) -> PluginArtistData?
) : ViewModel() {
    private val _state = MutableStateFlow(ArtistDetailState())
    val state = _state.asStateFlow()
    private val _recommendedArtists = MutableStateFlow<List<Artist>>(emptyList())
    val recommendedArtists = _recommendedArtists.asStateFlow()
    /**
     * Last id loaded. A repeated call for it returns early unless forced.
     */
    private var loadedArtistId: String? = null
    /**
     * The name the plugin was last asked about. A passed artist and a loaded artist with the same
     * name therefore trigger a single request.
     */
    private var pluginRequestedFor: String? = null

    /** Shows [artist] at once (when the caller has it), then loads the full one by id. */
    fun load(artistId: String, artist: Artist?, force: Boolean = false) {
        if (!force && loadedArtistId == artistId) return
        loadedArtistId = artistId
        artist?.let { a ->
            _state.update { it.copy(artist = a) }
            loadPluginData(a)
        }
        viewModelScope.launch {
            artistsRepository.getArtist(artistId).collectResource("getArtist") { a ->
                _state.update { it.copy(artist = a) }
                loadPluginData(a)
            }
        }
        viewModelScope.launch {
            // When forced, progress goes to isRefreshing and isLoading is left as it was. Only
            // this request sets either flag or errorMessage, while errors from the artist and
            // recommendation requests are only logged by collectResource.
            albumsRepository.getAlbumsFromArtist(artistId).collectResource("getAlbumsFromArtist", { loading ->
                _state.update { if (force) it.copy(isRefreshing = loading) else it.copy(isLoading = loading) }
            }, { message -> _state.update { it.copy(errorMessage = message) } }) { albums ->
                _state.update { it.copy(albums = albums) }
            }
        }
        viewModelScope.launch {
            // The artist itself is removed from its own recommendations.
            artistsRepository.getRecommendedArtists(artistId).collectResource("getRecommendedArtists") { artists ->
                _recommendedArtists.value = artists.filter { it.id != artistId }
            }
        }
    }

    private fun loadPluginData(artist: Artist) {
        // Skips blank names and a repeat of the last name. The name is recorded before the fetch,
        // so a failed fetch is not repeated for that name.
        if (artist.name.isBlank() || artist.name == pluginRequestedFor) return
        pluginRequestedFor = artist.name
        viewModelScope.launch {
            // Any exception is logged and becomes null, so infoPluginArtist is replaced with null
            // rather than keeping earlier data.
            val pluginData = runCatching { fetchPluginArtistData(artist) }.onFailure { L.e(it) }.getOrNull()
            _state.update { it.copy(infoPluginArtist = pluginData) }
        }
    }

    fun toggleLike() {
        val artist = _state.value.artist
        if (artist.id.isBlank()) return
        // Flag 1 becomes 0 and any other value becomes 1. The request's boolean is true exactly
        // when the new flag is 1.
        val flag = if (artist.flag == 1) 0 else 1
        viewModelScope.launch {
            // On error, only the spinner is cleared and no message is stored. On success, the new
            // flag is written into the artist already in state.
            artistsRepository.likeArtist(artist.id, flag == 1).collectResource(
                "likeArtist",
                onLoading = { loading -> _state.update { it.copy(isLikeLoading = loading) } },
                onError = { _state.update { it.copy(isLikeLoading = false) } }
            ) { _state.update { it.copy(artist = it.artist.copy(flag = flag), isLikeLoading = false) } }
        }
    }
}
