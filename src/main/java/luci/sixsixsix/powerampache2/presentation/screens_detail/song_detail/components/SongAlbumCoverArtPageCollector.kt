/*
 * Turns emitted page indexes into swipe callbacks by comparing each new index with the stored
 * current page, then saving the new index.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components

import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.flow.FlowCollector

internal class SongAlbumCoverArtPageCollector(
  private val onSwipeLeft: () -> Unit,
  private val onSwipeRight: () -> Unit,
  private val currentPage: MutableIntState
) : FlowCollector<Int> {
  override suspend fun emit(value: Int) {
    // With 2 stored, an emitted 3 calls onSwipeLeft, 1 calls onSwipeRight, and 2 calls neither;
    // callbacks still see the old page.
    if (value > currentPage.intValue) onSwipeLeft() else if (value < currentPage.intValue) onSwipeRight()
    currentPage.intValue = value
  }
}
