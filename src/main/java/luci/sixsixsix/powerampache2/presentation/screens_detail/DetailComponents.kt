/*
 * Shared pieces for the detail screens. One is a composable extension that reads the main view
 * model's state with lifecycle awareness. The other is a top app bar with a back arrow and
 * caller-supplied actions.
 */
package luci.sixsixsix.powerampache2.presentation.screens_detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainState
import luci.sixsixsix.powerampache2.presentation.screens.main.viewmodel.MainViewModel

/** The main view model's state (current song, queue, progress) for the screens that show it. */
@Composable
internal fun MainViewModel.collectMainState(): MainState = state.collectAsStateWithLifecycle().value

/**
 * TopAppBar is marked experimental in Material 3, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DetailTopBar(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // A long title is cut to one line with an ellipsis. The actions render in a row at the end of
    // the bar, and the default adds none.
    TopAppBar(
        title = { Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The auto-mirrored arrow flips to point the other way in right-to-left layouts.
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        },
        actions = actions
    )
}
