/*
 * Shares composable lambdas for a tab row: an indicator slot that draws nothing and a centered,
 * semi-bold, single-line label styled from the current theme.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import luci.sixsixsix.powerampache2.R

internal object ComposableSingletonsSongDetailQueueDragHandle {
  // Tab indicator that draws nothing
  internal val queueDragHandleIndicator: @Composable (List<TabPosition>) -> Unit = { }

  /**
   * The text comes from resources and the color from MaterialTheme at composition time, so the
   * label follows the locale and the active color scheme.
   */
  internal val queueLyricsLabel: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.player_queue_lyrics),
      color = MaterialTheme.colorScheme.onSurface,
      fontSize = 15.sp,
      fontWeight = FontWeight.SemiBold,
      textAlign = TextAlign.Center,
      maxLines = 1
    )
  }
}
