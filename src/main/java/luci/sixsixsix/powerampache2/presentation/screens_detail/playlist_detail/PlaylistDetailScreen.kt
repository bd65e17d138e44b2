/*
 * Shows one playlist's songs and splits the work between two view models. PlaylistDetailViewModel
 * loads and edits the song list, and MainViewModel plays songs and reports which one is current.
 * The screen starts a load keyed on the playlist id, then rebuilds the list from the view model's
 * state flow. Pull to refresh asks for a forced load, and the view model reports that load through
 * isRefreshing instead of isLoading. Play and row taps send the whole song list in state to
 * MainViewModel, and each row's delete button calls removeSong.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.playlist_detail

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Delete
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.presentation.common.ProgressFooter
import luci.sixsixsix.powerampache2.presentation.common.SongRow
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailHeader
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectMainState

/** A playlist's songs: play all, a tap plays the playlist from that song, remove a song from the playlist. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistDetailScreen(
    navigator: DestinationsNavigator,
    playlist: Playlist,
    mainVM: MainViewModel,
    viewModel: PlaylistDetailViewModel = appViewModel()
) {
    // The effect runs again only when a different playlist id is shown. load also returns early
    // for an id it already holds, so a relaunch for the same playlist fetches nothing unless
    // forced.
    LaunchedEffect(playlist.id) { viewModel.load(playlist) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val mainState = mainVM.collectMainState()

    Scaffold(topBar = { DetailTopBar(title = playlist.name, onBack = { navigator.navigateUp() }) }) { padding ->
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = { viewModel.load(playlist, force = true) },
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            LazyColumn(Modifier.fillMaxSize()) {
                item {
                    DetailHeader(
                        seed = playlist.id,
                        icon = Icons.AutoMirrored.Filled.QueueMusic,
                        title = playlist.name,
                        lines = listOf(playlist.owner, "${state.songs.size} songs"),
                        onPlay = { mainVM.onEvent(MainEvent.PlaySongs(state.songs)) },
                        canPlay = state.songs.isNotEmpty()
                    )
                }
                // The spinner appears only while a first load has no songs yet. Once songs are in
                // state, a reload keeps them on screen.
                if (state.isLoading && state.songs.isEmpty()) item { ProgressFooter() }
                // The error sits above the songs until a later load delivers songs, because a
                // successful load clears errorMessage.
                state.errorMessage?.let { item { Text(it, Modifier.padding(16.dp), MaterialTheme.colorScheme.error) } }
                // When nothing is playing, mainState.song is null, so no row is marked current.
                items(state.songs) { song ->
                    SongRow(
                        song = song,
                        isCurrent = song.mediaId == mainState.song?.mediaId,
                        onClick = { mainVM.onEvent(MainEvent.PlaySongs(state.songs, song)) }
                    ) {
                        // The row stays until the server call succeeds, because removeSong changes
                        // the list only from the success callback.
                        IconButton(onClick = { viewModel.removeSong(song) }) {
                            Icon(Icons.Filled.Delete, "Remove from playlist")
                        }
                    }
                }
            }
        }
    }
}
