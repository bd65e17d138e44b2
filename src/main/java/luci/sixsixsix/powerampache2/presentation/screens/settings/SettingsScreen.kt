package luci.sixsixsix.powerampache2.presentation.screens.settings

import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.destinations.AboutScreenContentDestination
import luci.sixsixsix.powerampache2.presentation.destinations.AmpacheUserPreferencesScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.DebugLogsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PluginsScreenDestination

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    navigator: DestinationsNavigator,
    settingsViewModel: SettingsViewModel
) {
    val localSettings by settingsViewModel.localSettingsStateFlow.collectAsStateWithLifecycle()
    val playerSettings by settingsViewModel.playerSettingsStateFlow.collectAsStateWithLifecycle()
    val user by settingsViewModel.userStateFlow.collectAsStateWithLifecycle()
    val serverInfo by settingsViewModel.serverInfoStateFlow.collectAsStateWithLifecycle()
    val endTimeStr by settingsViewModel.sleepTimerEndTimeStateFlow.collectAsStateWithLifecycle()
    val waitSongEnd by settingsViewModel.sleepTimerWaitSongEndStateFlow.collectAsStateWithLifecycle()
    val isDeletingDownloads by settingsViewModel.isDeletingDownloadsStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val versionInfo = remember { appVersionInfo(context) }
    val buffers = playerSettings.bufferSettings
    val onEvent = settingsViewModel::onEvent

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = {
                    IconButton(onClick = { navigator.navigateUp() }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { paddingValues ->
        SettingsScreenContent(
            userState = user,
            serverInfo = serverInfo,
            versionInfo = versionInfo,
            remoteLoggingEnabled = localSettings.enableRemoteLogging,
            hideDonationButtons = localSettings.hideDonationButton,
            isNormalizeVolumeEnabled = localSettings.isNormalizeVolumeEnabled,
            isMonoAudioEnabled = localSettings.isMonoAudioEnabled,
            isSmartDownloadsEnabled = localSettings.smartDownloadEnabled,
            isAutoCheckUpdatesEnabled = localSettings.enableAutoUpdates,
            isOfflineModeEnabled = localSettings.isOfflineModeEnabled,
            isDownloadAfterPlayEnabled = localSettings.saveSongAfterPlayback,
            isDownloadFavouriteAfterPlayEnabled = localSettings.saveFavouriteSongAfterPlayback,
            isDownloadSdCard = localSettings.isDownloadsSdCard,
            powerAmpTheme = localSettings.theme,
            streamingQuality = localSettings.streamingQuality,
            backBuffer = buffers.backBuffer,
            minBuffer = buffers.minBuffer,
            maxBuffer = buffers.maxBuffer,
            cache = buffers.cache,
            bufferForPlayback = buffers.bufferForPlayback,
            bufferForPlaybackAfterRebuffer = buffers.bufferForPlaybackAfterRebuffer,
            isUseOkHttpPlayer = buffers.isUseOkHttpPlayer,
            targetBufferBytes = buffers.targetBufferBytes,
            sleepTimerMins = localSettings.sleepTimerMinutes.toInt(),
            endTimeStr = endTimeStr,
            sleepTimerWaitSongEnd = waitSongEnd,
            isPrioritizeTimeOverSizeThresholds = buffers.isPrioritizeTimeOverSizeThresholds,
            currentFolderUriStr = playerSettings.customDownloadLocation?.toString(),
            onThemeChange = { onEvent(SettingsEvent.OnThemeChange(it)) },
            onStreamingQualityChange = { onEvent(SettingsEvent.OnStreamingQualityChange(it)) },
            onRemoteLoggingChange = { onEvent(SettingsEvent.OnRemoteLoggingChange(it)) },
            onHideDonationButtonsChange = { onEvent(SettingsEvent.OnHideDonationButtonsChange(it)) },
            onNormalizeVolumeChange = { onEvent(SettingsEvent.OnNormalizeVolumeChange(it)) },
            onMonoAudioChange = { onEvent(SettingsEvent.OnMonoAudioChange(it)) },
            onSmartDownloadsChange = { onEvent(SettingsEvent.OnSmartDownloadsChange(it)) },
            onAutoCheckUpdatesChange = { onEvent(SettingsEvent.OnAutoCheckUpdatesChange(it)) },
            onOfflineModeChange = { onEvent(SettingsEvent.OnOfflineModeChange(it)) },
            onDownloadAfterPlayChange = { onEvent(SettingsEvent.OnDownloadAfterPlayChange(it)) },
            onDownloadFavouriteAfterPlayChange = { onEvent(SettingsEvent.OnDownloadFavouriteAfterPlayChange(it)) },
            onDownloadSdCardChange = { onEvent(SettingsEvent.OnDownloadSdCardChange(it)) },
            onChooseCustomDirDownloads = { onEvent(SettingsEvent.OnChooseCustomDirDownloads(it)) },
            onClearCustomDirDownloads = { onEvent(SettingsEvent.OnClearCustomDirDownloads) },
            onBackBufferChange = { onEvent(SettingsEvent.OnBackBufferChange(it)) },
            onMinBufferChange = { onEvent(SettingsEvent.OnMinBufferChange(it)) },
            onMaxBufferChange = { onEvent(SettingsEvent.OnMaxBufferChange(it)) },
            onCacheChange = { onEvent(SettingsEvent.OnCacheChange(it)) },
            onBufferForPlaybackChange = { onEvent(SettingsEvent.OnBufferForPlaybackChange(it)) },
            onBufferForPlaybackAfterRebufferChange = { onEvent(SettingsEvent.OnBufferForPlaybackAfterRebufferChange(it)) },
            onUseOkHttpPlayerChange = { onEvent(SettingsEvent.OnUseOkHttpPlayerChange(it)) },
            onTargetBufferBytesChange = { onEvent(SettingsEvent.OnTargetBufferBytesChange(it)) },
            onPrioritizeTimeOverSizeThresholdsChange = {
                onEvent(SettingsEvent.OnPrioritizeTimeOverSizeThresholdsChange(it))
            },
            onResetPlayerSettingsClick = { onEvent(SettingsEvent.OnResetPlayerSettings) },
            onKillAppClick = { onEvent(SettingsEvent.OnKillApp) },
            onSleepTimerMinsChange = { onEvent(SettingsEvent.OnSleepTimerMinsChange(it)) },
            onSleepTimerWaitSongEndChange = { onEvent(SettingsEvent.OnSleepTimerWaitSongEndChange(it)) },
            onSleepTimerCancel = { onEvent(SettingsEvent.OnSleepTimerCancel) },
            onDeleteDownloadsClick = { onEvent(SettingsEvent.OnDeleteDownloads) },
            onDebugLogsClick = { navigator.navigate(DebugLogsScreenDestination()) },
            onAmpachePreferencesClick = { navigator.navigate(AmpacheUserPreferencesScreenDestination()) },
            onPluginsClick = { navigator.navigate(PluginsScreenDestination()) },
            onAboutClick = {
                navigator.navigate(
                    AboutScreenContentDestination(
                        versionInfo = versionInfo,
                        serverInfo = serverInfo,
                        userState = user
                    )
                )
            },
            modifier = Modifier.padding(paddingValues),
            isDeletingDownloads = isDeletingDownloads
        )
    }
}

/** "versionName (versionCode)" of this app, as the package manager has it. */
internal fun appVersionInfo(context: Context): String = try {
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else {
        @Suppress("DEPRECATION")
        info.versionCode.toLong()
    }
    "${info.versionName ?: "-"} ($code)"
} catch (e: Exception) {
    "-"
}
