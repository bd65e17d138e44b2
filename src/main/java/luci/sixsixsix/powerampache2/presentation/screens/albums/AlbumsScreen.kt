package luci.sixsixsix.powerampache2.presentation.screens.albums

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.common.SortDirectionDropdownMenu
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.albums.components.SortDropdownMenu
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.AlbumGridItem
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.FetchMoreOnScroll
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlbumsScreen(
    destinationsNavigator: DestinationsNavigator,
    gridItemsRow: Int = 2,
    minGridItemsRow: Int = 2,
    modifier: Modifier = Modifier,
    viewModel: AlbumsViewModel = appViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val gridState = rememberLazyGridState()
    var sortExpanded by rememberSaveable { mutableStateOf(false) }
    var directionExpanded by rememberSaveable { mutableStateOf(false) }
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    val columns = maxOf(minGridItemsRow, if (isLandscape) gridItemsRow * 2 else gridItemsRow, 1)

    FetchMoreOnScroll(gridState) { viewModel.onEvent(AlbumsEvent.OnBottomListReached) }

    Column(modifier = modifier
        .fillMaxSize()
        .testTag("albums_screen")) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            SortDropdownMenu(
                modifier = Modifier.weight(1f),
                currentSelection = state.sort,
                expanded = sortExpanded,
                onSelection = { viewModel.onEvent(AlbumsEvent.OnSortChange(it)) },
                onDismissMenu = { sortExpanded = false },
                onExpandedChange = { sortExpanded = it }
            )
            SortDirectionDropdownMenu(
                modifier = Modifier.width(110.dp),
                currentDirection = state.order,
                expanded = directionExpanded,
                onSelection = { viewModel.onEvent(AlbumsEvent.OnOrderChange(it)) },
                onDismissMenu = { directionExpanded = false },
                onExpandedChange = { directionExpanded = it }
            )
        }
        PullToRefreshBox(
            isRefreshing = state.isRefreshing && state.albums.isNotEmpty(),
            onRefresh = { viewModel.onEvent(AlbumsEvent.Refresh) },
            modifier = Modifier.fillMaxSize()
        ) {
            if (state.albums.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    if (state.isRefreshing) CircularProgressIndicator()
                    else Text(state.error ?: "No albums")
                }
            }
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                state = gridState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 4.dp)
            ) {
                items(state.albums) { album ->
                    AlbumGridItem(album = album, onClick = {
                        destinationsNavigator.navigate(AlbumDetailScreenDestination(albumId = it.id, album = it))
                    })
                }
                if (state.isFetchingMore) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Box(modifier = Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                            Card(content = ComposableSingletonsAlbumsScreen.`lambda$1617338862`)
                        }
                    }
                }
            }
        }
    }
}
