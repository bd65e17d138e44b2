/*
 * Settings for one username. Every field but username has a default, so LocalSettings(username) is
 * a complete set. Callers change a field with copy and save the result through SettingsRepository,
 * as SleepTimerEndTimestampFlow does for sleepTimerMinutes.
 */
package luci.sixsixsix.powerampache2.domain.models.settings

import luci.sixsixsix.powerampache2.domain.models.SortMode

/** The app's settings for one user, kept in LocalSettingsEntity. */
data class LocalSettings(
    val username: String,
    val theme: PowerAmpTheme = PowerAmpTheme.SYSTEM,
    val enableRemoteLogging: Boolean = false,
    val hideDonationButton: Boolean = false,
    val smartDownloadEnabled: Boolean = false,
    val enableAutoUpdates: Boolean = false,
    val streamingQuality: StreamingQuality = StreamingQuality.VERY_HIGH,
    val isNormalizeVolumeEnabled: Boolean = false,
    val isMonoAudioEnabled: Boolean = false,
    val isGlobalShuffleEnabled: Boolean = false,
    val playlistSongsSorting: SortMode = SortMode.ASC,
    val isOfflineModeEnabled: Boolean = false,
    val isDownloadsSdCard: Boolean = false,
    val sleepTimerMinutes: Long = 0,
    val saveSongAfterPlayback: Boolean = false,
    val saveFavouriteSongAfterPlayback: Boolean = false,
    val downloadRootUri: String = ""
) {
    companion object {
        /** The settings used before anyone logs in. */
        const val SETTINGS_DEFAULT_USERNAME = "luci.sixsixsix.powerampache2.user.default"
        /**
         * With no argument this builds the settings for the shared default username. For example,
         * defaultSettings() has theme SYSTEM, streaming quality VERY_HIGH (320 kbps),
         * sleepTimerMinutes 0 and an empty downloadRootUri.
         */
        fun defaultSettings(username: String = SETTINGS_DEFAULT_USERNAME) = LocalSettings(username)
    }
}
