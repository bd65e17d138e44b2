package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.Song

private val placeholderColours = listOf(
    Color(0xFF6B4EA2), Color(0xFF2E7D6B), Color(0xFFB5533C), Color(0xFF3C5AA6),
    Color(0xFF8E3B73), Color(0xFF5F7A2E), Color(0xFFA07A1E), Color(0xFF37474F)
)

/** A coloured square standing in for cover art: the colour follows the name, the name is written on it. */
@Composable
fun ArtPlaceholder(name: String, modifier: Modifier = Modifier, showName: Boolean = true) {
    Box(
        modifier = modifier
            .background(
                placeholderColours[Math.floorMod(name.hashCode(), placeholderColours.size)],
                RoundedCornerShape(6.dp)
            )
            .padding(4.dp),
        contentAlignment = Alignment.Center
    ) {
        if (showName) {
            Text(
                text = name,
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                textAlign = TextAlign.Center,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** An album tile of a fixed width, for rows (home screen). */
@Composable
fun AlbumItemSquare(album: Album, onClick: (Album) -> Unit, size: Dp = ALBUM_ITEM_SIZE) {
    Column(modifier = Modifier
        .width(size)
        .clickable { onClick(album) }) {
        ArtPlaceholder(name = album.name, modifier = Modifier.size(size))
        ItemTexts(title = album.name, subtitle = album.artist.name)
    }
}

/** A playlist tile of a fixed width, for rows (home screen). */
@Composable
fun PlaylistItemSquare(playlist: Playlist, onClick: (Playlist) -> Unit, size: Dp = ALBUM_ITEM_SIZE) {
    Column(modifier = Modifier
        .width(size)
        .clickable { onClick(playlist) }) {
        ArtPlaceholder(name = playlist.name, modifier = Modifier.size(size))
        ItemTexts(title = playlist.name, subtitle = "${playlist.items} songs")
    }
}

/** An album cell that fills its grid column. */
@Composable
fun AlbumGridItem(album: Album, onClick: (Album) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier
        .padding(4.dp)
        .clickable { onClick(album) }) {
        ArtPlaceholder(name = album.name, modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f))
        ItemTexts(title = album.name, subtitle = listOf(album.artist.name, album.year.takeIf { it > 0 }?.toString())
            .filter { !it.isNullOrBlank() }.joinToString(" - "))
    }
}

/** An artist cell that fills its grid column. */
@Composable
fun ArtistGridItem(artist: Artist, onClick: (Artist) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier
        .padding(4.dp)
        .clickable { onClick(artist) }) {
        ArtPlaceholder(name = artist.name, showName = false, modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f))
        ItemTexts(title = artist.name, subtitle = "${artist.albumCount} albums")
    }
}

/** A list row: a small placeholder, a title and a subtitle. */
@Composable
fun LibraryListItem(title: String, subtitle: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        ArtPlaceholder(name = title, showName = false, modifier = Modifier.size(48.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

@Composable
fun SongListItem(song: Song, onClick: (Song) -> Unit, modifier: Modifier = Modifier) {
    LibraryListItem(
        title = song.title,
        subtitle = listOf(song.artist.name, song.album.name).filter { it.isNotBlank() }.joinToString(" - "),
        onClick = { onClick(song) },
        modifier = modifier
    )
}

@Composable
fun PlaylistListItem(playlist: Playlist, onClick: (Playlist) -> Unit, modifier: Modifier = Modifier) {
    LibraryListItem(
        title = playlist.name,
        subtitle = listOf("${playlist.items} songs", playlist.owner).filter { it.isNotBlank() }.joinToString(" - "),
        onClick = { onClick(playlist) },
        modifier = modifier
    )
}

/** A section title, as above the home screen's rows. */
@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.SemiBold,
        modifier = modifier.padding(horizontal = 12.dp, vertical = 8.dp)
    )
}

@Composable
private fun ItemTexts(title: String, subtitle: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.padding(top = 4.dp)
    )
    if (subtitle.isNotBlank()) {
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** Items from the end of a list at which the next page is fetched. */
private const val FETCH_MORE_THRESHOLD = 6

/**
 * Calls [onFetchMore] when the grid is scrolled near its last item, and again each time the item
 * count changes while it stays there.
 */
@Composable
fun FetchMoreOnScroll(gridState: LazyGridState, onFetchMore: () -> Unit) {
    val fetchKey by remember(gridState) {
        derivedStateOf {
            val info = gridState.layoutInfo
            fetchKey(info.visibleItemsInfo.lastOrNull()?.index ?: -1, info.totalItemsCount)
        }
    }
    LaunchedEffect(fetchKey) {
        if (fetchKey >= 0) onFetchMore()
    }
}

/** As the grid version, for a list. */
@Composable
fun FetchMoreOnScroll(listState: LazyListState, onFetchMore: () -> Unit) {
    val fetchKey by remember(listState) {
        derivedStateOf {
            val info = listState.layoutInfo
            fetchKey(info.visibleItemsInfo.lastOrNull()?.index ?: -1, info.totalItemsCount)
        }
    }
    LaunchedEffect(fetchKey) {
        if (fetchKey >= 0) onFetchMore()
    }
}

/** The item count while the last visible item is near the end, -1 elsewhere. */
private fun fetchKey(lastVisible: Int, total: Int) =
    if (lastVisible >= 0 && lastVisible >= total - FETCH_MORE_THRESHOLD) total else -1
