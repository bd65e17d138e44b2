/*
 * Lays out the top of a detail page. On the left is a placeholder art tile built from a seed
 * string and an icon. On the right is a column with the title, a caller-supplied subtitle
 * composable, the text lines and an optional play button.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import luci.sixsixsix.powerampache2.presentation.common.ArtPlaceholder

/** Art beside the title, [subtitle], the non-blank [lines] and a play button when [onPlay] is given. */
@Composable
internal fun DetailHeader(
    seed: String,
    icon: ImageVector,
    title: String,
    lines: List<String>,
    onPlay: (() -> Unit)? = null,
    canPlay: Boolean = true,
    subtitle: @Composable () -> Unit = {}
) {
    // Children are 16 dp apart and centred vertically, so a short text column sits level with the
    // middle of the 120 dp art.
    Row(Modifier.fillMaxWidth().padding(16.dp), Arrangement.spacedBy(16.dp), Alignment.CenterVertically) {
        // The seed and icon go to ArtPlaceholder unchanged. The callers shown here pass the album
        // or artist id as the seed.
        ArtPlaceholder(seed, Modifier.size(120.dp), icon)
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, style = MaterialTheme.typography.titleLarge)
            subtitle()
            // Blank lines are dropped, so callers can pass strings that may come out empty without
            // leaving gaps. An example is a genre list that joins to an empty string.
            lines.filter { it.isNotBlank() }.forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
            // A null onPlay removes the button entirely, while canPlay false only disables it, so
            // the layout stays the same while songs load.
            if (onPlay != null) {
                Button(onClick = onPlay, enabled = canPlay) {
                    // The description is null because the "Play" text beside the icon already
                    // names the action.
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                    Text("Play")
                }
            }
        }
    }
}
