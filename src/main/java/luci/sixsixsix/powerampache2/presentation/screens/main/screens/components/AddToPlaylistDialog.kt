package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens.main.AddToPlaylistViewModel

/**
 * Lists the playlists [songs] can be added to; a tap adds them there. A name and "Create" make a
 * new playlist with them. Closes once the songs are added.
 */
@Composable
fun AddToPlaylistDialog(
    songs: List<Song>,
    viewModel: AddToPlaylistViewModel,
    onDismiss: () -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    var newPlaylistName by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(viewModel) {
        viewModel.loadPlaylists()
    }
    LaunchedEffect(state.doneMessage) {
        state.doneMessage?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            viewModel.onDoneShown()
            onDismiss()
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("add_to_playlist_dialog"),
        title = { Text("Add ${songs.size} songs to playlist") },
        text = {
            Column {
                if (state.isLoading) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                state.error?.let {
                    Text(text = it, color = MaterialTheme.colorScheme.error)
                }
                LazyColumn(modifier = Modifier.heightIn(max = 280.dp)) {
                    items(state.playlists) { playlist ->
                        PlaylistListItem(
                            playlist = playlist,
                            onClick = { viewModel.addSongsToPlaylist(it, songs) }
                        )
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 8.dp)) {
                    OutlinedTextField(
                        value = newPlaylistName,
                        onValueChange = { newPlaylistName = it },
                        label = { Text("New playlist") },
                        singleLine = true,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("new_playlist_name")
                    )
                    TextButton(
                        onClick = { viewModel.createNewPlaylistAddSongs(newPlaylistName, songs) },
                        modifier = Modifier.testTag("new_playlist_create")
                    ) {
                        Text("Create")
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        }
    )
}
