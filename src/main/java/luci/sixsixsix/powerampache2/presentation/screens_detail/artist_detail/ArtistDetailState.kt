/*
 * Immutable screen state for an artist's detail view, holding the artist, its albums, optional
 * plugin info, an error message and several loading flags.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail

import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.plugin.info.PluginArtistData

/**
 * Each loading flag is independent, so several can be true at once; a null infoPluginArtist or
 * errorMessage means none is present.
 */
data class ArtistDetailState(
    val artist: Artist = Artist.empty(),
    val infoPluginArtist: PluginArtistData? = null,
    val albums: List<Album> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLikeLoading: Boolean = false,
    val isFetchingMore: Boolean = false,
    val errorMessage: String? = null,
)
