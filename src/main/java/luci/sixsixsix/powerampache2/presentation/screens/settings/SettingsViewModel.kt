package luci.sixsixsix.powerampache2.presentation.screens.settings

import android.net.Uri
import android.os.Process
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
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
import luci.sixsixsix.powerampache2.domain.models.ServerInfo
import luci.sixsixsix.powerampache2.domain.models.User
import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsAutoPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsChromecastPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsInfoPluginInstalled
import luci.sixsixsix.powerampache2.domain.usecase.plugin.IsLyricsPluginInstalledUseCase
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerEndTimestampFlow
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerResetUseCase
import luci.sixsixsix.powerampache2.domain.usecase.settings.SleepTimerWaitSongEnd
import luci.sixsixsix.powerampache2.domain.utils.SharedPreferencesManager

/**
 * The app's settings: the local settings of the current user (kept through SettingsRepository),
 * the player's advanced settings (SharedPreferencesManager), the sleep timer, the user and the
 * server info, the installed plugins and the in-memory debug logs.
 */
class SettingsViewModel(
    private val settingsRepository: SettingsRepository,
    musicRepository: MusicRepository,
    private val songsRepository: SongsRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val sleepTimerEndTimestampFlow: SleepTimerEndTimestampFlow,
    private val sleepTimerResetUseCase: SleepTimerResetUseCase,
    private val sleepTimerWaitSongEnd: SleepTimerWaitSongEnd,
    private val isLyricsPluginInstalled: IsLyricsPluginInstalledUseCase,
    private val isInfoPluginInstalled: IsInfoPluginInstalled,
    private val isChromecastPluginInstalled: IsChromecastPluginInstalled,
    private val isAutoPluginInstalled: IsAutoPluginInstalled
) : ViewModel() {

    /** Serialises read-modify-write of the local settings, so quick changes do not undo each other. */
    private val settingsMutex = Mutex()

    val localSettingsStateFlow: StateFlow<LocalSettings> = settingsRepository.settingsLiveData
        .stateIn(viewModelScope, SharingStarted.Eagerly, LocalSettings.defaultSettings())

    val playerSettingsStateFlow: StateFlow<PlayerSettingsState> = combine(
        sharedPreferencesManager.playerBufferSettings,
        settingsRepository.settingsLiveData.map { it.downloadRootUri }
    ) { bufferSettings, downloadRootUri ->
        PlayerSettingsState(
            bufferSettings = bufferSettings,
            customDownloadLocation = downloadRootUri.takeIf { it.isNotBlank() }?.let { Uri.parse(it) }
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        PlayerSettingsState(bufferSettings = sharedPreferencesManager.playerBufferSettings.value)
    )

    val userStateFlow: StateFlow<User?> = musicRepository.userFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val serverInfoStateFlow: StateFlow<ServerInfo> = musicRepository.serverInfoStateFlow

    /** The sleep timer's end as "HH:mm", null when no timer runs. */
    val sleepTimerEndTimeStateFlow: StateFlow<String?> = sleepTimerEndTimestampFlow.endTimestamp
        .map { SleepTimerEndTimestampFlow.format(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, sleepTimerEndTimestampFlow.endTimeString())

    val sleepTimerWaitSongEndStateFlow: StateFlow<Boolean> = sleepTimerWaitSongEnd.flow

    val debugLogsStateFlow: StateFlow<List<String>> = DebugLogs.logsFlow

    private val _pluginsStateFlow = MutableStateFlow(readPlugins())
    val pluginsStateFlow: StateFlow<PluginsState> = _pluginsStateFlow.asStateFlow()

    private val _isDeletingDownloads = MutableStateFlow(false)
    val isDeletingDownloadsStateFlow: StateFlow<Boolean> = _isDeletingDownloads.asStateFlow()

    fun onEvent(event: SettingsEvent) {
        when (event) {
            is SettingsEvent.OnThemeChange -> updateSettings { it.copy(theme = event.theme) }
            is SettingsEvent.OnStreamingQualityChange -> updateSettings { it.copy(streamingQuality = event.quality) }
            is SettingsEvent.OnRemoteLoggingChange -> updateSettings { it.copy(enableRemoteLogging = event.enabled) }
            is SettingsEvent.OnHideDonationButtonsChange -> updateSettings { it.copy(hideDonationButton = event.hide) }
            is SettingsEvent.OnNormalizeVolumeChange -> updateSettings { it.copy(isNormalizeVolumeEnabled = event.enabled) }
            is SettingsEvent.OnMonoAudioChange -> updateSettings { it.copy(isMonoAudioEnabled = event.enabled) }
            is SettingsEvent.OnSmartDownloadsChange -> updateSettings { it.copy(smartDownloadEnabled = event.enabled) }
            is SettingsEvent.OnAutoCheckUpdatesChange -> updateSettings { it.copy(enableAutoUpdates = event.enabled) }
            is SettingsEvent.OnOfflineModeChange -> updateSettings { it.copy(isOfflineModeEnabled = event.enabled) }
            is SettingsEvent.OnDownloadAfterPlayChange -> updateSettings { it.copy(saveSongAfterPlayback = event.enabled) }
            is SettingsEvent.OnDownloadFavouriteAfterPlayChange ->
                updateSettings { it.copy(saveFavouriteSongAfterPlayback = event.enabled) }
            is SettingsEvent.OnDownloadSdCardChange -> updateSettings { it.copy(isDownloadsSdCard = event.enabled) }
            is SettingsEvent.OnChooseCustomDirDownloads ->
                updateSettings { it.copy(downloadRootUri = event.uri.toString()) }
            SettingsEvent.OnClearCustomDirDownloads -> updateSettings { it.copy(downloadRootUri = "") }

            is SettingsEvent.OnBackBufferChange -> sharedPreferencesManager.setBackBuffer(event.seconds)
            is SettingsEvent.OnMinBufferChange -> sharedPreferencesManager.setMinBuffer(event.seconds)
            is SettingsEvent.OnMaxBufferChange -> sharedPreferencesManager.setMaxBuffer(event.seconds)
            is SettingsEvent.OnCacheChange -> sharedPreferencesManager.setCache(event.megabytes)
            is SettingsEvent.OnBufferForPlaybackChange -> sharedPreferencesManager.setBufferForPlayback(event.seconds)
            is SettingsEvent.OnBufferForPlaybackAfterRebufferChange ->
                sharedPreferencesManager.setBufferForPlaybackAfterRebuffer(event.seconds)
            is SettingsEvent.OnUseOkHttpPlayerChange -> sharedPreferencesManager.setUseOkHttpPlayer(event.enabled)
            is SettingsEvent.OnTargetBufferBytesChange -> sharedPreferencesManager.setTargetBufferBytes(event.bytes)
            is SettingsEvent.OnPrioritizeTimeOverSizeThresholdsChange ->
                sharedPreferencesManager.setPrioritizeTimeOverSizeThresholds(event.enabled)
            SettingsEvent.OnResetPlayerSettings -> sharedPreferencesManager.resetPlayerBufferSettings()
            // the player reads its settings when it is built: ending the process applies them on the next start
            SettingsEvent.OnKillApp -> Process.killProcess(Process.myPid())

            is SettingsEvent.OnSleepTimerMinsChange -> viewModelScope.launch {
                sleepTimerEndTimestampFlow.startTimer(event.minutes)
            }
            is SettingsEvent.OnSleepTimerWaitSongEndChange -> sleepTimerWaitSongEnd.setWaitSongEnd(event.wait)
            SettingsEvent.OnSleepTimerCancel -> viewModelScope.launch { sleepTimerResetUseCase() }

            SettingsEvent.OnDeleteDownloads -> deleteDownloads()
            SettingsEvent.OnClearDebugLogs -> DebugLogs.clear()
            SettingsEvent.OnRefreshPlugins -> _pluginsStateFlow.value = readPlugins()
        }
    }

    private fun updateSettings(change: (LocalSettings) -> LocalSettings) {
        viewModelScope.launch {
            settingsMutex.withLock {
                try {
                    val current = settingsRepository.getLocalSettings()
                    val updated = change(current)
                    if (updated != current) settingsRepository.saveLocalSettings(updated)
                } catch (e: Exception) {
                    L.e(e)
                }
            }
        }
    }

    private fun deleteDownloads() {
        if (_isDeletingDownloads.value) return
        _isDeletingDownloads.value = true
        viewModelScope.launch {
            try {
                songsRepository.deleteAllDownloadedSongs().collect { result ->
                    if (result is Resource.Error) L.e(result.message ?: "delete downloads failed")
                }
            } catch (e: Exception) {
                L.e(e)
            } finally {
                _isDeletingDownloads.value = false
            }
        }
    }

    private fun readPlugins() = PluginsState(
        isLyricsPluginInstalled = isLyricsPluginInstalled(),
        isInfoPluginInstalled = isInfoPluginInstalled(),
        isChromecastPluginInstalled = isChromecastPluginInstalled(),
        isAutoPluginInstalled = isAutoPluginInstalled()
    )
}
