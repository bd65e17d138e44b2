/*
 * Shows debug log lines from the settings view model's flow, drawn in reverse of their stored
 * order, with top-bar actions to copy them, clear them and open the test screen. The list is
 * collected with the lifecycle, so the screen recomposes whenever the flow emits a new list. Copy
 * and clear are enabled only while that list is non-empty. Clearing goes straight to DebugLogs
 * rather than through the view model.
 */
package luci.sixsixsix.powerampache2.presentation.screens.settings.subscreens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.common.DebugLogs
import luci.sixsixsix.powerampache2.presentation.destinations.TestScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar

/** The app's recent errors, newest first, with buttons to copy them all and to clear them, and the test screen. */
@Composable
fun DebugLogsScreen(navigator: DestinationsNavigator, settingsViewModel: SettingsViewModel) {
    val logs by settingsViewModel.debugLogsStateFlow.collectAsStateWithLifecycle()
    // Read during composition because a CompositionLocal's current value cannot be read from
    // inside the click lambda.
    val clipboardManager = LocalClipboardManager.current
    Scaffold(topBar = {
        DetailTopBar(title = "Debug logs", onBack = { navigator.navigateUp() }) {
            // One flag shared by copy and clear, so both turn on together when the first line
            // arrives and off again when the list empties.
            val enabled = logs.isNotEmpty()
            // Copies the lines in stored order, which is the reverse of the order on screen,
            // joined one per line. An entry that contains line breaks spans several lines in the
            // copied text.
            IconButton({ clipboardManager.setText(AnnotatedString(logs.joinToString("\n"))) }, enabled = enabled) {
                Icon(Icons.Outlined.ContentCopy, contentDescription = "Copy logs")
            }
            // Always enabled, whether or not any logs exist.
            IconButton(onClick = { navigator.navigate(TestScreenDestination) }) {
                Icon(Icons.Outlined.BugReport, contentDescription = "Test screen")
            }
            // Calls DebugLogs.clear directly. The list on screen changes only when
            // debugLogsStateFlow emits afterwards.
            IconButton(onClick = DebugLogs::clear, enabled = enabled) {
                Icon(Icons.Outlined.Delete, contentDescription = "Clear logs")
            }
        }
    }) { paddingValues ->
        val modifier = Modifier.padding(paddingValues).fillMaxSize()
        // With no logs, a centred message replaces the LazyColumn. Both fill the area inside the
        // scaffold padding.
        if (logs.isEmpty()) {
            Box(modifier, contentAlignment = Alignment.Center) { Text("No errors logged") }
        } else LazyColumn(modifier) {
            // asReversed returns a reversed view without copying, so the last stored line is drawn
            // first. Items are keyed by position.
            items(logs.asReversed()) { line ->
                Text(line, Modifier.padding(12.dp, 6.dp), fontFamily = FontFamily.Monospace, fontSize = 12.sp)
                HorizontalDivider()
            }
        }
    }
}
