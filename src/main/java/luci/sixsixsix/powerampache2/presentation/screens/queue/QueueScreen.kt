package luci.sixsixsix.powerampache2.presentation.screens.queue

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ClearAll
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.R
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar
import luci.sixsixsix.powerampache2.presentation.screens_detail.SongRow
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectMainState

/** The play queue: a tap plays from that song, a song can be taken out, the queue can be cleared. */
@Composable
fun QueueScreen(navigator: DestinationsNavigator, mainVM: MainViewModel) {
    val mainState = mainVM.collectMainState()
    Scaffold(
        topBar = {
            DetailTopBar(title = stringResource(R.string.queue), onBack = { navigator.navigateUp() }) {
                IconButton(onClick = { mainVM.onEvent(MainEvent.ClearQueue) }, enabled = mainState.queue.isNotEmpty()) {
                    Icon(imageVector = Icons.Filled.ClearAll, contentDescription = "Clear queue")
                }
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            QueueList(
                queue = mainState.queue,
                currentSong = mainState.song,
                onEvent = { mainVM.onEvent(it) }
            )
        }
    }
}

/** The queue's songs, the current one marked; also the song detail's Queue tab. */
@Composable
internal fun QueueList(
    queue: List<Song>,
    currentSong: Song?,
    onEvent: (MainEvent) -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState()
) {
    if (queue.isEmpty()) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = "The queue is empty")
        }
        return
    }
    LazyColumn(modifier = modifier.fillMaxSize(), state = listState) {
        items(queue) { song ->
            SongRow(
                song = song,
                isCurrent = song.mediaId == currentSong?.mediaId,
                onClick = { onEvent(MainEvent.PlaySongs(queue, song)) }
            ) {
                IconButton(onClick = { onEvent(MainEvent.RemoveSongFromQueue(song)) }) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = "Remove from queue")
                }
            }
        }
    }
}
