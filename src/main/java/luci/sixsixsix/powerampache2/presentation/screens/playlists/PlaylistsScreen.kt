package luci.sixsixsix.powerampache2.presentation.screens.playlists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.PlaylistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.FetchMoreOnScroll
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.PlaylistListItem

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistsScreen(
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    viewModel: PlaylistsViewModel = appViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    FetchMoreOnScroll(listState) { viewModel.onEvent(PlaylistsEvent.OnBottomListReached) }

    PullToRefreshBox(
        isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
        onRefresh = { viewModel.onEvent(PlaylistsEvent.Refresh) },
        modifier = modifier
            .fillMaxSize()
            .testTag("playlists_screen")
    ) {
        if (state.items.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (state.isLoading) CircularProgressIndicator() else Text(state.error ?: "No playlists")
            }
        }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            items(state.items) { playlist ->
                PlaylistListItem(playlist = playlist, onClick = {
                    navigator.navigate(PlaylistDetailScreenDestination(playlist = it))
                })
            }
            if (state.isFetchingMore) {
                item {
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}
