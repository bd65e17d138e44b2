package luci.sixsixsix.powerampache2.presentation.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PlaylistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.AlbumItemSquare
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.LoadingShimmerScreen
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.PlaylistItemSquare
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.SectionTitle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    navigator: DestinationsNavigator,
    viewModel: HomeScreenViewModel,
    authViewModel: AuthViewModel,
    modifier: Modifier = Modifier
) {
    val authState by authViewModel.state.collectAsStateWithLifecycle()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val sessionKey = authState.session?.auth
    LaunchedEffect(sessionKey) {
        sessionKey?.let { viewModel.onEvent(HomeScreenEvent.OnSession(it)) }
    }
    val onAlbumClick = { album: Album ->
        navigator.navigate(AlbumDetailScreenDestination(albumId = album.id, album = album))
    }
    val onPlaylistClick = { playlist: Playlist ->
        navigator.navigate(PlaylistDetailScreenDestination(playlist = playlist))
    }

    Box(modifier = modifier
        .fillMaxSize()
        .testTag("home_screen")) {
        if (state.isEmpty && state.isLoading) {
            LoadingShimmerScreen()
        } else {
            PullToRefreshBox(
                isRefreshing = state.isLoading,
                onRefresh = { viewModel.onEvent(HomeScreenEvent.Refresh) },
                modifier = Modifier.fillMaxSize()
            ) {
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 12.dp)) {
                    albumsSection("Recently played", state.recentAlbums, onAlbumClick)
                    albumsSection("Favourites", state.favouriteAlbums, onAlbumClick)
                    albumsSection("Highest rated", state.highestRatedAlbums, onAlbumClick)
                    if (state.playlists.isNotEmpty()) {
                        item(key = "playlists") {
                            SectionTitle("Playlists")
                            LazyRow(
                                contentPadding = PaddingValues(horizontal = 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                items(state.playlists) { playlist ->
                                    PlaylistItemSquare(playlist = playlist, onClick = onPlaylistClick)
                                }
                            }
                        }
                    }
                    albumsSection("Random albums", state.randomAlbums, onAlbumClick)
                    if (state.isEmpty && !state.isLoading) {
                        item(key = "empty") {
                            Text(
                                text = state.error ?: "Nothing to show yet",
                                style = MaterialTheme.typography.bodyLarge,
                                modifier = Modifier
                                    .padding(24.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

private fun androidx.compose.foundation.lazy.LazyListScope.albumsSection(
    title: String,
    albums: List<Album>,
    onAlbumClick: (Album) -> Unit
) {
    if (albums.isEmpty()) return
    item(key = title) {
        SectionTitle(title)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(albums) { album ->
                AlbumItemSquare(album = album, onClick = onAlbumClick)
            }
        }
    }
}
