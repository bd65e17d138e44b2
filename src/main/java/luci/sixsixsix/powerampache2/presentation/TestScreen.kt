/*
 * Shows a screen with a top bar and one full-width button per entry in a fixed
 * label-to-destination list. Tapping a button pushes that destination onto the navigator, and the
 * top bar's back action pops this screen. To add a shortcut, add a pair to the list; its
 * destination must also be registered in NavGraphs.root or navigating to it fails.
 */
package luci.sixsixsix.powerampache2.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.destinations.DebugLogsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.NotificationsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.OfflineSongsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PluginsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.QueueScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar

/** A developer screen: buttons that open a few screens directly. */
@Composable
fun TestScreen(navigator: DestinationsNavigator) {
    // navigateUp returns to whatever screen opened this one; the scaffold's padding is applied
    // before the 16 dp inset so the buttons start below the top bar.
    Scaffold(topBar = { DetailTopBar(title = "Test", onBack = { navigator.navigateUp() }) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), Arrangement.spacedBy(8.dp)) {
            // The order of the pairs is the top-to-bottom order of the buttons; the label is only
            // button text and plays no part in navigation.
            listOf(
                "Queue" to QueueScreenDestination,
                "Offline songs" to OfflineSongsScreenDestination,
                "Notifications" to NotificationsScreenDestination,
                "Plugins" to PluginsScreenDestination,
                "Debug logs" to DebugLogsScreenDestination
            ).forEach { (label, direction) ->
                Button(onClick = { navigator.navigate(direction) }, modifier = Modifier.fillMaxWidth()) { Text(label) }
            }
        }
    }
}
