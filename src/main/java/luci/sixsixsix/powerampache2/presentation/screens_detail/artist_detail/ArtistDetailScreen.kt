package luci.sixsixsix.powerampache2.presentation.screens_detail.artist_detail

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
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
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.AlbumTile
import luci.sixsixsix.powerampache2.presentation.screens_detail.ArtPlaceholder
import luci.sixsixsix.powerampache2.presentation.screens_detail.ArtistTile
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar
import luci.sixsixsix.powerampache2.presentation.screens_detail.SectionHeader

/** An artist opened from a list that already holds it: [artist] is shown while the full one loads. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ArtistDetailScreen(
    navigator: DestinationsNavigator,
    artistId: String,
    artist: Artist?,
    mainViewModel: MainViewModel,
    viewModel: ArtistDetailViewModel = appViewModel()
) {
    ArtistDetailContent(navigator = navigator, artistId = artistId, artist = artist, viewModel = viewModel)
}

/** An artist opened by id only: it is loaded by id, then shown as in [ArtistDetailScreen]. */
@Composable
fun ArtistDetailScreen2(
    navigator: DestinationsNavigator,
    artistId: String,
    viewModel: ArtistDetailViewModel = appViewModel()
) {
    ArtistDetailContent(navigator = navigator, artistId = artistId, artist = null, viewModel = viewModel)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ArtistDetailContent(
    navigator: DestinationsNavigator,
    artistId: String,
    artist: Artist?,
    viewModel: ArtistDetailViewModel
) {
    LaunchedEffect(artistId) { viewModel.load(artistId, artist) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val recommendedArtists by viewModel.recommendedArtists.collectAsStateWithLifecycle()

    // the albums grid is wider in landscape
    val configuration = LocalConfiguration.current
    val currentConfiguration by rememberUpdatedState(configuration)
    val orientation = remember { mutableIntStateOf(configuration.orientation) }
    LaunchedEffect(Unit) {
        snapshotFlow { currentConfiguration.orientation }.collect(OrientationCollector(orientation))
    }
    val columns = if (orientation.intValue == Configuration.ORIENTATION_LANDSCAPE) 4 else 2
    val shownArtist = if (state.artist.id.isNotBlank()) state.artist else artist ?: state.artist

    Scaffold(
        topBar = {
            DetailTopBar(title = shownArtist.name, onBack = { navigator.navigateUp() }) {
                if (state.isLikeLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                } else {
                    IconButton(onClick = { viewModel.toggleLike() }, enabled = shownArtist.id.isNotBlank()) {
                        Icon(
                            imageVector = if (shownArtist.flag == 1) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                            contentDescription = "Favourite"
                        )
                    }
                }
            }
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = { viewModel.load(artistId, null, force = true) },
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(8.dp)
            ) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ArtPlaceholder(seed = artistId, modifier = Modifier.size(120.dp), icon = Icons.Filled.Person)
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(text = shownArtist.name, style = MaterialTheme.typography.titleLarge)
                            Text(
                                text = "${maxOf(shownArtist.albumCount, state.albums.size)} albums · ${shownArtist.songCount} songs",
                                style = MaterialTheme.typography.bodySmall
                            )
                            shownArtist.genre.joinToString { it.name }.takeIf { it.isNotBlank() }?.let {
                                Text(text = it, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
                val info = state.infoPluginArtist?.description?.takeIf { it.isNotBlank() }
                    ?: shownArtist.summary?.takeIf { it.isNotBlank() }
                if (info != null) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Text(
                            text = info,
                            modifier = Modifier.padding(8.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 8
                        )
                    }
                }
                if (recommendedArtists.isNotEmpty()) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Column {
                            SectionHeader(text = "Similar artists")
                            LazyRow {
                                items(recommendedArtists) { recommended ->
                                    ArtistTile(artist = recommended, onClick = {
                                        navigator.navigate(ArtistDetailScreenDestination(recommended.id, recommended))
                                    })
                                }
                            }
                        }
                    }
                }
                item(span = { GridItemSpan(maxLineSpan) }) { SectionHeader(text = "Albums") }
                if (state.isLoading && state.albums.isEmpty()) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                }
                items(state.albums) { album ->
                    AlbumTile(album = album, onClick = {
                        navigator.navigate(AlbumDetailScreenDestination(album.id, album))
                    })
                }
            }
        }
    }
}
