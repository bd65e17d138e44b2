/*
 * Holds the item lambdas for the loading shimmer's lazy lists in one object, so each lambda is
 * built once. They take the LazyItemScope.(Int) form that lazy list items expect.
 */
package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared lazy-list item lambdas used by the loading shimmer screen.
 */
object ComposableSingletonsLoadingShimmerScreenKt {
  /**
   * The Int index is ignored, so every item draws an identical shimmer section.
   */
  internal val shimmerSection: @Composable LazyItemScope.(Int) -> Unit = {
      LoadingShimmerScreenSection()
  }

  /**
   * Each item draws a square placeholder tile followed by a 4dp spacer, which puts a gap after
   * every tile, the last one included.
   */
  internal val shimmerAlbumTile: @Composable LazyItemScope.(Int) -> Unit = {
      AlbumItemSquareLoading()

      Spacer(modifier = Modifier.width(4.dp))
  }
}
