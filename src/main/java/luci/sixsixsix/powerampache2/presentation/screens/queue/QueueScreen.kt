/*
 * Shows the play queue from MainViewModel's state, with a top-bar action that clears it. QueueList
 * renders the rows and turns taps into MainEvents sent through the onEvent it receives. Tapping a
 * song sends the same queue back with that song as the start. The close button removes just that
 * entry. The current song is matched by mediaId.
 */
package luci.sixsixsix.powerampache2.presentation.screens.queue

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import luci.sixsixsix.powerampache2.presentation.common.SongRow
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectMainState

@Composable
fun QueueScreen(navigator: DestinationsNavigator, mainVM: MainViewModel) {
    val mainState = mainVM.collectMainState()
    Scaffold(
        topBar = {
            DetailTopBar(title = stringResource(R.string.queue), onBack = { navigator.navigateUp() }) {
                // Disabled while the queue is empty. Otherwise ClearQueue is sent at once, with no
                // confirmation step.
                IconButton(onClick = { mainVM.onEvent(MainEvent.ClearQueue) }, enabled = mainState.queue.isNotEmpty()) {
                    Icon(Icons.Filled.ClearAll, "Clear queue")
                }
            }
        }
    ) { padding ->
        QueueList(mainState.queue, mainState.song, mainVM::onEvent, Modifier.padding(padding))
    }
}

/** The queue's songs, the current one marked; also the song detail's Queue tab. */
@Composable
internal fun QueueList(
    queue: List<Song>,
    currentSong: Song?,
    onEvent: (MainEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    if (queue.isEmpty()) {
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("The queue is empty") }
        // The early return skips composing the list, so an empty queue shows only the message.
        return
    }
    LazyColumn(modifier.fillMaxSize()) {
        // No item keys are given, so rows are tracked by position. If the same song appears twice,
        // both rows match the current mediaId and are both marked.
        items(queue) { song ->
            SongRow(
                song = song,
                isCurrent = song.mediaId == currentSong?.mediaId,
                onClick = { onEvent(MainEvent.PlaySongs(queue, song)) }
            ) {
                IconButton(onClick = { onEvent(MainEvent.RemoveSongFromQueue(song)) }) {
                    Icon(Icons.Filled.Close, "Remove from queue")
                }
            }
        }
    }
}
