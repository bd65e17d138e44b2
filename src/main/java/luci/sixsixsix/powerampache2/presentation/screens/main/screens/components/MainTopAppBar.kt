package luci.sixsixsix.powerampache2.presentation.screens.main.screens.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow

/**
 * The main screen's top bar: menu (opens the drawer), search (shows the search field in place of
 * the title), cast (only when [isCastVisible]), notifications, add the queue to a playlist, queue.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainTopAppBar(
    title: String,
    isSearchActive: Boolean,
    searchQuery: String,
    isCastVisible: Boolean,
    isPlaying: Boolean,
    isQueueEmpty: Boolean,
    onMenuClick: () -> Unit,
    onSearchClick: () -> Unit,
    onSearchQueryChange: (String) -> Unit,
    onCastClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onAddToPlaylistClick: () -> Unit,
    onQueueClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    TopAppBar(
        modifier = modifier,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surfaceContainer),
        title = {
            if (isSearchActive) {
                val focusRequester = remember { FocusRequester() }
                TextField(
                    value = searchQuery,
                    onValueChange = onSearchQueryChange,
                    placeholder = { Text("Search") },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .testTag("search_field")
                )
                LaunchedEffect(Unit) {
                    runCatching { focusRequester.requestFocus() }
                }
            } else {
                Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        },
        navigationIcon = {
            IconButton(
                onClick = onMenuClick,
                modifier = Modifier.testTag("topbar_menu"),
                content = `ComposableSingletons$MainContentTopAppBarKt`.`lambda$1517294644`
            )
        },
        actions = {
            IconButton(
                onClick = onSearchClick,
                modifier = Modifier.testTag("topbar_search"),
                content = `ComposableSingletons$MainContentTopAppBarKt`.`lambda$2077234023`
            )
            if (isCastVisible) {
                IconButton(
                    onClick = onCastClick,
                    modifier = Modifier.testTag("topbar_cast"),
                    content = `ComposableSingletons$MainContentTopAppBarKt`.`lambda$-1165145086`
                )
            }
            IconButton(
                onClick = onNotificationsClick,
                modifier = Modifier.testTag("topbar_notifications"),
                content = `ComposableSingletons$MainContentTopAppBarKt`.`lambda$88702271`
            )
            IconButton(
                onClick = onAddToPlaylistClick,
                enabled = !isQueueEmpty,
                modifier = Modifier.testTag("topbar_add_to_playlist"),
                content = `ComposableSingletons$MainContentTopAppBarKt`.`lambda$1418289975`
            )
            IconButton(
                onClick = onQueueClick,
                modifier = Modifier.testTag("topbar_queue"),
                // the play icon while something plays, the queue icon otherwise; both open the queue
                content = if (isPlaying) {
                    `ComposableSingletons$MainContentTopAppBarKt`.`lambda$1196378294`
                } else {
                    `ComposableSingletons$MainContentTopAppBarKt`.`lambda$1640201656`
                }
            )
        }
    )
}
