/*
 * Shows the artist library as a paged grid and opens an artist's detail on a tap. ArtistsScreen
 * turns the view model's paged state into plain flags and an event callback for
 * ArtistsScreenContent. ArtistsScreenContent lays out the grid and maps pull-to-refresh and
 * reaching the end to ArtistsEvent values. A text is laid over an empty list once nothing is
 * loading.
 */
package luci.sixsixsix.powerampache2.presentation.screens.artists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.presentation.common.ArtistTile
import luci.sixsixsix.powerampache2.presentation.common.LibraryGrid
import luci.sixsixsix.powerampache2.presentation.common.ProgressFooter
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreenDestination

@Composable
fun ArtistsScreen(
    navigator: DestinationsNavigator,
    gridPerRow: Int = 3
) {
    val viewModel: ArtistsViewModel = appViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    Box(modifier = Modifier
        .fillMaxSize()
        .testTag("artists_screen")) {
        ArtistsScreenContent(
            artists = state.items,
            isLoading = state.isFetchingMore || (state.isRefreshing && state.items.isEmpty()),
            isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
            gridPerRow = gridPerRow,
            swipeToRefreshEnabled = true,
            onEvent = viewModel::onEvent,
            onArtistClick = { artist ->
                navigator.navigate(ArtistDetailScreenDestination(artistId = artist.id, artist = artist))
            }
        )
        // Shows the error, or a plain message, when there is nothing to list and nothing is
        // loading.
        if (state.items.isEmpty() && !state.isLoading) {
            Text(text = state.error ?: "No artists", modifier = Modifier.align(Alignment.Center))
        }
    }
}

/** [isLoading]: a page is being fetched (a progress indicator below the grid). */
@Composable
fun ArtistsScreenContent(
    artists: List<Artist>,
    isLoading: Boolean,
    isRefreshing: Boolean,
    gridPerRow: Int,
    swipeToRefreshEnabled: Boolean,
    onEvent: (ArtistsEvent) -> Unit,
    onArtistClick: (Artist) -> Unit
) {
    LibraryGrid(
        items = artists,
        columns = gridPerRow,
        isRefreshing = isRefreshing,
        onRefresh = if (swipeToRefreshEnabled) { { onEvent(ArtistsEvent.Refresh) } } else null,
        onFetchMore = { onEvent(ArtistsEvent.OnBottomListReached) },
        footer = if (isLoading) { { ProgressFooter() } } else null
    ) { artist ->
        ArtistTile(artist = artist, onClick = { onArtistClick(artist) }, modifier = Modifier)
    }
}
