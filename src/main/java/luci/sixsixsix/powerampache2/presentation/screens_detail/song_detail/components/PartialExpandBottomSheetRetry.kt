/*
 * Makes one partialExpand call on this scaffold's bottom sheet and suspends until that animation
 * finishes or is cancelled.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components

import androidx.compose.material3.BottomSheetScaffoldState

internal suspend fun BottomSheetScaffoldState.partialExpandBottomSheetRetry() {
    bottomSheetState.partialExpand()
}
