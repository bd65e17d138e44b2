package luci.sixsixsix.powerampache2.presentation.screens.plugins

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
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
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsEvent
import luci.sixsixsix.powerampache2.presentation.screens.settings.SettingsViewModel

/**
 * The four plugin apps and whether each is installed (checked again each time the screen resumes).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PluginsScreen(
    navigator: DestinationsNavigator,
    settingsVM: SettingsViewModel
) {
    val plugins by settingsVM.pluginsStateFlow.collectAsStateWithLifecycle()
    LifecycleResumeEffect(settingsVM) {
        settingsVM.onEvent(SettingsEvent.OnRefreshPlugins)
        onPauseOrDispose { }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Plugins") },
                navigationIcon = {
                    IconButton(onClick = { navigator.navigateUp() }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            PluginRow(
                name = "Lyrics plugin",
                description = "Shows the lyrics of the playing song",
                packageName = PluginConstants.LYRICS_PLUGIN_PACKAGE,
                isInstalled = plugins.isLyricsPluginInstalled
            )
            PluginRow(
                name = "Info plugin",
                description = "Shows information about songs and artists",
                packageName = PluginConstants.INFO_PLUGIN_PACKAGE,
                isInstalled = plugins.isInfoPluginInstalled
            )
            PluginRow(
                name = "Chromecast plugin",
                description = "Plays your music on a Chromecast",
                packageName = PluginConstants.CHROMECAST_PLUGIN_PACKAGE,
                isInstalled = plugins.isChromecastPluginInstalled
            )
            PluginRow(
                name = "Android Auto plugin",
                description = "Your albums and playlists in Android Auto",
                packageName = PluginConstants.AUTO_PLUGIN_PACKAGE,
                isInstalled = plugins.isAutoPluginInstalled
            )
        }
    }
}

@Composable
private fun PluginRow(name: String, description: String, packageName: String, isInstalled: Boolean) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = name, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Text(text = description, fontSize = 14.sp)
                Text(text = packageName, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Spacer(Modifier.width(10.dp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    imageVector = if (isInstalled) Icons.Outlined.CheckCircle else Icons.Outlined.Circle,
                    contentDescription = null,
                    tint = if (isInstalled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
                )
                Text(text = if (isInstalled) "Installed" else "Not installed", fontSize = 12.sp)
            }
        }
    }
}
