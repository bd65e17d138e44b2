/*
 * Shows an album's detail page. The album passed by the caller is a placeholder until the view
 * model's loaded album replaces it. A LaunchedEffect starts loading once per album id. The view
 * model's state supplies the songs, the loading and error flags, and the favourite spinner. The
 * main view model's state marks the song now playing. Play all, download and a tap on a song each
 * send events to the main view model built from the loaded song list.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.album_detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.presentation.common.ProgressFooter
import luci.sixsixsix.powerampache2.presentation.common.SongRow
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreen2Destination
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailHeader
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar
import luci.sixsixsix.powerampache2.presentation.screens_detail.collectMainState

/** An album: its header, play all, favourite, download, and its songs (a tap plays the album from that song). */
@Composable
fun AlbumDetailScreen(
    destinationsNavigator: DestinationsNavigator,
    albumId: String,
    album: Album?,
    mainViewModel: MainViewModel,
    viewModel: AlbumDetailViewModel = appViewModel()
) {
    // Keyed on albumId, so a new id restarts the effect. The view model itself ignores a repeated
    // id, so re-running the effect with the same id does nothing.
    LaunchedEffect(albumId) { viewModel.load(albumId, album) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val mainState = mainViewModel.collectMainState()
    // The loaded album takes priority. Before it arrives, or if its request fails, the navigation
    // argument is shown, and with neither the title is empty.
    val shownAlbum = state.album ?: album

    Scaffold(topBar = {
        DetailTopBar(title = shownAlbum?.name ?: "", onBack = { destinationsNavigator.navigateUp() }) {
            // While a favourite request runs, a spinner replaces the toggle, so it cannot be
            // tapped again until the request ends.
            if (state.isLikeLoading) {
                CircularProgressIndicator(Modifier.size(24.dp))
            } else {
                // Only flag 1 counts as favourite, so any other value, or no album yet, shows the
                // outline heart. The new checked value is ignored because toggleLike derives the
                // new flag from state. The toggle stays disabled until some album is known.
                IconToggleButton(shownAlbum?.flag == 1, { viewModel.toggleLike() }, enabled = shownAlbum != null) {
                    Icon(if (shownAlbum?.flag == 1) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, "Favourite")
                }
            }
            // Sends one DownloadSong event per loaded song. The button is disabled while the list
            // is empty.
            IconButton(
                onClick = { state.songs.forEach { mainViewModel.onEvent(MainEvent.DownloadSong(it)) } },
                enabled = state.songs.isNotEmpty()
            ) {
                Icon(Icons.Filled.Download, "Download album")
            }
        }
    }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            // The header is the first list item, so it scrolls away with the songs.
            item {
                // The info line joins the year (only if positive), the song count and the genres
                // with " · ". For example, year 2001 with songCount 10, 12 songs loaded and no
                // genres gives "2001 · 12 songs". The count takes the larger of the two values, so
                // it never shows fewer songs than are listed.
                DetailHeader(
                    seed = albumId,
                    icon = Icons.Filled.Album,
                    title = shownAlbum?.name ?: "",
                    lines = listOf(
                        listOfNotNull(
                            shownAlbum?.year?.takeIf { it > 0 },
                            "${maxOf(shownAlbum?.songCount ?: 0, state.songs.size)} songs",
                            shownAlbum?.genre?.joinToString { it.name }?.takeIf { it.isNotBlank() }
                        ).joinToString(" · ")
                    ),
                    onPlay = { mainViewModel.onEvent(MainEvent.PlaySongs(state.songs)) },
                    canPlay = state.songs.isNotEmpty()
                ) {
                    // The artist name shows only when it is non-blank. It is clickable only when
                    // the id is non-blank and opens the artist screen that loads by id alone.
                    shownAlbum?.artist?.takeIf { it.name.isNotBlank() }?.let { artist ->
                        Text(
                            artist.name,
                            Modifier.padding(vertical = 2.dp).clickable(enabled = artist.id.isNotBlank()) {
                                destinationsNavigator.navigate(ArtistDetailScreen2Destination(artist.id))
                            },
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
            // The spinner appears only while no songs are listed. A reload after songs exist keeps
            // them on screen without it.
            if (state.isLoading && state.songs.isEmpty()) item { ProgressFooter() }
            // An error shows only once loading has stopped and the list is empty. A failed album
            // or favourite request after songs loaded therefore leaves the list uncovered.
            val error = state.errorMessage.takeIf { !state.isLoading && state.songs.isEmpty() }
            error?.let { item { Text(it, Modifier.padding(16.dp)) } }
            // isCurrent compares media ids with the main state's song, so the highlight follows
            // playback. A tap queues all loaded songs, starting from the tapped one.
            items(state.songs) { song ->
                SongRow(
                    song = song,
                    isCurrent = song.mediaId == mainState.song?.mediaId,
                    onClick = { mainViewModel.onEvent(MainEvent.PlaySongs(state.songs, song)) }
                )
            }
        }
    }
}
