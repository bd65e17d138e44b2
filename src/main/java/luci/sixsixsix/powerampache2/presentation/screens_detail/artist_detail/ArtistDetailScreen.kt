/*
 * Builds the artist detail page for two entry points, one with the artist object at hand and one
 * with only an id, and both delegate to one private content composable. The content starts the
 * view model's load per id and shows a header, a description, similar artists and an album grid.
 * It offers pull-to-refresh, which reloads with force. The grid's column count follows screen
 * orientation, tracked through a snapshotFlow into a remembered int state. Tapping a similar
 * artist or an album opens its detail screen with the object passed along.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.presentation.common.AlbumTile
import luci.sixsixsix.powerampache2.presentation.common.ArtistTile
import luci.sixsixsix.powerampache2.presentation.common.ProgressFooter
import luci.sixsixsix.powerampache2.presentation.common.SectionHeader
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailHeader
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar

/** An artist opened from a list that already holds it: [artist] is shown while the full one loads. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ArtistDetailScreen(
    navigator: DestinationsNavigator,
    artistId: String,
    artist: Artist?,
    mainViewModel: MainViewModel,
    viewModel: ArtistDetailViewModel = appViewModel()
) = ArtistDetailContent(navigator, artistId, artist, viewModel)

/** An artist opened by id only. */
@Composable
fun ArtistDetailScreen2(
    navigator: DestinationsNavigator,
    artistId: String,
    viewModel: ArtistDetailViewModel = appViewModel()
) = ArtistDetailContent(navigator, artistId, null, viewModel)

/**
 * PullToRefreshBox is experimental in Material 3, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ArtistDetailContent(
    navigator: DestinationsNavigator,
    artistId: String,
    artist: Artist?,
    viewModel: ArtistDetailViewModel
) {
    // Runs once per artistId. The passed artist only fills the page until the view model's
    // requests return.
    LaunchedEffect(artistId) { viewModel.load(artistId, artist) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val recommendedArtists by viewModel.recommendedArtists.collectAsStateWithLifecycle()

    // the albums grid is wider in landscape
    val configuration by rememberUpdatedState(LocalConfiguration.current)
    // Starts from the orientation at first composition, and the effect below is what keeps it
    // current.
    val orientation = remember { mutableIntStateOf(configuration.orientation) }
    // configuration is snapshot state through rememberUpdatedState, so snapshotFlow re-reads the
    // orientation when the configuration changes. It emits only distinct values to
    // OrientationCollector, which is handed the int state.
    LaunchedEffect(Unit) {
        snapshotFlow { configuration.orientation }.collect(OrientationCollector(orientation))
    }
    // A non-blank id marks an artist held in state. Until then the navigation argument is shown,
    // and without one the state's blank artist is used.
    val shownArtist = if (state.artist.id.isNotBlank()) state.artist else artist ?: state.artist

    // The body's pull-to-refresh calls load with force and no artist. That skips the same-id check
    // and drives isRefreshing rather than isLoading.
    Scaffold(topBar = {
        DetailTopBar(title = shownArtist.name, onBack = { navigator.navigateUp() }) {
            // A spinner replaces the heart while a favourite request runs. The button stays
            // disabled while the shown artist's id is blank.
            if (state.isLikeLoading) {
                CircularProgressIndicator(Modifier.size(24.dp))
            } else {
                IconButton(onClick = viewModel::toggleLike, enabled = shownArtist.id.isNotBlank()) {
                    Icon(if (shownArtist.flag == 1) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, "Favourite")
                }
            }
        }
    }) { padding ->
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = { viewModel.load(artistId, null, force = true) },
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // The grid uses 4 fixed columns in landscape and 2 otherwise. Header, text and section
            // rows are made to span the full line through fullLine.
            LazyVerticalGrid(
                GridCells.Fixed(if (orientation.intValue == Configuration.ORIENTATION_LANDSCAPE) 4 else 2),
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(8.dp)
            ) {
                fullLine {
                    DetailHeader(
                        seed = artistId,
                        icon = Icons.Filled.Person,
                        title = shownArtist.name,
                        lines = with(shownArtist) {
                            // The album count is the larger of the artist's count and the loaded
                            // albums. For example, albumCount 3 with 5 loaded and songCount 40
                            // gives "5 albums · 40 songs". An empty genre list yields a blank
                            // line, which DetailHeader drops.
                            listOf(
                                "${maxOf(albumCount, state.albums.size)} albums · $songCount songs",
                                genre.joinToString { it.name }
                            )
                        }
                    )
                }
                // Prefers the plugin's description when it is non-blank and falls back to the
                // artist's summary. The text is capped at 8 lines.
                val info = state.infoPluginArtist?.description?.takeIf { it.isNotBlank() } ?: shownArtist.summary
                if (!info.isNullOrBlank()) {
                    fullLine { Text(info, Modifier.padding(8.dp), maxLines = 8) }
                }
                // The section is hidden when the list is empty. The view model has already removed
                // this artist from the list.
                if (recommendedArtists.isNotEmpty()) fullLine {
                    Column {
                        SectionHeader(text = "Similar artists")
                        LazyRow {
                            // Opens the variant that takes the artist object, so the tile's data
                            // shows at once while the full artist loads.
                            items(recommendedArtists) { recommended ->
                                ArtistTile(artist = recommended, onClick = {
                                    navigator.navigate(ArtistDetailScreenDestination(recommended.id, recommended))
                                })
                            }
                        }
                    }
                }
                fullLine { SectionHeader(text = "Albums") }
                // The spinner appears only while no albums are listed, so a refresh keeps the
                // existing grid in place.
                if (state.isLoading && state.albums.isEmpty()) fullLine { ProgressFooter() }
                // An error from the album request shows only when loading is done and no albums
                // are listed.
                state.errorMessage.takeIf { !state.isLoading && state.albums.isEmpty() }?.let {
                    fullLine { Text(it, Modifier.padding(16.dp)) }
                }
                // Each album tile fills one grid cell, giving 2 or 4 per row.
                items(state.albums) { album ->
                    AlbumTile(album = album, onClick = {
                        navigator.navigate(AlbumDetailScreenDestination(album.id, album))
                    })
                }
            }
        }
    }
}

/**
 * Spans maxLineSpan, the grid's current column count, so the item takes the full width in either
 * orientation.
 */
private fun LazyGridScope.fullLine(content: @Composable LazyGridItemScope.() -> Unit) =
    item(span = { GridItemSpan(maxLineSpan) }, content = content)
