/*
 * Suspends while this scaffold's bottom sheet animates to partially expanded, so it must run in a
 * coroutine.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components

import androidx.compose.material3.BottomSheetScaffoldState

internal suspend fun BottomSheetScaffoldState.partialExpandBottomSheet() {
    bottomSheetState.partialExpand()
}
