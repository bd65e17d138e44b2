/*
 * Draws the home page: five titled horizontal rows of albums and playlists inside a
 * pull-to-refresh list. It watches the session from AuthViewModel and passes each new key to the
 * home view model, which then loads the rows. The rows, the loading flag and the error all come
 * from HomeScreenViewModel.state. A shimmer stands in while nothing has loaded, and a message
 * shows when loading ends with every row empty.
 */
package luci.sixsixsix.powerampache2.presentation.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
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
import luci.sixsixsix.powerampache2.presentation.common.AlbumTile
import luci.sixsixsix.powerampache2.presentation.common.PlaylistTile
import luci.sixsixsix.powerampache2.presentation.common.SectionHeader
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PlaylistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.main.AuthViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.ALBUM_ITEM_SIZE
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.LoadingShimmerScreen

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    navigator: DestinationsNavigator,
    viewModel: HomeScreenViewModel,
    authViewModel: AuthViewModel
) {
    val authState by authViewModel.state.collectAsStateWithLifecycle()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val sessionKey = authState.session?.auth
    // Runs again whenever the key changes. A null key does nothing, and the view model ignores a
    // key it already has, so recomposition does not reload.
    LaunchedEffect(sessionKey) {
        sessionKey?.let(viewModel::onSession)
    }
    // One tile lambda is shared by the four album rows; each tile has the fixed album width and
    // opens the album detail.
    val albumTile = @Composable { album: Album ->
        AlbumTile(album, modifier = Modifier.width(ALBUM_ITEM_SIZE), onClick = {
            navigator.navigate(AlbumDetailScreenDestination(albumId = album.id, album = album))
        })
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .testTag("home_screen")) {
        // The shimmer covers only a load with no rows yet. Once any row has items, further loading
        // shows as the pull indicator over them.
        if (state.isEmpty && state.isLoading) {
            LoadingShimmerScreen()
        } else {
            PullToRefreshBox(
                isRefreshing = state.isLoading,
                onRefresh = viewModel::refresh,
                modifier = Modifier.fillMaxSize()
            ) {
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 12.dp)) {
                    // Rows appear in this order, and section drops a row whose list is empty.
                    section("Recently played", state.recentAlbums, albumTile)
                    section("Favourites", state.favouriteAlbums, albumTile)
                    section("Highest rated", state.highestRatedAlbums, albumTile)
                    section("Playlists", state.playlists) { playlist ->
                        PlaylistTile(playlist, modifier = Modifier.width(ALBUM_ITEM_SIZE), onClick = {
                            navigator.navigate(PlaylistDetailScreenDestination(playlist = playlist))
                        })
                    }
                    section("Random albums", state.randomAlbums, albumTile)
                    // Shown only after loading ends, so the message does not flash while rows are
                    // still coming.
                    if (state.isEmpty && !state.isLoading) {
                        // A fixed key sets this item apart from the section items, which are added
                        // without keys.
                        item(key = "empty") {
                            Text(
                                text = state.error ?: "Nothing to show yet",
                                style = MaterialTheme.typography.bodyLarge,
                                modifier = Modifier.padding(24.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/** A titled row of tiles, left out when [items] is empty. */
private fun <T> LazyListScope.section(title: String, items: List<T>, tile: @Composable (T) -> Unit) {
    // Returning before item keeps an empty row from adding its header on its own.
    if (items.isEmpty()) return
    // One list item per section holds both the header and its horizontal row, so they scroll
    // together.
    item {
        SectionHeader(title)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(items) { tile(it) }
        }
    }
}
