package luci.sixsixsix.powerampache2.presentation.screens_detail.album_detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.presentation.common.appViewModel
import luci.sixsixsix.powerampache2.presentation.destinations.ArtistDetailScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.ArtPlaceholder
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar
import luci.sixsixsix.powerampache2.presentation.screens_detail.SongRow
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
    LaunchedEffect(albumId) { viewModel.load(albumId, album) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val mainState = mainViewModel.collectMainState()
    val shownAlbum = state.album ?: album

    Scaffold(
        topBar = {
            DetailTopBar(title = shownAlbum?.name ?: "", onBack = { destinationsNavigator.navigateUp() }) {
                if (state.isLikeLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                } else {
                    IconButton(onClick = { viewModel.toggleLike() }, enabled = shownAlbum != null) {
                        Icon(
                            imageVector = if (shownAlbum?.flag == 1) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                            contentDescription = "Favourite"
                        )
                    }
                }
                IconButton(
                    onClick = { state.songs.forEach { mainViewModel.onEvent(MainEvent.DownloadSong(it)) } },
                    enabled = state.songs.isNotEmpty()
                ) {
                    Icon(imageVector = Icons.Filled.Download, contentDescription = "Download album")
                }
            }
        }
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ArtPlaceholder(seed = albumId, modifier = Modifier.size(140.dp))
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(text = shownAlbum?.name ?: "", style = MaterialTheme.typography.titleLarge)
                        shownAlbum?.artist?.takeIf { it.name.isNotBlank() }?.let { artist ->
                            Text(
                                text = artist.name,
                                color = MaterialTheme.colorScheme.primary,
                                modifier = Modifier.padding(vertical = 2.dp).clickable(enabled = artist.id.isNotBlank()) {
                                    destinationsNavigator.navigate(ArtistDetailScreenDestination(artist.id))
                                }
                            )
                        }
                        shownAlbum?.let { a ->
                            Text(
                                text = listOfNotNull(
                                    a.year.takeIf { it > 0 }?.toString(),
                                    "${maxOf(a.songCount, state.songs.size)} songs",
                                    a.genre.joinToString { it.name }.takeIf { it.isNotBlank() }
                                ).joinToString(" · "),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        Button(
                            onClick = { mainViewModel.onEvent(MainEvent.PlaySongs(state.songs)) },
                            enabled = state.songs.isNotEmpty()
                        ) {
                            Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = null)
                            Text(text = "Play")
                        }
                    }
                }
            }
            if (state.isLoading && state.songs.isEmpty()) {
                item {
                    Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
            if (!state.isLoading && state.songs.isEmpty() && state.errorMessage != null) {
                item { Text(text = state.errorMessage ?: "", modifier = Modifier.padding(16.dp)) }
            }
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
