package luci.sixsixsix.powerampache2.presentation.screens.songs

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
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.FetchMoreOnScroll
import luci.sixsixsix.powerampache2.presentation.screens.main.screens.components.SongListItem
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel

/** All the songs; a tap plays the list from that song. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SongsListScreen(
    mainNavigator: DestinationsNavigator,
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    songsViewModel: SongsViewModel = appViewModel()
) {
    val state by songsViewModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    FetchMoreOnScroll(listState) { songsViewModel.onEvent(SongsEvent.OnBottomListReached) }

    PullToRefreshBox(
        isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
        onRefresh = { songsViewModel.onEvent(SongsEvent.Refresh) },
        modifier = modifier
            .fillMaxSize()
            .testTag("songs_screen")
    ) {
        if (state.items.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (state.isLoading) CircularProgressIndicator() else Text(state.error ?: "No songs")
            }
        }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            items(state.items) { song ->
                SongListItem(song = song, onClick = {
                    viewModel.onEvent(MainEvent.PlaySongs(state.items, it))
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
