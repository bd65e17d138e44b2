/*
 * Connects SettingsViewModel to the stateless SettingsScreenContent. Each view-model flow is
 * collected with collectAsStateWithLifecycle and passed as a plain argument, and each change
 * callback is routed back. Most app settings are written through updateSettings with a function
 * that copies LocalSettings with one field changed. Buffer values and the sleep-timer "wait for
 * song end" flag go straight to SharedPreferencesManager setters instead. The navigation callbacks
 * push the debug-log, server-preference, plugin and about destinations, and the about one carries
 * the version, server info and user current at the moment of the tap.
 */
package luci.sixsixsix.powerampache2.presentation.screens.settings

import android.content.Context
import android.os.Process
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import luci.sixsixsix.powerampache2.presentation.destinations.AboutScreenContentDestination
import luci.sixsixsix.powerampache2.presentation.destinations.AmpacheUserPreferencesScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.DebugLogsScreenDestination
import luci.sixsixsix.powerampache2.presentation.destinations.PluginsScreenDestination
import luci.sixsixsix.powerampache2.presentation.screens_detail.DetailTopBar

@Composable
fun SettingsScreen(navigator: DestinationsNavigator, settingsViewModel: SettingsViewModel) {
    val vm = settingsViewModel
    // Until the repository emits, s holds LocalSettings.defaultSettings(), because that is the
    // stateIn initial value in the view model.
    val s by vm.localSettingsStateFlow.collectAsStateWithLifecycle()
    val playerSettings by vm.playerSettingsStateFlow.collectAsStateWithLifecycle()
    val user by vm.userStateFlow.collectAsStateWithLifecycle()
    val serverInfo by vm.serverInfoStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // remember has no keys, so the package manager is queried once while this screen stays in the
    // composition, not on every recomposition.
    val versionInfo = remember { appVersionInfo(context) }
    // Buffer values come from the shared-preferences flow, not from LocalSettings, which is why
    // their setters below bypass updateSettings.
    val buffers = playerSettings.bufferSettings
    val prefs = vm.sharedPreferencesManager
    // set is a bound reference to updateSettings. Each lambda below passes a change function
    // rather than a finished object, so the view model applies it to the settings it reads under
    // its lock and not to the possibly stale s held here.
    val set = vm::updateSettings

    // Notes on a few arguments. sleepTimerMins is converted with toInt(). endTimeStr is null when
    // no timer runs, and the content then shows "Off". onClearCustomDirDownloads stores an empty
    // downloadRootUri, which playerSettingsStateFlow turns back into a null
    // customDownloadLocation, so the folder row returns to "The app's own storage".
    Scaffold(topBar = { DetailTopBar(title = "Settings", onBack = { navigator.navigateUp() }) }) { paddingValues ->
        SettingsScreenContent(
            userState = user,
            serverInfo = serverInfo,
            versionInfo = versionInfo,
            remoteLoggingEnabled = s.enableRemoteLogging,
            hideDonationButtons = s.hideDonationButton,
            isNormalizeVolumeEnabled = s.isNormalizeVolumeEnabled,
            isMonoAudioEnabled = s.isMonoAudioEnabled,
            isSmartDownloadsEnabled = s.smartDownloadEnabled,
            isAutoCheckUpdatesEnabled = s.enableAutoUpdates,
            isOfflineModeEnabled = s.isOfflineModeEnabled,
            isDownloadAfterPlayEnabled = s.saveSongAfterPlayback,
            isDownloadFavouriteAfterPlayEnabled = s.saveFavouriteSongAfterPlayback,
            isDownloadSdCard = s.isDownloadsSdCard,
            powerAmpTheme = s.theme,
            streamingQuality = s.streamingQuality,
            backBuffer = buffers.backBuffer,
            minBuffer = buffers.minBuffer,
            maxBuffer = buffers.maxBuffer,
            cache = buffers.cache,
            bufferForPlayback = buffers.bufferForPlayback,
            bufferForPlaybackAfterRebuffer = buffers.bufferForPlaybackAfterRebuffer,
            isUseOkHttpPlayer = buffers.isUseOkHttpPlayer,
            targetBufferBytes = buffers.targetBufferBytes,
            sleepTimerMins = s.sleepTimerMinutes.toInt(),
            endTimeStr = vm.sleepTimerEndTimeStateFlow.collectAsStateWithLifecycle().value,
            sleepTimerWaitSongEnd = vm.sleepTimerWaitSongEndStateFlow.collectAsStateWithLifecycle().value,
            isPrioritizeTimeOverSizeThresholds = buffers.isPrioritizeTimeOverSizeThresholds,
            currentFolderUriStr = playerSettings.customDownloadLocation?.toString(),
            onThemeChange = { v -> set { it.copy(theme = v) } },
            onStreamingQualityChange = { v -> set { it.copy(streamingQuality = v) } },
            onRemoteLoggingChange = { v -> set { it.copy(enableRemoteLogging = v) } },
            onHideDonationButtonsChange = { v -> set { it.copy(hideDonationButton = v) } },
            onNormalizeVolumeChange = { v -> set { it.copy(isNormalizeVolumeEnabled = v) } },
            onMonoAudioChange = { v -> set { it.copy(isMonoAudioEnabled = v) } },
            onSmartDownloadsChange = { v -> set { it.copy(smartDownloadEnabled = v) } },
            onAutoCheckUpdatesChange = { v -> set { it.copy(enableAutoUpdates = v) } },
            onOfflineModeChange = { v -> set { it.copy(isOfflineModeEnabled = v) } },
            onDownloadAfterPlayChange = { v -> set { it.copy(saveSongAfterPlayback = v) } },
            onDownloadFavouriteAfterPlayChange = { v -> set { it.copy(saveFavouriteSongAfterPlayback = v) } },
            onDownloadSdCardChange = { v -> set { it.copy(isDownloadsSdCard = v) } },
            onChooseCustomDirDownloads = { vm.onEvent(SettingsEvent.OnChooseCustomDirDownloads(it)) },
            onClearCustomDirDownloads = { set { it.copy(downloadRootUri = "") } },
            onBackBufferChange = prefs::setBackBuffer,
            onMinBufferChange = prefs::setMinBuffer,
            onMaxBufferChange = prefs::setMaxBuffer,
            onCacheChange = prefs::setCache,
            onBufferForPlaybackChange = prefs::setBufferForPlayback,
            onBufferForPlaybackAfterRebufferChange = prefs::setBufferForPlaybackAfterRebuffer,
            onUseOkHttpPlayerChange = prefs::setUseOkHttpPlayer,
            onTargetBufferBytesChange = prefs::setTargetBufferBytes,
            onPrioritizeTimeOverSizeThresholdsChange = prefs::setPrioritizeTimeOverSizeThresholds,
            onResetPlayerSettingsClick = prefs::resetPlayerBufferSettings,
            // the player reads its settings when it is built: ending the process applies them on the next start
            onKillAppClick = { Process.killProcess(Process.myPid()) },
            onSleepTimerMinsChange = vm::startSleepTimer,
            onSleepTimerWaitSongEndChange = prefs::setSleepTimerWaitSongEnd,
            onSleepTimerCancel = vm::cancelSleepTimer,
            onDeleteDownloadsClick = vm::deleteDownloads,
            onDebugLogsClick = { navigator.navigate(DebugLogsScreenDestination()) },
            onAmpachePreferencesClick = { navigator.navigate(AmpacheUserPreferencesScreenDestination()) },
            onPluginsClick = { navigator.navigate(PluginsScreenDestination()) },
            onAboutClick = { navigator.navigate(AboutScreenContentDestination(versionInfo, serverInfo, user)) },
            modifier = Modifier.padding(paddingValues),
            isDeletingDownloads = vm.isDeletingDownloadsStateFlow.collectAsStateWithLifecycle().value
        )
    }
}

/**
 * Builds "versionName (longVersionCode)"; for example, name 1.4 with code 140 gives "1.4 (140)". A
 * null versionName becomes "-", as in "- (140)". Any exception from the lookup yields just "-", so
 * the screen always gets a string.
 */
private fun appVersionInfo(context: Context) = try {
    // Flags 0 ask only for the basic package fields, which include the version name and code.
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    "${info.versionName ?: "-"} (${PackageInfoCompat.getLongVersionCode(info)})"
} catch (e: Exception) {
    "-"
}
