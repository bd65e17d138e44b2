package luci.sixsixsix.powerampache2.presentation.screens.settings

import android.net.Uri
import luci.sixsixsix.powerampache2.domain.models.settings.PowerAmpTheme
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality

sealed interface SettingsEvent {
    data class OnThemeChange(val theme: PowerAmpTheme) : SettingsEvent
    data class OnStreamingQualityChange(val quality: StreamingQuality) : SettingsEvent
    data class OnRemoteLoggingChange(val enabled: Boolean) : SettingsEvent
    data class OnHideDonationButtonsChange(val hide: Boolean) : SettingsEvent
    data class OnNormalizeVolumeChange(val enabled: Boolean) : SettingsEvent
    data class OnMonoAudioChange(val enabled: Boolean) : SettingsEvent
    data class OnSmartDownloadsChange(val enabled: Boolean) : SettingsEvent
    data class OnAutoCheckUpdatesChange(val enabled: Boolean) : SettingsEvent
    data class OnOfflineModeChange(val enabled: Boolean) : SettingsEvent
    data class OnDownloadAfterPlayChange(val enabled: Boolean) : SettingsEvent
    data class OnDownloadFavouriteAfterPlayChange(val enabled: Boolean) : SettingsEvent
    data class OnDownloadSdCardChange(val enabled: Boolean) : SettingsEvent
    /** The user picked [uri] as the download folder (its permission is already taken). */
    data class OnChooseCustomDirDownloads(val uri: Uri) : SettingsEvent
    /** Back to the app's own download folder. */
    data object OnClearCustomDirDownloads : SettingsEvent

    /** Player buffers in seconds, cache in MB, target buffer in bytes. */
    data class OnBackBufferChange(val seconds: Int) : SettingsEvent
    data class OnMinBufferChange(val seconds: Int) : SettingsEvent
    data class OnMaxBufferChange(val seconds: Int) : SettingsEvent
    data class OnCacheChange(val megabytes: Int) : SettingsEvent
    data class OnBufferForPlaybackChange(val seconds: Int) : SettingsEvent
    data class OnBufferForPlaybackAfterRebufferChange(val seconds: Int) : SettingsEvent
    data class OnUseOkHttpPlayerChange(val enabled: Boolean) : SettingsEvent
    data class OnTargetBufferBytesChange(val bytes: Int) : SettingsEvent
    data class OnPrioritizeTimeOverSizeThresholdsChange(val enabled: Boolean) : SettingsEvent
    data object OnResetPlayerSettings : SettingsEvent
    data object OnKillApp : SettingsEvent

    /** Starts the sleep timer to end [minutes] from now (0 cancels it). */
    data class OnSleepTimerMinsChange(val minutes: Int) : SettingsEvent
    data class OnSleepTimerWaitSongEndChange(val wait: Boolean) : SettingsEvent
    data object OnSleepTimerCancel : SettingsEvent

    data object OnDeleteDownloads : SettingsEvent
    data object OnClearDebugLogs : SettingsEvent
    data object OnRefreshPlugins : SettingsEvent
}
