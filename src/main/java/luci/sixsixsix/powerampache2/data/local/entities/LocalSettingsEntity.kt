package luci.sixsixsix.powerampache2.data.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import luci.sixsixsix.powerampache2.domain.models.SortMode
import luci.sixsixsix.powerampache2.domain.models.settings.StreamingQuality

/** The app's settings for one [username]; [theme] holds PowerAmpTheme.themeName. */
@Entity
data class LocalSettingsEntity(
    @PrimaryKey val username: String,
    val theme: String,
    @ColumnInfo(defaultValue = "false") val enableRemoteLogging: Boolean,
    @ColumnInfo(defaultValue = "false") val hideDonationButton: Boolean,
    @ColumnInfo(defaultValue = "false") val smartDownloadEnabled: Boolean,
    @ColumnInfo(defaultValue = "false") val enableAutoUpdates: Boolean,
    @ColumnInfo(defaultValue = "320") val streamingQuality: StreamingQuality,
    @ColumnInfo(defaultValue = "false") val isNormalizeVolumeEnabled: Boolean,
    @ColumnInfo(defaultValue = "false") val isMonoAudioEnabled: Boolean,
    @ColumnInfo(defaultValue = "false") val isGlobalShuffleEnabled: Boolean,
    @ColumnInfo(defaultValue = "'ASC'") val playlistSongsSorting: SortMode,
    @ColumnInfo(defaultValue = "false") val isOfflineModeEnabled: Boolean,
    @ColumnInfo(defaultValue = "false") val isDownloadsSdCard: Boolean,
    @ColumnInfo(defaultValue = "0") val sleepTimerMinutes: Long,
    @ColumnInfo(defaultValue = "false") val saveSongAfterPlayback: Boolean,
    @ColumnInfo(defaultValue = "false") val saveFavouriteSongAfterPlayback: Boolean,
    @ColumnInfo(defaultValue = "''") val downloadRootUri: String
)
