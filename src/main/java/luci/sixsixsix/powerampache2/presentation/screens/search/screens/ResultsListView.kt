package luci.sixsixsix.powerampache2.presentation.screens.search.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens_detail.AlbumTile
import luci.sixsixsix.powerampache2.presentation.screens_detail.ArtPlaceholder
import luci.sixsixsix.powerampache2.presentation.screens_detail.ArtistTile
import luci.sixsixsix.powerampache2.presentation.screens_detail.SectionHeader
import luci.sixsixsix.powerampache2.presentation.screens_detail.SongRow

/**
 * Search results in sections: songs, albums, artists, playlists and links found on the internet.
 * A song's artist button opens that artist from the song's data ([onNetworkedArtistClick]).
 * [onRefresh] is called on a pull when [swipeToRefreshEnabled].
 */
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
    onNetworkedArtistClick: (Artist) -> Unit,
    playlistList: List<Playlist> = emptyList(),
    onRefresh: () -> Unit = {}
) {
    val isEmpty = songsList.isEmpty() && albumList.isEmpty() && artistList.isEmpty() &&
            internetUrlList.isEmpty() && playlistList.isEmpty()
    val content: @Composable () -> Unit = {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            if (isEmpty) {
                item {
                    Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        if (isLoading) CircularProgressIndicator() else Text(text = "No results")
                    }
                }
            }
            if (songsList.isNotEmpty()) {
                item { SectionHeader(text = "Songs") }
                items(songsList) { song ->
                    SongRow(song = song, onClick = { onSongClick(song) }) {
                        if (song.artist.id.isNotBlank()) {
                            IconButton(onClick = {
                                onNetworkedArtistClick(Artist(id = song.artist.id, name = song.artist.name))
                            }) {
                                Icon(imageVector = Icons.Filled.Person, contentDescription = "Go to artist")
                            }
                        }
                        IconButton(onClick = { onFavSongClick(song) }) {
                            Icon(
                                imageVector = if (song.flag == 1) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                contentDescription = "Favourite"
                            )
                        }
                    }
                }
            }
            if (albumList.isNotEmpty()) {
                item {
                    Column {
                        SectionHeader(text = "Albums")
                        LazyRow {
                            items(albumList) { album ->
                                AlbumTile(album = album, onClick = { onAlbumClick(album) }, modifier = Modifier.width(140.dp))
                            }
                        }
                    }
                }
            }
            if (artistList.isNotEmpty()) {
                item {
                    Column {
                        SectionHeader(text = "Artists")
                        LazyRow {
                            items(artistList) { artist -> ArtistTile(artist = artist, onClick = { onArtistClick(artist) }) }
                        }
                    }
                }
            }
            if (playlistList.isNotEmpty()) {
                item { SectionHeader(text = "Playlists") }
                items(playlistList) { playlist ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { onPlaylistClick(playlist) }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ArtPlaceholder(seed = playlist.id, modifier = Modifier.size(48.dp), icon = Icons.AutoMirrored.Filled.QueueMusic)
                        Text(text = playlist.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
            if (internetUrlList.isNotEmpty()) {
                item { SectionHeader(text = "On the internet") }
                items(internetUrlList) { url ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { onInternetUrlClick(url) }
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(imageVector = Icons.Filled.Language, contentDescription = null)
                        Text(
                            text = url,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
        }
    }
    if (swipeToRefreshEnabled) {
        PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
            content()
        }
    } else {
        content()
    }
}
