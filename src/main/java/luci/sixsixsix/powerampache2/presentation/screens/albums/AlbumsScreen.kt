/*
 * Shows the album library as a paged grid under two dropdowns, one for the sort field and one for
 * its direction. Both menus read the sort pair from AlbumsViewModel.sorting and send choices back
 * through sortBy, which reloads the list. The grid reads the paged state, asks the view model for
 * more near its end and opens the album detail on a tap. While the list is empty, a centred
 * overlay shows a spinner or a message instead.
 */
package luci.sixsixsix.powerampache2.presentation.screens.albums

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.common.AlbumTile
import luci.sixsixsix.powerampache2.presentation.common.LibraryGrid
import luci.sixsixsix.powerampache2.presentation.common.SortDirectionDropdownMenu
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.albums.components.SortDropdownMenu

@Composable
fun AlbumsScreen(
    destinationsNavigator: DestinationsNavigator,
    gridItemsRow: Int = 2,
    minGridItemsRow: Int = 2
) {
    val viewModel: AlbumsViewModel = appViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Destructures the current (field, direction) pair; each new value of the flow recomposes both
    // menus with it.
    val (sort, order) = viewModel.sorting.collectAsStateWithLifecycle().value
    // rememberSaveable keeps the open or closed state of the menus across a rotation.
    var sortExpanded by rememberSaveable { mutableStateOf(false) }
    var directionExpanded by rememberSaveable { mutableStateOf(false) }
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    Column(modifier = Modifier
        .fillMaxSize()
        .testTag("albums_screen")) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            SortDropdownMenu(
                modifier = Modifier.weight(1f),
                currentSelection = sort,
                expanded = sortExpanded,
                onSelection = { viewModel.sortBy(sort = it) },
                onDismissMenu = { sortExpanded = false },
                onExpandedChange = { sortExpanded = it }
            )
            SortDirectionDropdownMenu(
                modifier = Modifier.width(110.dp),
                currentDirection = order,
                expanded = directionExpanded,
                onSelection = { viewModel.sortBy(order = it) },
                onDismissMenu = { directionExpanded = false },
                onExpandedChange = { directionExpanded = it }
            )
        }
        Box {
            LibraryGrid(
                items = state.items,
                columns = maxOf(minGridItemsRow, if (isLandscape) gridItemsRow * 2 else gridItemsRow),
                isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
                onRefresh = viewModel::refresh,
                onFetchMore = viewModel::fetchMore,
                footer = if (state.isFetchingMore) {
                    {
                        Box(modifier = Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                            Card(content = ComposableSingletonsAlbumsScreen.loadingCardContent)
                        }
                    }
                } else null
            ) { album ->
                AlbumTile(album = album, onClick = {
                    destinationsNavigator.navigate(AlbumDetailScreenDestination(albumId = album.id, album = album))
                })
            }
            // Drawn after the grid inside the Box, so it sits on top of the grid.
            if (state.items.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    if (state.isRefreshing) CircularProgressIndicator() else Text(state.error ?: "No albums")
                }
            }
        }
    }
}
