package luci.sixsixsix.powerampache2.presentation.screens.artists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.ArtistGridItem
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.FetchMoreOnScroll

@Composable
fun ArtistsScreen(
    navigator: DestinationsNavigator,
    gridPerRow: Int = 3,
    modifier: Modifier = Modifier,
    viewModel: ArtistsViewModel = appViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    Box(modifier = modifier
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
        if (state.items.isEmpty() && !state.isLoading) {
            Text(text = state.error ?: "No artists", modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * The artists grid. [isLoading] shows a progress indicator below the grid (a page being fetched),
 * [isRefreshing] the pull-to-refresh indicator, which only works when [swipeToRefreshEnabled].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArtistsScreenContent(
    artists: List<Artist>,
    isLoading: Boolean,
    isRefreshing: Boolean,
    gridPerRow: Int,
    swipeToRefreshEnabled: Boolean,
    onEvent: (ArtistsEvent) -> Unit,
    onArtistClick: (Artist) -> Unit,
    modifier: Modifier = Modifier
) {
    val gridState = rememberLazyGridState()
    FetchMoreOnScroll(gridState) { onEvent(ArtistsEvent.OnBottomListReached) }
    val grid = @Composable {
        LazyVerticalGrid(
            columns = GridCells.Fixed(gridPerRow.coerceAtLeast(1)),
            state = gridState,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 4.dp)
        ) {
            items(artists) { artist ->
                ArtistGridItem(artist = artist, onClick = onArtistClick)
            }
            if (isLoading) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
    if (swipeToRefreshEnabled) {
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { onEvent(ArtistsEvent.Refresh) },
            modifier = modifier.fillMaxSize()
        ) {
            grid()
        }
    } else {
        Box(modifier = modifier.fillMaxSize()) {
            grid()
        }
    }
}
