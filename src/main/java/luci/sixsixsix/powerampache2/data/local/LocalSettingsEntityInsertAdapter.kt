/*
 * Saves a LocalSettingsEntity as one row of LocalSettingsEntity with INSERT OR REPLACE, so a row
 * that conflicts on a unique key is replaced rather than duplicated. Most columns are booleans
 * stored as 1 or 0. Two fields pass through Converters first: streaming quality becomes a bitrate
 * number, and the playlist sort mode becomes text.
 */
package luci.sixsixsix.powerampache2.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import luci.sixsixsix.powerampache2.data.local.entities.LocalSettingsEntity

@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class LocalSettingsEntityInsertAdapter : EntityInsertAdapter<LocalSettingsEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `LocalSettingsEntity` (`username`,`theme`,`enableRemoteLogging`,`hideDonationButton`,`smartDownloadEnabled`,`enableAutoUpdates`,`streamingQuality`,`isNormalizeVolumeEnabled`,`isMonoAudioEnabled`,`isGlobalShuffleEnabled`,`playlistSongsSorting`,`isOfflineModeEnabled`,`isDownloadsSdCard`,`sleepTimerMinutes`,`saveSongAfterPlayback`,`saveFavouriteSongAfterPlayback`,`downloadRootUri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: LocalSettingsEntity) {
    statement.bindText(1, entity.username)
    statement.bindText(2, entity.theme)
    statement.bindLong(3, if (entity.enableRemoteLogging) 1L else 0L)
    statement.bindLong(4, if (entity.hideDonationButton) 1L else 0L)
    statement.bindLong(5, if (entity.smartDownloadEnabled) 1L else 0L)
    statement.bindLong(6, if (entity.enableAutoUpdates) 1L else 0L)
    // The column holds the bitrate that Converters maps the streaming quality to, widened to Long,
    // not the quality value itself.
    statement.bindLong(7, Converters.streamingQualityToBitrate(entity.streamingQuality).toLong())
    statement.bindLong(8, if (entity.isNormalizeVolumeEnabled) 1L else 0L)
    statement.bindLong(9, if (entity.isMonoAudioEnabled) 1L else 0L)
    statement.bindLong(10, if (entity.isGlobalShuffleEnabled) 1L else 0L)
    // sortModeToString returns a non-null String, so index 11 is always bound as text and never as
    // NULL.
    val _tmpPlaylistSongsSorting: String = Converters.sortModeToString(entity.playlistSongsSorting)
    statement.bindText(11, _tmpPlaylistSongsSorting)
    statement.bindLong(12, if (entity.isOfflineModeEnabled) 1L else 0L)
    statement.bindLong(13, if (entity.isDownloadsSdCard) 1L else 0L)
    // sleepTimerMinutes is passed to bindLong without conversion.
    statement.bindLong(14, entity.sleepTimerMinutes)
    statement.bindLong(15, if (entity.saveSongAfterPlayback) 1L else 0L)
    statement.bindLong(16, if (entity.saveFavouriteSongAfterPlayback) 1L else 0L)
    statement.bindText(17, entity.downloadRootUri)
  }
}
