/*
 * Holds one shared composable lambda that draws the default (filled) cast icon, so callers reuse a
 * single instance instead of building one per composition.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSongDetailContent {
  internal val castIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Cast, contentDescription = "Cast")
  }
}
