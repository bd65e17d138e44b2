/*
 * Converts the per-user settings row to the domain LocalSettings and back. Every field maps one to
 * one except the theme. The row stores the theme as a name string and the domain holds a
 * PowerAmpTheme. Both directions must stay symmetric so that saving and then reloading returns the
 * same settings.
 */
package luci.sixsixsix.powerampache2.data.local.entities

import luci.sixsixsix.powerampache2.domain.models.settings.LocalSettings
import luci.sixsixsix.powerampache2.domain.models.settings.PowerAmpTheme

/**
 * PowerAmpTheme.getTheme turns the stored name string back into a theme object.
 */
fun LocalSettingsEntity.toLocalSettings(): LocalSettings = LocalSettings(
    username = username,
    theme = PowerAmpTheme.getTheme(theme),
    enableRemoteLogging = enableRemoteLogging,
    hideDonationButton = hideDonationButton,
    smartDownloadEnabled = smartDownloadEnabled,
    enableAutoUpdates = enableAutoUpdates,
    streamingQuality = streamingQuality,
    isNormalizeVolumeEnabled = isNormalizeVolumeEnabled,
    isMonoAudioEnabled = isMonoAudioEnabled,
    isGlobalShuffleEnabled = isGlobalShuffleEnabled,
    playlistSongsSorting = playlistSongsSorting,
    isOfflineModeEnabled = isOfflineModeEnabled,
    isDownloadsSdCard = isDownloadsSdCard,
    sleepTimerMinutes = sleepTimerMinutes,
    saveSongAfterPlayback = saveSongAfterPlayback,
    saveFavouriteSongAfterPlayback = saveFavouriteSongAfterPlayback,
    downloadRootUri = downloadRootUri
)

/**
 * Only the theme's themeName is stored, which is the string getTheme reads on the way back, so no
 * other theme state survives the round trip.
 */
fun LocalSettings.toLocalSettingsEntity(): LocalSettingsEntity = LocalSettingsEntity(
    username = username,
    theme = theme.themeName,
    enableRemoteLogging = enableRemoteLogging,
    hideDonationButton = hideDonationButton,
    smartDownloadEnabled = smartDownloadEnabled,
    enableAutoUpdates = enableAutoUpdates,
    streamingQuality = streamingQuality,
    isNormalizeVolumeEnabled = isNormalizeVolumeEnabled,
    isMonoAudioEnabled = isMonoAudioEnabled,
    isGlobalShuffleEnabled = isGlobalShuffleEnabled,
    playlistSongsSorting = playlistSongsSorting,
    isOfflineModeEnabled = isOfflineModeEnabled,
    isDownloadsSdCard = isDownloadsSdCard,
    sleepTimerMinutes = sleepTimerMinutes,
    saveSongAfterPlayback = saveSongAfterPlayback,
    saveFavouriteSongAfterPlayback = saveFavouriteSongAfterPlayback,
    downloadRootUri = downloadRootUri
)
