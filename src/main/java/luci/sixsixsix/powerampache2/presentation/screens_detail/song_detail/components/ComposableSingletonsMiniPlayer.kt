/*
 * Holds two composable lambdas that draw the outlined skip-previous and skip-next icons; because
 * they live in an object, every caller reuses the same instances.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SkipNext
import androidx.compose.material.icons.outlined.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMiniPlayer {
  /**
   * The content descriptions are fixed text, not string resources.
   */
  internal val skipPreviousIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Outlined.SkipPrevious, contentDescription = "SkipPrevious")
  }

  internal val skipNextIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Outlined.SkipNext, contentDescription = "SkipNext")
  }
}
