package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens.main.MainSearchState

/** The search results: songs, then a row of albums, then artists. */
@Composable
fun MainSearchResults(
    state: MainSearchState,
    onSongClick: (Song) -> Unit,
    onAlbumClick: (Album) -> Unit,
    onArtistClick: (Artist) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier
        .fillMaxSize()
        .testTag("search_results")) {
        val isEmpty = state.songs.isEmpty() && state.albums.isEmpty() && state.artists.isEmpty()
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 12.dp)) {
            if (state.isLoading) {
                item { LinearProgressIndicator(modifier = Modifier.fillMaxWidth()) }
            }
            if (state.songs.isNotEmpty()) {
                item { SectionTitle("Songs") }
                items(state.songs) { song -> SongListItem(song = song, onClick = onSongClick) }
            }
            if (state.albums.isNotEmpty()) {
                item {
                    SectionTitle("Albums")
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(state.albums) { album -> AlbumItemSquare(album = album, onClick = onAlbumClick) }
                    }
                }
            }
            if (state.artists.isNotEmpty()) {
                item { SectionTitle("Artists") }
                items(state.artists) { artist ->
                    LibraryListItem(
                        title = artist.name,
                        subtitle = "${artist.albumCount} albums",
                        onClick = { onArtistClick(artist) }
                    )
                }
            }
        }
        if (isEmpty && !state.isLoading) {
            Text(
                text = if (state.query.isBlank()) "Type to search songs, albums and artists" else "No results",
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(24.dp)
            )
        }
    }
}
