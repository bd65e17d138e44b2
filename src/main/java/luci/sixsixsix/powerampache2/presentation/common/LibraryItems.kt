/*
 * Supplies the shared library list and grid pieces. Song and playlist rows go through the private
 * ListRow layout and album, artist and playlist tiles through Tile, each showing a colour
 * placeholder instead of artwork. PagedListColumn reads a PagedListViewModel's state while
 * LibraryGrid takes its items and callbacks directly. Both hand their scroll state to
 * FetchMoreNearEnd, which calls the fetch callback when the last visible item comes within 6 of
 * the end and again only when the item count changes while still there.
 */
package luci.sixsixsix.powerampache2.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import luci.sixsixsix.powerampache2.domain.models.Album
import luci.sixsixsix.powerampache2.domain.models.Artist
import luci.sixsixsix.powerampache2.domain.models.Playlist
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens.main.PagedListViewModel

/** Art is never fetched: a box coloured from [seed] (album, artist or song id) with an icon. */
@Composable
fun ArtPlaceholder(seed: String, modifier: Modifier = Modifier, icon: ImageVector = Icons.Filled.Album) {
    // floorMod keeps the hue in 0..359 even for negative hash codes, where % would give a negative
    // hue; a hash of -10 gives hue 350, and the same seed always gives the same colour.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color.hsv(Math.floorMod(seed.hashCode(), 360).toFloat(), 0.45f, 0.6f)),
        contentAlignment = Alignment.Center
    ) {
        Icon(imageVector = icon, contentDescription = null, tint = Color.White.copy(alpha = 0.8f))
    }
}

@Composable
fun SectionHeader(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
}

/** One song: placeholder art, title, artist and album; [trailing] holds the row's buttons. */
@Composable
fun SongRow(
    song: Song,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isCurrent: Boolean = false,
    trailing: @Composable RowScope.() -> Unit = {}
) {
    // Songs of one album share a colour by seeding with the album id; a blank album id falls back
    // to the song's own media id.
    val seed = song.album.id.ifBlank { song.mediaId }
    // A blank artist or album is dropped together with its separator, so artist "X" with a blank
    // album gives just "X".
    val subtitle = joinNonBlank(song.artist.name, song.album.name)
    ListRow(song.title, subtitle, seed, Icons.Filled.MusicNote, onClick, modifier, isCurrent, trailing)
}

@Composable
fun PlaylistRow(playlist: Playlist, onClick: () -> Unit) {
    // The count part is never blank, so the subtitle is at least "N songs"; the owner follows
    // after " - " only when not blank.
    val subtitle = joinNonBlank("${playlist.items} songs", playlist.owner)
    ListRow(playlist.name, subtitle, playlist.id, Icons.AutoMirrored.Filled.QueueMusic, onClick)
}

@Composable
private fun ListRow(
    title: String,
    subtitle: String,
    seed: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isCurrent: Boolean = false,
    trailing: @Composable RowScope.() -> Unit = {}
) {
    // clickable comes before padding, so the whole padded row is the touch target; semantics
    // exposes the current song as selected to accessibility services.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .semantics { selected = isCurrent }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        ArtPlaceholder(seed = seed, modifier = Modifier.size(48.dp), icon = icon)
        // weight(1f) gives the texts only the space left after the art and the trailing buttons,
        // so a long title ellipsizes instead of pushing the buttons off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal,
                color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
            )
            Subtitle(subtitle)
        }
        trailing()
    }
}

@Composable
fun AlbumTile(album: Album, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A year of 0 or less counts as unknown and is left out, giving just the artist name.
    val subtitle = if (album.year > 0) "${album.artist.name} (${album.year})" else album.artist.name
    Tile(album.name, subtitle, album.id, Icons.Filled.Album, onClick, modifier)
}

@Composable
fun ArtistTile(artist: Artist, onClick: () -> Unit, modifier: Modifier = Modifier.width(110.dp)) =
    Tile(artist.name, "${artist.albumCount} albums", artist.id, Icons.Filled.Person, onClick, modifier)

@Composable
fun PlaylistTile(playlist: Playlist, onClick: () -> Unit, modifier: Modifier = Modifier) =
    Tile(playlist.name, "${playlist.items} songs", playlist.id, Icons.AutoMirrored.Filled.QueueMusic, onClick, modifier)

@Composable
private fun Tile(
    title: String,
    subtitle: String,
    seed: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // clickable before padding makes the 6 dp margin part of the touch area; the art below is
    // square and as wide as the tile.
    Column(modifier = modifier.clickable(onClick = onClick).padding(6.dp)) {
        ArtPlaceholder(seed = seed, modifier = Modifier.fillMaxWidth().aspectRatio(1f), icon = icon)
        Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold)
        Subtitle(subtitle)
    }
}

@Composable
private fun Subtitle(text: String) =
    Text(text = text, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)

/**
 * ("12 songs", "") gives "12 songs"; ("A", "B") gives "A - B"; all blank gives an empty string.
 */
private fun joinNonBlank(vararg parts: String) = parts.filter { it.isNotBlank() }.joinToString(" - ")

/** Calls [onFetchMore] near the end, and again each time the item count changes there. */
@Composable
private fun FetchMoreNearEnd(state: Any, onFetchMore: () -> Unit, lastVisibleAndTotal: () -> Pair<Int, Int>) {
    // the item count while the last visible item (-1: none) is within 6 of the end, -1 elsewhere
    val fetchKey by remember(state) {
        // The derived value changes only when the key changes, so scrolling within the end zone
        // does not retrigger; with total 50, last visible 44 gives key 50, 43 gives -1, and an
        // empty list (last -1) gives -1.
        derivedStateOf {
            val (last, total) = lastVisibleAndTotal()
            if (last >= 0 && last >= total - 6) total else -1
        }
    }
    // Fires on each new key: entering the end zone, or the count changing while still inside it
    // after a page loads, so a short page that leaves the user near the end fetches again; -1 does
    // nothing.
    LaunchedEffect(fetchKey) {
        if (fetchKey >= 0) onFetchMore()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> PagedListColumn(
    viewModel: PagedListViewModel<T>,
    emptyText: String,
    testTag: String,
    itemContent: @Composable (T) -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // totalItemsCount includes the progress footer while it is shown, so the count seen here can
    // be one more than state.items.
    FetchMoreNearEnd(listState, viewModel::fetchMore) {
        listState.layoutInfo.run { (visibleItemsInfo.lastOrNull()?.index ?: -1) to totalItemsCount }
    }
    // The pull spinner shows only when items exist; an empty list shows its own centred indicator
    // instead, so the two never appear together.
    PullToRefreshBox(
        isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
        onRefresh = viewModel::refresh,
        modifier = Modifier
            .fillMaxSize()
            .testTag(testTag)
    ) {
        // When empty, the message box and the empty full-size LazyColumn are both drawn in the
        // same box, the list on top.
        if (state.items.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Loading takes precedence over an error, and with neither the given emptyText is
                // shown.
                if (state.isLoading) CircularProgressIndicator() else Text(state.error ?: emptyText)
            }
        }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            items(state.items) { itemContent(it) }
            // The footer is one extra item, present only while the next page loads.
            if (state.isFetchingMore) item { ProgressFooter() }
        }
    }
}

@Composable
fun ProgressFooter() {
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(12.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** A grid with pull to refresh when [onRefresh] is given; [footer] spans the last line. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> LibraryGrid(
    items: List<T>,
    columns: Int,
    isRefreshing: Boolean,
    onRefresh: (() -> Unit)?,
    onFetchMore: () -> Unit,
    footer: (@Composable () -> Unit)?,
    itemContent: @Composable (T) -> Unit
) {
    val gridState = rememberLazyGridState()
    FetchMoreNearEnd(gridState, onFetchMore) {
        gridState.layoutInfo.run { (visibleItemsInfo.lastOrNull()?.index ?: -1) to totalItemsCount }
    }
    // Kept as a composable lambda so the same grid goes into either container below without being
    // written twice.
    val grid = @Composable {
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns.coerceAtLeast(1)),
            state = gridState,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 4.dp)
        ) {
            items(items) { itemContent(it) }
            // maxLineSpan makes the footer fill a whole line whatever the column count.
            if (footer != null) item(span = { GridItemSpan(maxLineSpan) }) { footer() }
        }
    }
    // Without a refresh callback the grid sits in a plain full-size box, so pulling down does
    // nothing.
    if (onRefresh != null) {
        PullToRefreshBox(isRefreshing, onRefresh, Modifier.fillMaxSize()) { grid() }
    } else {
        Box(Modifier.fillMaxSize()) { grid() }
    }
}
