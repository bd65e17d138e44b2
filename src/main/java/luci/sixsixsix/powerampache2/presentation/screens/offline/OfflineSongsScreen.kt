/*
 * Shows the downloaded songs. OfflineSongsViewModel turns the repository's flow into a StateFlow,
 * and OfflineSongsMainContent renders a count, a play-all button and one row per song with album
 * and delete actions. Playback and deletion go through MainViewModel events. The main state is
 * read only to mark the song now playing. The list state arrives through a MutableState so a host
 * can supply a LazyListState; OfflineSongsScreen passes one holding null.
 */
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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.presentation.common.SongRow
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.AlbumDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectMainState

/** The downloaded songs of the current user, kept up to date by the database. */
class OfflineSongsViewModel(songsRepository: SongsRepository) : ViewModel() {
    /**
     * WhileSubscribed(5_000) keeps the upstream running for 5 s after the last collector leaves,
     * so a quick configuration change does not restart it. Until the first value arrives the list
     * is empty, so the "No downloaded songs" text shows.
     */
    val offlineSongs = songsRepository.offlineSongsFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}

@Composable
fun OfflineSongsScreen(destinationsNavigator: DestinationsNavigator, mainViewModel: MainViewModel) {
    Scaffold(topBar = { DetailTopBar("Offline songs", onBack = { destinationsNavigator.navigateUp() }) }) { padding ->
        val listState = remember { mutableStateOf(null) }
        // Its value is null, so the content falls back to its own remembered list state.
        OfflineSongsMainContent(destinationsNavigator, mainViewModel, listState, modifier = Modifier.padding(padding))
    }
}

/** [offlineSongsListState]: its value is used as the list's state when it is a [LazyListState]. */
@Composable
fun OfflineSongsMainContent(
    destinationsNavigator: DestinationsNavigator,
    mainViewModel: MainViewModel,
    offlineSongsListState: MutableState<*>,
    viewModel: OfflineSongsViewModel = appViewModel(),
    modifier: Modifier = Modifier
) {
    val songs by viewModel.offlineSongs.collectAsStateWithLifecycle()
    val mainState = mainViewModel.collectMainState()
    // Any value that is not a LazyListState, such as null, makes the list use
    // rememberLazyListState. A supplied LazyListState lets the caller keep or control the scroll
    // position.
    val listState = offlineSongsListState.value as? LazyListState ?: rememberLazyListState()

    Column(modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically
        ) {
            Text("${songs.size} downloaded songs")
            // startSong is null here, so playback starts at the first downloaded song. The button
            // is disabled for an empty list, so an empty queue is never sent from here.
            Button(onClick = { mainViewModel.onEvent(MainEvent.PlaySongs(songs)) }, enabled = songs.isNotEmpty()) {
                Icon(Icons.Filled.PlayArrow, contentDescription = null)
                Text("Play all")
            }
        }
        if (songs.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("No downloaded songs") }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                items(songs) { song ->
                    SongRow(
                        song = song,
                        isCurrent = song.mediaId == mainState.song?.mediaId,
                        onClick = { mainViewModel.onEvent(MainEvent.PlaySongs(songs, song)) }
                    ) {
                        // The album button appears only when the song has a non-blank album id,
                        // because that id is the navigation argument.
                        if (song.album.id.isNotBlank()) {
                            IconButton(onClick = {
                                destinationsNavigator.navigate(AlbumDetailScreenDestination(song.album.id))
                            }) {
                                Icon(Icons.Filled.Album, "Go to album")
                            }
                        }
                        // The row stays until offlineSongsFlow emits a list without this song.
                        IconButton(onClick = { mainViewModel.onEvent(MainEvent.DeleteDownloadedSong(song)) }) {
                            Icon(Icons.Filled.Delete, "Delete download")
                        }
                    }
                }
            }
        }
    }
}
