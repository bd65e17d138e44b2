/*
 * Lists the four plugin apps as cards showing name, description, package name and an installed
 * label. Install status comes from SettingsViewModel's pluginsStateFlow. refreshPlugins is called
 * each time the screen resumes, so installing or removing a plugin elsewhere shows up on return.
 * Nothing here launches or installs a plugin; the screen only displays status.
 */
package luci.sixsixsix.powerampache2.presentation.screens.plugins

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.domain.common.PluginConstants
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar

/** The plugin apps and whether each is installed (checked again whenever the screen resumes). */
@Composable
fun PluginsScreen(navigator: DestinationsNavigator, settingsVM: SettingsViewModel) {
    // Collection pauses while the screen is below STARTED, so updates are only applied while it is
    // visible.
    val plugins by settingsVM.pluginsStateFlow.collectAsStateWithLifecycle()
    // The effect body runs on every ON_RESUME, not only on first composition. onPauseOrDispose is
    // required by the API and has nothing to undo here.
    LifecycleResumeEffect(settingsVM) {
        settingsVM.refreshPlugins()
        onPauseOrDispose { }
    }
    Scaffold(topBar = { DetailTopBar(title = "Plugins", onBack = { navigator.navigateUp() }) }) { paddingValues ->
        Column(
            Modifier.padding(paddingValues).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each card reads its own flag from the same plugins state, and the package names come
            // from PluginConstants.
            PluginRow(
                "Lyrics plugin",
                "Shows the lyrics of the playing song",
                PluginConstants.LYRICS_PLUGIN_PACKAGE,
                plugins.isLyricsPluginInstalled
            )
            PluginRow(
                "Info plugin",
                "Shows information about songs and artists",
                PluginConstants.INFO_PLUGIN_PACKAGE,
                plugins.isInfoPluginInstalled
            )
            PluginRow(
                "Chromecast plugin",
                "Plays your music on a Chromecast",
                PluginConstants.CHROMECAST_PLUGIN_PACKAGE,
                plugins.isChromecastPluginInstalled
            )
            PluginRow(
                "Android Auto plugin",
                "Your albums and playlists in Android Auto",
                PluginConstants.AUTO_PLUGIN_PACKAGE,
                plugins.isAutoPluginInstalled
            )
        }
    }
}

@Composable
private fun PluginRow(name: String, description: String, packageName: String, isInstalled: Boolean) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(14.dp), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
            // weight(1f) gives the text column all the remaining width, so the status label keeps
            // its natural size at the end of the row.
            Column(Modifier.weight(1f)) {
                Text(name, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Text(description, fontSize = 14.sp)
                Text(packageName, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // The label colour follows the same flag as its text: primary when installed, outline
            // otherwise.
            Text(
                if (isInstalled) "Installed" else "Not installed",
                color = if (isInstalled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
                fontSize = 12.sp
            )
        }
    }
}
