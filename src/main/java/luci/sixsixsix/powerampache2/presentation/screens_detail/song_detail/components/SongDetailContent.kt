/*
 * Lays out the open song detail from the song and two states: MainState for playback and the
 * queue, and SongDetailState for lyrics and plugins. From top to bottom come a header with close
 * and cast, a pager of cover art across the queue, title and artist, a seek slider, transport
 * buttons, and a tab row switching between the queue and lyrics. The composables keep only their
 * own UI state: the tab, pager position and slider drag. Every action leaves through onEvent or
 * the collapse and cast callbacks. The pager both follows the player and drives it, because a
 * swipe becomes a skip event.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import luci.sixsixsix.powerampache2.R
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.common.ArtPlaceholder
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainState
import luci.sixsixsix.powerampache2.presentation.screens.queue.QueueList
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.SongDetailState

/** The open song detail sheet; a swipe of the cover pager plays the next or previous song. */
@Composable
internal fun SongDetailContent(
    song: Song,
    mainState: MainState,
    detailState: SongDetailState,
    onEvent: (MainEvent) -> Unit,
    onCollapse: () -> Unit,
    onCastClick: () -> Unit
) {
    // rememberSaveable keeps the chosen tab across configuration changes. false means the queue
    // tab.
    var isLyricsTab by rememberSaveable { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onCollapse) { Icon(Icons.Filled.KeyboardArrowDown, "Close") }
            Text(
                song.album.name,
                Modifier.weight(1f),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelLarge
            )
            // Without the cast plugin, a 48 dp spacer balances the close button on the left so the
            // album name stays centred.
            if (detailState.isChromecastPluginInstalled) {
                IconButton(onClick = onCastClick, content = ComposableSingletonsSongDetailContent.castIcon)
            } else {
                Spacer(Modifier.size(48.dp))
            }
        }
        // The pager and the tab content both use weight(1f), so they split the height left over by
        // the fixed rows equally.
        CoverArtPager(song, mainState.queue, onEvent, Modifier.fillMaxWidth().weight(1f))
        Text(
            song.title,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            song.artist.name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colorScheme.primary
        )
        ProgressSlider(mainState, onEvent)
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.CenterVertically) {
            // flag 1 marks a favourite. The toggle sends Favourite, and the icon changes only when
            // the song passed in carries the new flag.
            IconToggleButton(song.flag == 1, { onEvent(MainEvent.Favourite(song)) }) {
                Icon(if (song.flag == 1) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, "Favourite")
            }
            IconButton(onClick = { onEvent(MainEvent.SkipPrevious) }) {
                Icon(Icons.Filled.SkipPrevious, "SkipPrevious", Modifier.size(36.dp))
            }
            // While buffering, a spinner replaces the play button, so no play or pause can be
            // sent.
            if (mainState.isBuffering) {
                CircularProgressIndicator(Modifier.size(56.dp))
            } else {
                IconButton(onClick = { onEvent(MainEvent.PlayPauseCurrent) }, modifier = Modifier.size(64.dp)) {
                    Icon(
                        if (mainState.isPlaying) Icons.Filled.PauseCircle else Icons.Filled.PlayCircle,
                        if (mainState.isPlaying) "Pause" else "Play",
                        Modifier.size(60.dp)
                    )
                }
            }
            IconButton(onClick = { onEvent(MainEvent.SkipNext) }) {
                Icon(Icons.Filled.SkipNext, "SkipNext", Modifier.size(36.dp))
            }
            IconButton(onClick = { onEvent(MainEvent.DownloadSong(song)) }) { Icon(Icons.Filled.Download, "Download") }
        }
        // Tab index 0 is the queue and index 1 is the lyrics, derived from isLyricsTab.
        TabRow(
            selectedTabIndex = if (isLyricsTab) 1 else 0,
            indicator = ComposableSingletonsSongDetailQueueDragHandle.queueDragHandleIndicator
        ) {
            Tab(selected = !isLyricsTab, onClick = { isLyricsTab = false }, text = {
                Text(stringResource(R.string.queue), fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            })
            Tab(
                selected = isLyricsTab,
                onClick = { isLyricsTab = true },
                text = ComposableSingletonsSongDetailQueueDragHandle.queueLyricsLabel
            )
        }
        Box(Modifier.fillMaxWidth().weight(1f)) {
            if (isLyricsTab) LyricsTab(detailState) else QueueList(mainState.queue, song, onEvent)
        }
    }
}

@Composable
private fun CoverArtPager(song: Song, queue: List<Song>, onEvent: (MainEvent) -> Unit, modifier: Modifier) {
    // Pages are queue positions. The index is -1 when the song is not in the queue, and the pager
    // then starts at page 0. An empty queue still gets one page.
    val songIndex = queue.indexOfFirst { it.mediaId == song.mediaId }
    val pagerState = rememberPagerState(initialPage = songIndex.coerceAtLeast(0)) { queue.size.coerceAtLeast(1) }
    // the page of the playing song: a settled page different from it is a swipe
    val currentPage = remember { mutableIntStateOf(songIndex.coerceAtLeast(0)) }
    // Lets the long-running collector below call the latest onEvent without being restarted.
    val currentOnEvent by rememberUpdatedState(onEvent)

    // When the player moves to another queue position, currentPage is set before the pager jumps
    // without animation. The collector then sees that page as the playing one rather than a swipe.
    // An index of -1, or one at or past the page count, is ignored.
    LaunchedEffect(songIndex, queue.size) {
        if (songIndex in 0 until pagerState.pageCount) {
            currentPage.intValue = songIndex
            if (pagerState.currentPage != songIndex) pagerState.scrollToPage(songIndex)
        }
    }
    // Keyed on the pager state, so a single collector runs for the pager's lifetime. A swipe left
    // sends SkipNext and a swipe right sends PreviousSong.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }.collect(
            SongAlbumCoverArtPageCollector(
                onSwipeLeft = { currentOnEvent(MainEvent.SkipNext) },
                onSwipeRight = { currentOnEvent(MainEvent.PreviousSong) },
                currentPage = currentPage
            )
        )
    }
    // getOrNull falls back to the current song, which covers the single page shown for an empty
    // queue.
    HorizontalPager(pagerState, modifier) { page ->
        val pageSong = queue.getOrNull(page) ?: song
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
            ArtPlaceholder(
                pageSong.album.id.ifBlank { pageSong.mediaId },
                Modifier.fillMaxHeight().aspectRatio(1f, matchHeightConstraintsFirst = true),
                Icons.Filled.MusicNote
            )
        }
    }
}

@Composable
private fun ProgressSlider(mainState: MainState, onEvent: (MainEvent) -> Unit) {
    // While the thumb is dragged, dragValue holds its position and player progress is ignored, so
    // progress updates do not pull the thumb back. On release a single SeekTo is sent, and the
    // slider returns to following progress.
    var dragValue by remember { mutableStateOf<Float?>(null) }
    val value = dragValue ?: mainState.progress.coerceIn(0f, 1f)
    Slider(
        value = value,
        onValueChange = { dragValue = it },
        onValueChangeFinished = {
            dragValue?.let { onEvent(MainEvent.SeekTo(it)) }
            dragValue = null
        }
    )
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
        // The elapsed label follows the slider value, so it previews the target while dragging.
        // For example, 0.5 × 200000 ms gives 100000 ms, shown as 1:40.
        Text(formatTime((value * mainState.durationMs).toLong()), style = MaterialTheme.typography.bodySmall)
        Text(formatTime(mainState.durationMs), style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun LyricsTab(detailState: SongDetailState) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp)) {
        // Lyrics text wins over the spinner, so text already shown stays while the other source
        // still loads. "No lyrics" appears only after loading ends with nothing.
        when {
            detailState.lyrics.isNotBlank() -> Text(detailState.lyrics, style = MaterialTheme.typography.bodyLarge)
            detailState.isLoadingLyrics -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            else -> Text("No lyrics", Modifier.align(Alignment.CenterHorizontally))
        }
        // The plugin description and similar artists show under the lyrics, each only when it is
        // not empty.
        detailState.songInfo?.description?.takeIf { it.isNotBlank() }?.let { LyricsTabSection("About", it) }
        if (detailState.recommendedArtists.isNotEmpty()) {
            LyricsTabSection("Similar artists", detailState.recommendedArtists.joinToString { it.name })
        }
    }
}

@Composable
private fun LyricsTabSection(title: String, text: String) {
    Text(title, Modifier.padding(top = 16.dp), fontWeight = FontWeight.Bold)
    Text(text, style = MaterialTheme.typography.bodyMedium)
}

/**
 * Drops partial seconds and clamps negatives to 0, and minutes never roll into hours. For example,
 * 125999 ms gives 2:05, and 3725000 ms gives 62:05.
 */
private fun formatTime(ms: Long) = (ms / 1000).coerceAtLeast(0).let { "%d:%02d".format(it / 60, it % 60) }
