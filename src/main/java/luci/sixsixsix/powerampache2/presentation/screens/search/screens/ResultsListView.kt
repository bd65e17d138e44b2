/*
 * Renders search results in one lazy column. The order is a loading or empty placeholder, then
 * songs, album tiles, artist tiles and internet links, and each section is added only when its
 * list is non-empty. Every tap is reported through a callback, and the view keeps no state of its
 * own. The column is wrapped in a PullToRefreshBox only when swipeToRefreshEnabled is true.
 */
package luci.sixsixsix.powerampache2.presentation.screens.search.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.common.AlbumTile
import luci.sixsixsix.powerampache2.presentation.common.ArtistTile
import luci.sixsixsix.powerampache2.presentation.common.SectionHeader
import luci.sixsixsix.powerampache2.presentation.common.SongRow

/** Search results; a song's artist button opens that artist from the song's data ([onNetworkedArtistClick]). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResultsListView(
    songsList: List<Song>,
    albumList: List<Album>,
    artistList: List<Artist>,
    internetUrlList: List<String>,
    swipeToRefreshEnabled: Boolean,
    isLoading: Boolean,
    isRefreshing: Boolean,
    onSongClick: (Song) -> Unit,
    onFavSongClick: (Song) -> Unit,
    onAlbumClick: (Album) -> Unit,
    onArtistClick: (Artist) -> Unit,
    onPlaylistClick: (Playlist) -> Unit,
    onInternetUrlClick: (String) -> Unit,
    onNetworkedArtistClick: (Artist) -> Unit
) {
    // The column is built once as a lambda, so the same content can go inside the refresh box or
    // stand alone.
    val content: @Composable () -> Unit = {
        LazyColumn(Modifier.fillMaxSize()) {
            // The placeholder appears only when all four lists are empty, showing a spinner while
            // isLoading and "No results" otherwise. If any list has items it is absent, even
            // during loading.
            if (songsList.isEmpty() && albumList.isEmpty() && artistList.isEmpty() && internetUrlList.isEmpty()) item {
                Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                    if (isLoading) CircularProgressIndicator() else Text("No results")
                }
            }
            if (songsList.isNotEmpty()) {
                item { SectionHeader(text = "Songs") }
                items(songsList) { song ->
                    SongRow(song = song, onClick = { onSongClick(song) }) {
                        // The artist button appears only for a non-blank artist id. It passes a
                        // new Artist holding just the song's artist id and name, and any other
                        // fields keep their defaults.
                        if (song.artist.id.isNotBlank()) {
                            IconButton(onClick = {
                                onNetworkedArtistClick(Artist(id = song.artist.id, name = song.artist.name))
                            }) {
                                Icon(Icons.Filled.Person, "Go to artist")
                            }
                        }
                        // The checked state is read from flag == 1, and the toggle only reports
                        // the tap. The icon changes when the caller supplies the song again with a
                        // new flag.
                        IconToggleButton(song.flag == 1, { onFavSongClick(song) }) {
                            val icon = if (song.flag == 1) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder
                            Icon(icon, "Favourite")
                        }
                    }
                }
            }
            tileRow("Albums", albumList) {
                // Album tiles are fixed at 140 dp wide, while artist tiles keep their own size.
                AlbumTile(album = it, onClick = { onAlbumClick(it) }, modifier = Modifier.width(140.dp))
            }
            tileRow("Artists", artistList) { ArtistTile(artist = it, onClick = { onArtistClick(it) }) }
            if (internetUrlList.isNotEmpty()) {
                item { SectionHeader(text = "On the internet") }
                // Each url is shown on a single line, and tapping anywhere in its padded row
                // reports that url.
                items(internetUrlList) { url ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onInternetUrlClick(url) }
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        Arrangement.spacedBy(12.dp),
                        Alignment.CenterVertically
                    ) {
                        Icon(Icons.Filled.Language, contentDescription = null)
                        Text(url, color = MaterialTheme.colorScheme.primary, maxLines = 1)
                    }
                }
            }
        }
    }
    // the destination passes no refresh action: the box only shows [isRefreshing]
    if (swipeToRefreshEnabled) {
        PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = {}, modifier = Modifier.fillMaxSize()) { content() }
    } else {
        content()
    }
}

/**
 * Adds nothing for an empty list. Otherwise it adds one lazy item holding a header and a LazyRow,
 * so the tiles scroll sideways inside the vertical column.
 */
private fun <T> LazyListScope.tileRow(title: String, list: List<T>, tile: @Composable (T) -> Unit) {
    if (list.isNotEmpty()) item {
        Column {
            SectionHeader(text = title)
            LazyRow { items(list) { tile(it) } }
        }
    }
}
