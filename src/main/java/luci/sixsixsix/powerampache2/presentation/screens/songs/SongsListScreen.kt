/*
 * Lists songs through the shared paged column backed by its own songs view model. A tap on a row
 * becomes a play event on the main view model that carries the loaded songs and the tapped one.
 */
package luci.sixsixsix.powerampache2.presentation.screens.songs

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.common.PagedListColumn
import luci.sixsixsix.powerampache2.presentation.common.SongRow
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel

@Composable
fun SongsListScreen(
    mainNavigator: DestinationsNavigator,
    viewModel: MainViewModel
) {
    val songsViewModel: SongsViewModel = appViewModel()
    // The click lambda reads state.value when the row is tapped, so the queue holds the pages
    // loaded at that moment, not at drawing time.
    PagedListColumn(songsViewModel, "No songs", "songs_screen") { song ->
        SongRow(song = song, onClick = {
            viewModel.onEvent(MainEvent.PlaySongs(songsViewModel.state.value.items, song))
        })
    }
}
