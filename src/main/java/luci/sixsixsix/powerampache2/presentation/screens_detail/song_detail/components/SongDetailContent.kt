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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainState
import luci.sixsixsix.powerampache2.presentation.screens.queue.QueueList
import luci.sixsixsix.powerampache2.presentation.screens_detail.ArtPlaceholder
import luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.SongDetailState

/**
 * The open song detail sheet: the queue's covers in a pager (a swipe plays the next or previous
 * song), title and artist, the progress slider, the controls, and the Queue / Lyrics tabs.
 */
@Composable
internal fun SongDetailContent(
    song: Song,
    mainState: MainState,
    detailState: SongDetailState,
    onEvent: (MainEvent) -> Unit,
    onCollapse: () -> Unit,
    onCastClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    var selectedTab by rememberSaveable { mutableIntStateOf(SONG_DETAIL_TAB_QUEUE) }
    Column(modifier = modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onCollapse) {
                Icon(imageVector = Icons.Filled.KeyboardArrowDown, contentDescription = "Close")
            }
            Text(
                text = song.album.name,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelLarge
            )
            if (detailState.isChromecastPluginInstalled) {
                IconButton(onClick = onCastClick, content = ComposableSingletonsSongDetailContent.castIcon)
            } else {
                Spacer(modifier = Modifier.size(48.dp))
            }
        }
        CoverArtPager(
            song = song,
            queue = mainState.queue,
            onEvent = onEvent,
            modifier = Modifier.fillMaxWidth().weight(1f)
        )
        Text(
            text = song.title,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(text = song.artist.name, maxLines = 1, overflow = TextOverflow.Ellipsis, color = MaterialTheme.colorScheme.primary)
        ProgressSlider(mainState = mainState, onEvent = onEvent)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { onEvent(MainEvent.Favourite(song)) }) {
                Icon(
                    imageVector = if (song.flag == 1) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = "Favourite"
                )
            }
            IconButton(onClick = { onEvent(MainEvent.SkipPrevious) }) {
                Icon(imageVector = Icons.Filled.SkipPrevious, contentDescription = "SkipPrevious", modifier = Modifier.size(36.dp))
            }
            if (mainState.isBuffering) {
                CircularProgressIndicator(modifier = Modifier.size(56.dp))
            } else {
                IconButton(onClick = { onEvent(MainEvent.PlayPauseCurrent) }, modifier = Modifier.size(64.dp)) {
                    Icon(
                        imageVector = if (mainState.isPlaying) Icons.Filled.PauseCircle else Icons.Filled.PlayCircle,
                        contentDescription = if (mainState.isPlaying) "Pause" else "Play",
                        modifier = Modifier.size(60.dp)
                    )
                }
            }
            IconButton(onClick = { onEvent(MainEvent.SkipNext) }) {
                Icon(imageVector = Icons.Filled.SkipNext, contentDescription = "SkipNext", modifier = Modifier.size(36.dp))
            }
            IconButton(onClick = { onEvent(MainEvent.DownloadSong(song)) }) {
                Icon(imageVector = Icons.Filled.Download, contentDescription = "Download")
            }
        }
        SongDetailQueueDragHandle(selectedTab = selectedTab, onTabSelected = { selectedTab = it })
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            when (selectedTab) {
                SONG_DETAIL_TAB_QUEUE -> QueueList(queue = mainState.queue, currentSong = song, onEvent = onEvent)
                else -> LyricsTab(detailState = detailState)
            }
        }
    }
}

@Composable
private fun CoverArtPager(song: Song, queue: List<Song>, onEvent: (MainEvent) -> Unit, modifier: Modifier) {
    val songIndex = queue.indexOfFirst { it.mediaId == song.mediaId }
    val pagerState = rememberPagerState(initialPage = songIndex.coerceAtLeast(0)) { queue.size.coerceAtLeast(1) }
    // the page of the playing song: a settled page different from it is a swipe
    val currentPage = remember { mutableIntStateOf(songIndex.coerceAtLeast(0)) }
    val currentOnEvent by rememberUpdatedState(onEvent)

    LaunchedEffect(songIndex, queue.size) {
        if (songIndex in 0 until pagerState.pageCount) {
            currentPage.intValue = songIndex
            if (pagerState.currentPage != songIndex) pagerState.scrollToPage(songIndex)
        }
    }
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }.collect(
            SongAlbumCoverArtPageCollector(
                onSwipeLeft = { currentOnEvent(MainEvent.SkipNext) },
                onSwipeRight = { currentOnEvent(MainEvent.SkipPrevious) },
                currentPage = currentPage
            )
        )
    }
    HorizontalPager(state = pagerState, modifier = modifier) { page ->
        val pageSong = queue.getOrNull(page) ?: song
        Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
            ArtPlaceholder(
                seed = pageSong.album.id.ifBlank { pageSong.mediaId },
                modifier = Modifier.fillMaxHeight().aspectRatio(1f, matchHeightConstraintsFirst = true),
                icon = Icons.Filled.MusicNote
            )
        }
    }
}

@Composable
private fun ProgressSlider(mainState: MainState, onEvent: (MainEvent) -> Unit) {
    var dragValue by remember { mutableStateOf<Float?>(null) }
    val value = dragValue ?: mainState.progress.coerceIn(0f, 1f)
    Column(modifier = Modifier.fillMaxWidth()) {
        Slider(
            value = value,
            onValueChange = { dragValue = it },
            onValueChangeFinished = {
                dragValue?.let { onEvent(MainEvent.SeekTo(it)) }
                dragValue = null
            }
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(text = formatTime((value * mainState.durationMs).toLong()), style = MaterialTheme.typography.bodySmall)
            Text(text = formatTime(mainState.durationMs), style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
private fun LyricsTab(detailState: SongDetailState) {
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp)) {
        when {
            detailState.lyrics.isNotBlank() -> Text(text = detailState.lyrics, style = MaterialTheme.typography.bodyLarge)
            detailState.isLoadingLyrics -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            else -> Text(text = "No lyrics", modifier = Modifier.align(Alignment.CenterHorizontally))
        }
        detailState.songInfo?.description?.takeIf { it.isNotBlank() }?.let { info ->
            Text(text = "About", fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 16.dp))
            Text(text = info, style = MaterialTheme.typography.bodyMedium)
        }
        if (detailState.recommendedArtists.isNotEmpty()) {
            Text(text = "Similar artists", fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 16.dp))
            Text(text = detailState.recommendedArtists.joinToString { it.name }, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

private fun formatTime(ms: Long): String {
    val totalSeconds = (ms / 1000).coerceAtLeast(0)
    return "%d:%02d".format(totalSeconds / 60, totalSeconds % 60)
}
