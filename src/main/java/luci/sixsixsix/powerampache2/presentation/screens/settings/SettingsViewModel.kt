/*
 * Holds the settings screen's state and applies its changes. Local settings come from the
 * repository as an eagerly started StateFlow seeded with defaults. Player state combines the
 * buffer preferences with the download root taken from those settings. User, server, sleep-timer
 * and debug-log flows are passed on as they are or mapped. Writes go through updateSettings, which
 * reads, changes and saves under one mutex. Sleep-timer and delete actions run in viewModelScope.
 * Plugin flags are read synchronously at creation and again on refreshPlugins.
 */
package luci.sixsixsix.powerampache2.presentation.screens.settings

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import luci.sixsixsix.mrlog.L
import luci.sixsixsix.powerampache2.common.Resource
import luci.sixsixsix.powerampache2.domain.MusicRepository
import luci.sixsixsix.powerampache2.domain.SettingsRepository
import luci.sixsixsix.powerampache2.domain.SongsRepository
import luci.sixsixsix.powerampache2.domain.common.DebugLogs
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings
import luci.sixsixsix.powerampache2.domain.models.settings.PlayerBufferSettings
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsAutoPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsChromecastPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsInfoPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsLyricsPluginInstalledUseCase
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerEndTimestampFlow
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerResetUseCase
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerWaitSongEnd
import luci.sixsixsix.powerampache2.domain.utils.SharedPreferencesManager

/** [customDownloadLocation]: null for the app's own storage. */
data class PlayerSettingsState(
    val bufferSettings: PlayerBufferSettings = PlayerBufferSettings(),
    val customDownloadLocation: Uri? = null
)

/**
 * Each flag holds what its use case returned at the last readPlugins call. The false defaults are
 * not used in this view model, because readPlugins seeds the flow at creation.
 */
data class PluginsState(
    val isLyricsPluginInstalled: Boolean = false,
    val isInfoPluginInstalled: Boolean = false,
    val isChromecastPluginInstalled: Boolean = false,
    val isAutoPluginInstalled: Boolean = false
)

/**
 * With a single event type, the when in onEvent is exhaustive without an else branch.
 */
sealed interface SettingsEvent {
    /** The user picked [uri] as the download folder (its permission is already taken). */
    data class OnChooseCustomDirDownloads(val uri: Uri) : SettingsEvent
}

/**
 * musicRepository and sleepTimerWaitSongEnd are plain constructor parameters, read only by
 * property initialisers. sharedPreferencesManager is public because the screen binds its setters
 * directly.
 */
class SettingsViewModel(
    private val settingsRepository: SettingsRepository,
    musicRepository: MusicRepository,
    private val songsRepository: SongsRepository,
    val sharedPreferencesManager: SharedPreferencesManager,
    private val sleepTimerEndTimestampFlow: SleepTimerEndTimestampFlow,
    private val sleepTimerResetUseCase: SleepTimerResetUseCase,
    sleepTimerWaitSongEnd: SleepTimerWaitSongEnd,
    private val isLyricsPluginInstalled: IsLyricsPluginInstalledUseCase,
    private val isInfoPluginInstalled: IsInfoPluginInstalled,
    private val isChromecastPluginInstalled: IsChromecastPluginInstalled,
    private val isAutoPluginInstalled: IsAutoPluginInstalled
) : ViewModel() {
    /** Serialises read-modify-write of the local settings, so quick changes do not undo each other. */
    private val settingsMutex = Mutex()

    /**
     * Eagerly starts collecting at construction, so a value is ready before the screen subscribes.
     * The defaults show until the repository emits.
     */
    val localSettingsStateFlow = settingsRepository.settingsLiveData
        .stateIn(viewModelScope, SharingStarted.Eagerly, LocalSettings.defaultSettings())

    /**
     * combine emits after both sources have a value. An empty downloadRootUri becomes a null
     * location, and any other value is parsed as a Uri.
     */
    val playerSettingsStateFlow = combine(
        sharedPreferencesManager.playerBufferSettings,
        localSettingsStateFlow
    ) { buffers, settings ->
        PlayerSettingsState(buffers, settings.downloadRootUri.takeIf { it.isNotBlank() }?.let(Uri::parse))
    }.stateIn(
        viewModelScope, SharingStarted.Eagerly, PlayerSettingsState(sharedPreferencesManager.playerBufferSettings.value)
    )

    /**
     * The user is null until the repository emits, and the UI shows "Not logged in" during that
     * time.
     */
    val userStateFlow = musicRepository.userFlow.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val serverInfoStateFlow = musicRepository.serverInfoStateFlow

    /** The sleep timer's end as "HH:mm", null when no timer runs. */
    val sleepTimerEndTimeStateFlow = sleepTimerEndTimestampFlow.endTimestamp
        .map { SleepTimerEndTimestampFlow.format(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, sleepTimerEndTimestampFlow.endTimeString())
    /**
     * Passed through unmapped; the screen collects it for the wait-for-song-end switch.
     */
    val sleepTimerWaitSongEndStateFlow = sleepTimerWaitSongEnd.flow
    val debugLogsStateFlow = DebugLogs.logsFlow

    /**
     * Runs during construction. The four use cases are constructor properties, so they are set
     * before this initialiser calls readPlugins.
     */
    private val _pluginsStateFlow = MutableStateFlow(readPlugins())
    val pluginsStateFlow = _pluginsStateFlow.asStateFlow()
    /**
     * This flag both disables the delete button and guards deleteDownloads against a second start.
     */
    private val _isDeletingDownloads = MutableStateFlow(false)
    val isDeletingDownloadsStateFlow = _isDeletingDownloads.asStateFlow()

    /**
     * The chosen URI is saved as its string form in downloadRootUri, which playerSettingsStateFlow
     * parses back.
     */
    fun onEvent(event: SettingsEvent) = when (event) {
        is SettingsEvent.OnChooseCustomDirDownloads -> updateSettings { it.copy(downloadRootUri = "${event.uri}") }
    }

    fun updateSettings(change: (LocalSettings) -> LocalSettings) {
        viewModelScope.launch {
            // The lock keeps changes in order. Without it, two quick toggles could both read the
            // same stored settings, and the second save would lose the first change.
            settingsMutex.withLock {
                try {
                    val current = settingsRepository.getLocalSettings()
                    val updated = change(current)
                    // Saving happens only when the data-class copy differs, so re-picking the same
                    // value makes no write.
                    if (updated != current) settingsRepository.saveLocalSettings(updated)
                } catch (e: Exception) {
                    L.e(e)
                }
            }
        }
    }

    fun startSleepTimer(minutes: Int) {
        viewModelScope.launch { sleepTimerEndTimestampFlow.startTimer(minutes) }
    }

    fun cancelSleepTimer() {
        viewModelScope.launch { sleepTimerResetUseCase() }
    }

    fun deleteDownloads() {
        // While a deletion runs this returns at once, so repeated taps start only one job.
        if (_isDeletingDownloads.value) return
        _isDeletingDownloads.value = true
        viewModelScope.launch {
            try {
                // Every emission is consumed. Error results are logged, and the flag is cleared
                // only when the flow completes.
                songsRepository.deleteAllDownloadedSongs().collect { result ->
                    if (result is Resource.Error) L.e(result.message ?: "delete downloads failed")
                }
            } catch (e: Exception) {
                L.e(e)
            } finally {
                // finally clears the flag whether the deletion completed, threw or was cancelled,
                // so the button is always enabled again.
                _isDeletingDownloads.value = false
            }
        }
    }

    /** Plugins are other apps, installed or removed at any time. */
    fun refreshPlugins() {
        // The whole state is replaced with fresh reads, so a plugin removed since the last read
        // shows as not installed.
        _pluginsStateFlow.value = readPlugins()
    }

    private fun readPlugins() = PluginsState(
        isLyricsPluginInstalled(),
        isInfoPluginInstalled(),
        isChromecastPluginInstalled(),
        isAutoPluginInstalled()
    )
}
