package luci.sixsixsix.powerampache2.presentation.screens_detail.song_detail.components

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import luci.sixsixsix.powerampache2.R

internal const val SONG_DETAIL_TAB_QUEUE = 0
internal const val SONG_DETAIL_TAB_LYRICS = 1

/** The Queue / Lyrics tabs under the player controls. */
@Composable
internal fun SongDetailQueueDragHandle(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    TabRow(
        selectedTabIndex = selectedTab,
        modifier = modifier,
        indicator = ComposableSingletonsSongDetailQueueDragHandle.queueDragHandleIndicator
    ) {
        Tab(
            selected = selectedTab == SONG_DETAIL_TAB_QUEUE,
            onClick = { onTabSelected(SONG_DETAIL_TAB_QUEUE) },
            text = {
                Text(
                    text = stringResource(R.string.queue),
                    fontSize = 15.sp,
                    fontWeight = if (selectedTab == SONG_DETAIL_TAB_QUEUE) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1
                )
            }
        )
        Tab(
            selected = selectedTab == SONG_DETAIL_TAB_LYRICS,
            onClick = { onTabSelected(SONG_DETAIL_TAB_LYRICS) },
            text = ComposableSingletonsSongDetailQueueDragHandle.queueLyricsLabel
        )
    }
}
