package luci.sixsixsix.powerampache2.presentation.screens.offline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar
import luci.sixsixsix.powerampache2.presentation.screens_detail.SongRow
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectMainState

/** The downloaded songs, on their own screen. */
@Composable
fun OfflineSongsScreen(destinationsNavigator: DestinationsNavigator, mainViewModel: MainViewModel) {
    val listState = rememberLazyListState()
    val listStateHolder = remember { mutableStateOf(listState) }
    Scaffold(
        topBar = { DetailTopBar(title = "Offline songs", onBack = { destinationsNavigator.navigateUp() }) }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            OfflineSongsMainContent(
                destinationsNavigator = destinationsNavigator,
                mainViewModel = mainViewModel,
                offlineSongsListState = listStateHolder
            )
        }
    }
}

/**
 * The downloaded songs: play all, a tap plays them from that song, a song's download can be
 * deleted. [offlineSongsListState] holds the list's scroll state when its value is a
 * [LazyListState] (the destination passes any MutableState); otherwise the list keeps its own.
 */
@Composable
fun OfflineSongsMainContent(
    destinationsNavigator: DestinationsNavigator,
    mainViewModel: MainViewModel,
    offlineSongsListState: MutableState<*>,
    viewModel: OfflineSongsViewModel = appViewModel()
) {
    val songs by viewModel.offlineSongs.collectAsStateWithLifecycle()
    val mainState = mainViewModel.collectMainState()
    val listState = offlineSongsListState.value as? LazyListState ?: rememberLazyListState()

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "${songs.size} downloaded songs")
            Button(onClick = { mainViewModel.onEvent(MainEvent.PlaySongs(songs)) }, enabled = songs.isNotEmpty()) {
                Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = null)
                Text(text = "Play all")
            }
        }
        if (songs.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = "No downloaded songs")
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                items(songs) { song ->
                    SongRow(
                        song = song,
                        isCurrent = song.mediaId == mainState.song?.mediaId,
                        onClick = { mainViewModel.onEvent(MainEvent.PlaySongs(songs, song)) }
                    ) {
                        if (song.album.id.isNotBlank()) {
                            IconButton(onClick = {
                                destinationsNavigator.navigate(AlbumDetailScreenDestination(song.album.id))
                            }) {
                                Icon(imageVector = Icons.Filled.Album, contentDescription = "Go to album")
                            }
                        }
                        IconButton(onClick = { mainViewModel.onEvent(MainEvent.DeleteDownloadedSong(song)) }) {
                            Icon(imageVector = Icons.Filled.Delete, contentDescription = "Delete download")
                        }
                    }
                }
            }
        }
    }
}
