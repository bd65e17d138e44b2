/*
 * Shows the user's playlists as a paged list backed by PlaylistsViewModel, with an empty-list text
 * and a test tag. Tapping a playlist opens its detail screen.
 */
package luci.sixsixsix.powerampache2.presentation.screens.playlists

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.common.PagedListColumn
import luci.sixsixsix.powerampache2.presentation.common.PlaylistRow
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.PlaylistDetailScreenDestination

@Composable
fun PlaylistsScreen(navigator: DestinationsNavigator) {
    // Each row navigates with the whole Playlist object as the destination argument, not only its
    // id.
    PagedListColumn(appViewModel<PlaylistsViewModel>(), "No playlists", "playlists_screen") { playlist ->
        PlaylistRow(playlist) { navigator.navigate(PlaylistDetailScreenDestination(playlist = playlist)) }
    }
}
