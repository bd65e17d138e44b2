/*
 * Draws the collapsed player: a progress bar above a row with cover art, title and artist, and
 * previous, play-or-pause and next buttons. It holds no state of its own, because the caller
 * passes the song, play state and progress. Each button sends a MainEvent through onEvent, and a
 * tap anywhere else on the player calls onClick.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import luci.sixsixsix.powerampache2.domain.models.Song
import luci.sixsixsix.powerampache2.presentation.common.ArtPlaceholder
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainEvent

/** The peek of the song detail sheet; a tap opens it. */
@Composable
internal fun MiniPlayer(
    song: Song,
    isPlaying: Boolean,
    progress: Float,
    onEvent: (MainEvent) -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The clickable covers the whole column, so taps outside the buttons open the sheet. The test
    // tag lets UI tests find the player.
    Column(modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceContainer).clickable { onClick() }.testTag("mini_player")) {
        // Progress is a fraction, and out-of-range values are clamped, so 1.2 draws as 1 and -0.1
        // as 0.
        LinearProgressIndicator(progress = { progress.coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
        Row(
            Modifier.fillMaxWidth().padding(8.dp, 6.dp),
            Arrangement.spacedBy(8.dp),
            Alignment.CenterVertically
        ) {
            // With a blank album id the song's mediaId becomes the art key, so songs without an
            // album still pass a non-blank key.
            ArtPlaceholder(song.album.id.ifBlank { song.mediaId }, Modifier.size(44.dp), Icons.Filled.MusicNote)
            // weight(1f) gives the text the width left after the fixed-size art and buttons.
            // Ellipsis then cuts long names to one line.
            Column(Modifier.weight(1f)) {
                val ellipsis = TextOverflow.Ellipsis
                Text(song.title, maxLines = 1, overflow = ellipsis, fontWeight = FontWeight.SemiBold)
                Text(song.artist.name, maxLines = 1, overflow = ellipsis, style = MaterialTheme.typography.bodySmall)
            }
            IconButton({ onEvent(MainEvent.SkipPrevious) }, content = ComposableSingletonsMiniPlayer.skipPreviousIcon)
            IconButton({ onEvent(MainEvent.PlayPauseCurrent) }) {
                // The icon and its description follow isPlaying, while the event sent is the same
                // toggle in both cases.
                Icon(if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, if (isPlaying) "Pause" else "Play")
            }
            IconButton({ onEvent(MainEvent.SkipNext) }, content = ComposableSingletonsMiniPlayer.skipNextIcon)
        }
    }
}
